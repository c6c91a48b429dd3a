/*
 * The Android sparse format's pieces that SparseImageConverter reads and writes: the parsed
 * header, the chunk layout of an image (RAW runs taken from the file, FILL runs of one word), the
 * builder of one sparse piece (its 28-byte header, its chunk headers, and the entries that say
 * where each byte of the piece comes from) and the little-endian reads.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SparseFormatException(message: String) : Exception(message)

class SparseHeader(
    @JvmField val majorVersion: Int,
    @JvmField val fileHeaderSize: Int,
    @JvmField val chunkHeaderSize: Int,
    @JvmField val blockSize: Int,
    @JvmField val totalBlocks: Long,
    @JvmField val totalChunks: Long,
)

/** A run of output blocks. */
abstract class Chunk(@JvmField val startBlock: Long, @JvmField val blockCount: Long)

/** Blocks whose data lies in the image at fileOffset (dataSize bytes; the rest of the blocks is padding). */
class RawChunk(startBlock: Long, blockCount: Long, @JvmField val fileOffset: Long, @JvmField val dataSize: Long) :
    Chunk(startBlock, blockCount)

/** Blocks that repeat one 32-bit word. */
class FillChunk(@JvmField val fillValue: Int, startBlock: Long, blockCount: Long) : Chunk(startBlock, blockCount)

class ChunkLayout(@JvmField val blockSize: Int, @JvmField val totalBlocks: Long, @JvmField val chunks: ArrayList<Chunk>)

/** length bytes of a piece: data (headers), else the image's bytes at fileOffset, else zeros (fileOffset -1). */
class SparseEntry(@JvmField val length: Long, @JvmField val data: ByteArray?, @JvmField val fileOffset: Long)

/** One sparse image of byteSize bytes, to be downloaded and flashed on its own. */
class SparseChunk(@JvmField val byteSize: Long, @JvmField val entries: List<SparseEntry>) {
    val size: Long get() = byteSize
}

/**
 * Builds one piece: the chunk headers go to out, RAW payloads are entries; each piece covers the
 * whole image (DONT_CARE before, between and after its chunks). byteCount counts the header and
 * the closing DONT_CARE from the start.
 */
class PieceBuilder(private val blockSize: Int, private val totalBlocks: Long) {
    @JvmField
    val out = ByteArrayOutputStream()

    @JvmField
    val entries = ArrayList<SparseEntry>()

    @JvmField
    var entryCount = 0

    @JvmField
    var byteCount = (FILE_HEADER + CHUNK_HEADER).toLong()

    @JvmField
    var blockPos = 0L

    /** A DONT_CARE chunk up to block. */
    fun skipTo(block: Long) {
        if (block <= blockPos) return
        out.write(chunkHeader(DONT_CARE, block - blockPos, CHUNK_HEADER.toLong()))
        entryCount++
        byteCount += CHUNK_HEADER
        blockPos = block
    }

    /** The headers written so far become an entry, so that a RAW payload's entries follow them. */
    fun begin() {
        if (out.size() == 0) return
        entries.add(SparseEntry(out.size().toLong(), out.toByteArray(), -1L))
        out.reset()
    }

    fun build(): SparseChunk {
        skipTo(totalBlocks)
        begin()
        val header = ByteBuffer.allocate(FILE_HEADER).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(MAGIC).putShort(1).putShort(0).putShort(FILE_HEADER.toShort()).putShort(CHUNK_HEADER.toShort())
            .putInt(blockSize).putInt(totalBlocks.toInt()).putInt(entryCount).putInt(0)
        val all = listOf(SparseEntry(FILE_HEADER.toLong(), header.array(), -1L)) + entries
        return SparseChunk(all.sumOf { it.length }, all)
    }

    private fun chunkHeader(type: Int, blocks: Long, bytes: Long): ByteArray = ByteBuffer.allocate(CHUNK_HEADER)
        .order(ByteOrder.LITTLE_ENDIAN).putShort(type.toShort()).putShort(0).putInt(blocks.toInt()).putInt(bytes.toInt()).array()

    private companion object {
        const val MAGIC = -0x12d900c6
        const val FILE_HEADER = 28
        const val CHUNK_HEADER = 12
        const val DONT_CARE = 0xCAC3
    }
}

object LittleEndian {
    @JvmStatic
    fun readInt(offset: Int, buffer: ByteArray): Int = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).int

    @JvmStatic
    fun readUnsignedShort(offset: Int, buffer: ByteArray): Int =
        ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF
}

object ChunkIo {
    /** Reads length bytes at position, or fails at the image's end. */
    @JvmStatic
    fun readFully(source: ImageSource, position: Long, buffer: ByteArray, offset: Int, length: Int) {
        var done = 0
        while (done < length) {
            val n = source.read(position + done, buffer, offset + done, length - done)
            if (n <= 0) throw SparseFormatException("Unexpected end of image at ${position + done}")
            done += n
        }
    }
}

object ChunkEmitter {
    /** Ends the scan's current run: kind 1 data blocks (a RawChunk at their place in the file), 2 fill blocks. */
    @JvmStatic
    fun flushRun(
        kind: kotlin.jvm.internal.Ref.IntRef, chunks: ArrayList<Chunk>, start: kotlin.jvm.internal.Ref.LongRef,
        blocks: kotlin.jvm.internal.Ref.LongRef, blockSize: Long, bytes: kotlin.jvm.internal.Ref.LongRef,
        fill: kotlin.jvm.internal.Ref.IntRef,
    ) {
        when (kind.element) {
            1 -> chunks.add(RawChunk(start.element, blocks.element, start.element * blockSize, bytes.element))
            2 -> chunks.add(FillChunk(fill.element, start.element, blocks.element))
        }
    }
}

/** The table that SparseImageConverter's second case stores its value in, at its slot. */
class ValueScope(@JvmField val table: ValueTable)

class ValueTable {
    @JvmField
    var slot = 0
    private val values = HashMap<Int, Long>()

    /** Stores value in count slots from slot on. */
    fun put(slot: Int, value: Long, count: Int) {
        for (index in slot until slot + count) values[index] = value
    }
}
