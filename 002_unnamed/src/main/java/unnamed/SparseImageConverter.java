/*
 * Runs as a two-argument suspend lambda whose kind byte picks one of two bodies sharing the same
 * create, invoke and invokeSuspend methods. For kind 0, invokeSuspend first builds a ChunkLayout.
 * It does this either by parsing and validating the sparse header and chunk table, or by scanning
 * a raw file in 1 MiB batches into data and fill runs. It then walks that layout with a
 * PieceBuilder, closing a piece and starting another whenever the next chunk would push it past
 * limit. It returns the list of pieces, or null when a chunk cannot fit even an empty piece.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;

/**
 * Suspend body of two kinds. Kind 0 reads a sparse-format image (or a raw image, which is
 * scanned into runs of 4096-byte blocks) and splits it into sparse pieces, each no larger than
 * [limit] bytes. RAW chunks refer to their data by source file offset, the rest of their block
 * range is pad, and FILL chunks are written out directly. Kind 1 stores [limit] in the target's
 * table.
 */
public final class SparseImageConverter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * One batch buffer of 1 MiB, so BATCH_BLOCKS is 1048576 >> 12 = 256 blocks of 4096 bytes.
     */
    private static final int BUFFER_BYTES = 1 << 20;
    private static final int BATCH_BLOCKS = BUFFER_BYTES >> 12;

    /**
     * 0 selects the image-splitting body and 1 the table store; which one is fixed by the
     * constructor used.
     */
    public final byte kind;
    public final long limit;
    /**
     * Holds an ImageSource for kind 0; for kind 1 it holds the value passed to create, which is
     * later read as a ValueScope.
     */
    public Object target;

    public SparseImageConverter(ImageSource source, long limit, Continuation completion) {
        super(2, completion);
        kind = 0;
        target = source;
        this.limit = limit;
    }

    /**
     * Kind 0 ignores value and copies source and limit into a new instance; kind 1 makes value the
     * new instance's target.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (kind) {
            case 0:
                return new SparseImageConverter((ImageSource) target, limit, completion);
            default: {
                SparseImageConverter converter = new SparseImageConverter(limit, completion);
                converter.target = value;
                return converter;
            }
        }
    }

    /**
     * Both kinds run on a fresh instance from create. Kind 0 returns whatever invokeSuspend
     * returns (the pieces or null), while kind 1 always returns Unit.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        switch (kind) {
            case 0:
                return ((SparseImageConverter) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                ((SparseImageConverter) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            long limit = this.limit;
            switch (kind) {
                case 0: {
                    // Rethrows any failure carried in result before work starts.
                    ResultKt.throwOnFailure(result);
                    ImageSource source = (ImageSource) target;
                    byte[] buf = new byte[28];
                    ChannelSource file = (ChannelSource) source.file;
                    long fileSize = file.size();
                    int headerRead = 0;
                    // The header is only read from files of at least 28 bytes. A read returning 0
                    // or less stops the loop with headerRead below 28, so the file is then treated
                    // as raw.
                    if (fileSize >= 28L) {
                        int n;
                        for (; headerRead < 28; headerRead += n) {
                            n = source.read(headerRead, buf, headerRead, 28 - headerRead);
                            if (n <= 0) {
                                break;
                            }
                        }
                    }
                    SparseHeader rawHeader;
                    if (headerRead == 28) {
                        // Sparse image magic 0xED26FF3A
                        if (LittleEndian.readInt(0, buf) != -316211398) {
                            rawHeader = null;
                        } else {
                            // Offsets 4, 8, 10, 12, 16 and 20 hold the major version, file and
                            // chunk header sizes, block size, total blocks and total chunks; the
                            // value at offset 6 is read but not used.
                            int majorVersion = LittleEndian.readUnsignedShort(4, buf);
                            LittleEndian.readUnsignedShort(6, buf);
                            int fileHeaderSize = LittleEndian.readUnsignedShort(8, buf);
                            int chunkHeaderSize = LittleEndian.readUnsignedShort(10, buf);
                            int blockSize = LittleEndian.readInt(12, buf);
                            // Masking with 4294967295L reads the 32-bit counts as unsigned, so an
                            // int of -1 becomes 4294967295.
                            long totalBlocks = LittleEndian.readInt(16, buf) & 4294967295L;
                            long totalChunks = LittleEndian.readInt(20, buf) & 4294967295L;
                            // The header object is built before validation, but every failed check
                            // below throws, so an invalid header is never used.
                            rawHeader = new SparseHeader(majorVersion, fileHeaderSize, chunkHeaderSize, blockSize, totalBlocks, totalChunks);
                            if (majorVersion != 1) {
                                throw new SparseFormatException("Unsupported sparse major version " + majorVersion);
                            }
                            if (fileHeaderSize < 28 || chunkHeaderSize < 12) {
                                throw new SparseFormatException("Bad sparse header sizes (" + fileHeaderSize + "/" + chunkHeaderSize + ")");
                            }
                            if (blockSize <= 0 || blockSize % 4 != 0) {
                                throw new SparseFormatException("Bad sparse block size " + blockSize);
                            }
                        }
                    } else {
                        rawHeader = null;
                    }
                    ChunkLayout chunkLayout;
                    if (rawHeader != null) {
                        int blockSize = rawHeader.blockSize;
                        long totalBlocks = rawHeader.totalBlocks;
                        ArrayList chunks = new ArrayList();
                        // The chunk header buffer is sized from the header, so longer chunk
                        // headers are read whole, but only offsets 0, 4 and 8 are used.
                        buf = new byte[rawHeader.chunkHeaderSize];
                        byte[] intBuf = new byte[4];
                        // Chunk headers start after fileHeaderSize bytes, which skips any file
                        // header bytes beyond the 28 parsed.
                        long position = rawHeader.fileHeaderSize;
                        long totalChunks = rawHeader.totalChunks;
                        // The output block where the next chunk begins.
                        long startBlock = 0L;

                        for (long j = 0L; j < totalChunks; ++j) {
                            // offset is where this chunk's payload begins, and it is checked
                            // against the file size before the header is read.
                            long offset = position + (long) rawHeader.chunkHeaderSize;
                            if (offset > file.size()) {
                                throw new SparseFormatException("Truncated sparse image: chunk header " + j + " past end of file");
                            }

                            ChunkIo.readFully(source, position, buf, 0, buf.length);
                            int chunkType = LittleEndian.readUnsignedShort(0, buf);
                            long chunkBlocks = LittleEndian.readInt(4, buf) & 4294967295L;
                            long chunkSize = LittleEndian.readInt(8, buf) & 4294967295L;
                            // chunkSize includes the chunk header. A chunkSize below
                            // chunkHeaderSize gives a negative dataSize, which every chunk type
                            // below rejects.
                            long dataSize = chunkSize - (long) rawHeader.chunkHeaderSize;
                            position += chunkSize;
                            if (position > file.size()) {
                                throw new SparseFormatException("Truncated sparse image: chunk " + j + " extends past end of file");
                            }

                            switch (chunkType) {
                                case 51905:
                                    // The product cannot overflow a long because both factors are
                                    // below 2^32. Zero-block RAW chunks pass the check but are not
                                    // recorded.
                                    if (dataSize != chunkBlocks * (long) blockSize) {
                                        throw new SparseFormatException("RAW chunk " + j + " size mismatch");
                                    }
                                    if (chunkBlocks > 0) {
                                        chunks.add(new RawChunk(startBlock, chunkBlocks, offset, dataSize));
                                    }
                                    break;
                                case 51906:
                                    if (dataSize != 4L) {
                                        throw new SparseFormatException("FILL chunk " + j + " size mismatch");
                                    }
                                    // The 4-byte fill word is read even for a zero-block chunk,
                                    // which is then dropped.
                                    ChunkIo.readFully(source, offset, intBuf, 0, 4);
                                    if (chunkBlocks > 0) {
                                        int fillValue = LittleEndian.readInt(0, intBuf);
                                        chunks.add(new FillChunk(fillValue, startBlock, chunkBlocks));
                                    }
                                    break;
                                case 51907:
                                    // DONT_CARE adds no chunk but still advances startBlock,
                                    // leaving a gap in the layout.
                                    if (dataSize != 0L) {
                                        throw new SparseFormatException("DONT_CARE chunk " + j + " has payload");
                                    }
                                    break;
                                case 51908:
                                    if (dataSize != 4L) {
                                        throw new SparseFormatException("CRC32 chunk " + j + " size mismatch");
                                    }
                                    break;
                                default: {
                                    CharsKt.checkRadix(16);
                                    String hex = Integer.toString(chunkType, 16);
                                    throw new SparseFormatException("Unknown chunk type 0x" + hex + " in chunk " + j);
                                }
                            }

                            // CRC32 chunks cover no blocks, so they alone leave startBlock
                            // unchanged. For example, RAW 4, DONT_CARE 3 and FILL 3 over 10
                            // declared blocks give a RawChunk at 0 and a FillChunk at 7, ending at
                            // exactly 10.
                            if (chunkType != 51908) {
                                startBlock += chunkBlocks;
                            }

                            // Checked per chunk, so an oversized table fails at the first chunk
                            // that overruns rather than only after the loop.
                            if (startBlock > totalBlocks) {
                                throw new SparseFormatException("Chunks cover more blocks than the header declares");
                            }
                        }

                        if (startBlock != totalBlocks) {
                            throw new SparseFormatException("Chunks cover fewer blocks than the header declares");
                        }
                        chunkLayout = new ChunkLayout(blockSize, totalBlocks, chunks);
                    } else {
                        long sourceSize = file.size();
                        // Ceiling division into 4096-byte blocks. For example, 10000 bytes gives
                        // 14095 / 4096 = 3 blocks, the last holding 1808 bytes.
                        long totalBlocks = (4096L + sourceSize - 1L) / 4096L;
                        ArrayList chunks = new ArrayList();
                        byte[] buffer = new byte[BUFFER_BYTES];
                        // words views the same bytes as little-endian ints, so each read into
                        // buffer is visible through it without copying.
                        IntBuffer words = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
                        // The run holders carry the current run across batches and are handed to
                        // ChunkEmitter.flushRun when the run ends.
                        Ref.IntRef runKind = new Ref.IntRef();
                        Ref.LongRef runStart = new Ref.LongRef();
                        Ref.LongRef runBlocks = new Ref.LongRef();
                        Ref.LongRef runBytes = new Ref.LongRef();
                        Ref.IntRef runFill = new Ref.IntRef();
                        long block = 0L;
                        while (block < totalBlocks) {
                            int batchBlocks = (int) Math.min(BATCH_BLOCKS, totalBlocks - block);
                            long batchStart = block * 4L * 1024L;
                            // batchEnd is a byte count, not a position: the whole batch, or
                            // whatever remains of the file for the last batch.
                            long batchEnd = Math.min((long) batchBlocks * 4L * 1024L, sourceSize - batchStart);
                            ChunkIo.readFully(source, batchStart, buffer, 0, (int) batchEnd);
                            for (int i = 0; i < batchBlocks; i++) {
                                long blockStart = batchStart + i * 4L * 1024L;
                                long blockLength = Math.min(4L * 1024L, sourceSize - blockStart);
                                // Kind 1: data block, kind 2: full block of one repeated word
                                int kind = 1;
                                int fill = 0;
                                // Only full 4096-byte blocks are tested for one repeated word. A
                                // short last block is therefore always data, and stale words past
                                // the bytes read are never inspected.
                                if (blockLength == 4L * 1024L) {
                                    int base = i * 1024;
                                    fill = words.get(base);
                                    int same = 1;
                                    // Stops at the first word that differs from the block's first
                                    // word.
                                    for (int w = 1; w < 1024 && same == 1; w++) {
                                        if (words.get(base + w) != fill) {
                                            same = 0;
                                        }
                                    }
                                    if (same == 1) {
                                        kind = 2;
                                    } else {
                                        fill = 0;
                                    }
                                }
                                // A block extends the run when its kind matches and, for fill
                                // blocks, its word matches too. For example, blocks D D F0 F0 F7 D
                                // form runs of 2 data, 2 fill-0, 1 fill-7 and 1 data.
                                if (kind == runKind.element && (kind == 1 || fill == runFill.element)) {
                                    runBlocks.element = runBlocks.element + 1;
                                    if (kind == 1) {
                                        // Only data runs count bytes, so a short final block adds
                                        // its real length.
                                        runBytes.element = runBytes.element + blockLength;
                                    }
                                } else {
                                    // Any other block closes the current run and starts a new one
                                    // at block + i.
                                    ChunkEmitter.flushRun(runKind, chunks, runStart, runBlocks, (4L * 1024L), runBytes, runFill);
                                    runKind.element = kind;
                                    runStart.element = block + i;
                                    runBlocks.element = 1L;
                                    runBytes.element = (kind == 1 ? blockLength : 0L);
                                    runFill.element = fill;
                                }
                            }
                            block += batchBlocks;
                        }
                        // Emits the run still open when the scan ends.
                        ChunkEmitter.flushRun(runKind, chunks, runStart, runBlocks, (4L * 1024L), runBytes, runFill);
                        chunkLayout = new ChunkLayout(4096, totalBlocks, chunks);
                    }
                    int layoutBlockSize = chunkLayout.blockSize;
                    // The limit must be at least 76 bytes plus one block, which is 4172 for
                    // 4096-byte blocks.
                    long minLimit = 76L + (long) layoutBlockSize;
                    if (limit < minLimit) {
                        throw new IllegalArgumentException("Chunk limit " + limit + " is too small for block size " + layoutBlockSize + " (need at least " + minLimit + ")");
                    } else if (chunkLayout.totalBlocks > 4294967295L) {
                        ErrorLog.report("Image has too many blocks for the sparse format");
                        return null;
                    } else {
                        ArrayList pieces = new ArrayList();
                        PieceBuilder current = new PieceBuilder(layoutBlockSize, chunkLayout.totalBlocks);
                        for (Chunk chunk : (ArrayList<Chunk>) chunkLayout.chunks) {
                            long chunkBlock = chunk.startBlock;
                            long blocksLeft = chunk.blockCount;
                            // Counts the blocks of this chunk already emitted, across pieces.
                            long sourceBlock = 0L;
                            while (blocksLeft > 0L) {
                                int headerOverhead = 0;
                                // 12 more bytes are budgeted when the chunk starts past the
                                // piece's current block position, which is the gap that
                                // skipTo(chunkBlock) has to close.
                                if (chunkBlock > current.blockPos) {
                                    headerOverhead += 12;
                                }
                                OutputStream out = current.out;
                                if (chunk instanceof FillChunk) {
                                    headerOverhead += 12;
                                    // A fill chunk is never split. Its 12-byte header and 4-byte
                                    // word must fit together with any gap header; otherwise a
                                    // non-empty piece is closed and the same chunk is retried in a
                                    // new piece via continue.
                                    if (current.byteCount + (headerOverhead + 4L) > limit) {
                                        if (current.entryCount > 0) {
                                            pieces.add(current.build());
                                            current = new PieceBuilder(layoutBlockSize, chunkLayout.totalBlocks);
                                            continue;
                                        }
                                        // If even an empty piece cannot take the chunk, limit
                                        // cannot hold it, so the whole result is null.
                                        ErrorLog.warn("Fill chunk does not fit an empty piece");
                                        return null;
                                    }
                                    current.skipTo(chunkBlock);
                                    int fillValue = ((FillChunk) chunk).fillValue;
                                    ByteBuffer header = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
                                    // (short) -13630 is 51906 as an unsigned 16-bit value, which
                                    // is the FILL type the parser accepts; the total size field is
                                    // 16.
                                    header.putShort((short) -13630);
                                    header.putShort((short) 0);
                                    header.putInt((int) blocksLeft);
                                    header.putInt((12 + 4));
                                    out.write(header.array());
                                    byte[] fillBytes = new byte[4];
                                    // The word is written least significant byte first, so
                                    // 0x11223344 becomes 44 33 22 11, matching the little-endian
                                    // reads in the parser.
                                    for (int i = 0; i < 4; i++) {
                                        fillBytes[i] = (byte) (fillValue >>> (8 * i));
                                    }
                                    out.write(fillBytes);
                                    current.entryCount = current.entryCount + 1;
                                    current.byteCount += (12L + 4L);
                                    current.blockPos += blocksLeft;
                                    chunkBlock += blocksLeft;
                                    blocksLeft = 0L;
                                } else if (chunk instanceof RawChunk) {
                                    // The room left, in whole blocks, after this piece's bytes,
                                    // any gap header and a 12-byte RAW header. For example, a
                                    // budget of 10000 with 4096-byte blocks allows 2.
                                    long budget = limit - current.byteCount - headerOverhead - 12L;
                                    long spaceBlocks = budget <= 0L ? 0L : budget / (long) layoutBlockSize;
                                    if (spaceBlocks <= 0L) {
                                        if (current.entryCount > 0) {
                                            pieces.add(current.build());
                                            current = new PieceBuilder(layoutBlockSize, chunkLayout.totalBlocks);
                                            continue;
                                        }
                                        ErrorLog.warn("Raw chunk does not fit an empty piece");
                                        return null;
                                    }
                                    // RAW chunks can be split across pieces, and count is also
                                    // capped at 4294967295 to fit the 32-bit block field.
                                    long count = Math.min(spaceBlocks, Math.min(blocksLeft, 4294967295L));
                                    current.skipTo(chunkBlock);
                                    // The byte offset within the chunk of the first block this
                                    // piece emits. For example, a 5-block chunk emitted as 2, 2
                                    // and 1 starts at 0, 8192 and 16384 with 4096-byte blocks.
                                    long skipInChunk = sourceBlock * (long) layoutBlockSize;
                                    long rawRel = ((RawChunk) chunk).dataSize - skipInChunk;
                                    long size = count * (long) layoutBlockSize;
                                    // pad, clamped to the range 0 to size, is how many of the size
                                    // bytes come from the file at fileStart; the remaining size -
                                    // pad bytes get an entry with offset -1. For example, dataSize
                                    // 5904 over 2 blocks of 4096 gives 5904 bytes from the file
                                    // and 2288 without.
                                    long pad = RangesKt.coerceIn(rawRel, 0L, size);
                                    long fileStart = ((RawChunk) chunk).fileOffset + skipInChunk;
                                    long byteLength = (12L + size);
                                    ByteBuffer header = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
                                    // (short) -13631 is 51905 unsigned, which is the RAW type.
                                    // Only this header goes to out; the payload is recorded as
                                    // entries in current.entries.
                                    header.putShort((short) -13631);
                                    header.putShort((short) 0);
                                    header.putInt((int) count);
                                    header.putInt((int) byteLength);
                                    out.write(header.array());
                                    current.begin();
                                    ArrayList entries = current.entries;
                                    if (pad > 0L) {
                                        entries.add(new SparseEntry(pad, null, fileStart));
                                    }
                                    if (size > pad) {
                                        entries.add(new SparseEntry(size - pad, null, -1L));
                                    }
                                    current.entryCount = current.entryCount + 1;
                                    current.byteCount += byteLength;
                                    current.blockPos += count;
                                    chunkBlock += count;
                                    sourceBlock += count;
                                    // The while loop repeats as long as blocks of this chunk
                                    // remain, continuing in a new piece once this one is full.
                                    blocksLeft -= count;
                                } else {
                                    Unreachable.fail();
                                    return null;
                                }
                            }
                        }
                        // The last piece is kept if it holds chunks, or as the only piece when
                        // nothing was emitted, so the returned list is never empty.
                        if (current.entryCount > 0 || pieces.isEmpty()) {
                            pieces.add(current.build());
                        }
                        for (Object piece : pieces) {
                            long byteSize = ((SparseChunk) piece).byteSize;
                            if (byteSize > limit) {
                                throw new IllegalStateException("Internal error: piece of " + byteSize + " bytes exceeds limit " + limit);
                            }
                        }
                        return pieces;
                    }
                }
                default: {
                    ResultKt.throwOnFailure(result);
                    ValueTable table = ((ValueScope) target).table;
                    table.put(table.slot, limit, 1);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword here only satisfies the
            // compiler's flow checks.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 1 constructor: target stays null until create assigns the value.
     */
    public SparseImageConverter(long limit, Continuation completion) {
        super(2, completion);
        kind = 1;
        this.limit = limit;
    }

    // Rethrows checked exceptions (such as those of OutputStream.write) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
