/*
 * Extends BufferOwner with two independent ChunkBuffers, each created along with the object.
 */
package unnamed;

public final class DualBuffer extends BufferOwner {
   public final ChunkBuffer leftBuffer = new ChunkBuffer();
   public final ChunkBuffer rightBuffer = new ChunkBuffer();
}
