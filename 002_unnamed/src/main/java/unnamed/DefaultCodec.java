/*
 * Holds one shared context key, built from a lazy serializer factory once when the class loads.
 */
package unnamed;

public abstract class DefaultCodec {
   public static final ContextElementKey DEFAULT;

   static {
      LazySerializerFactory factory = new LazySerializerFactory((byte)11);
      DEFAULT = new ContextElementKey(factory, (byte)0);
   }
}
