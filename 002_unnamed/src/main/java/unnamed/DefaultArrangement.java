/*
 * Layout step that ignores container, builder and options and calls writer.m with writer.t and a
 * new WriterAction built from state and writer; DEFAULT is the shared instance.
 */
package unnamed;

public final class DefaultArrangement extends BaseArrangement {
   public static final DefaultArrangement DEFAULT = new DefaultArrangement(0, 0, 3);

   @Override
   public final void layout(Container container, Builder builder, d36 writer, tg5 state, rs4 options) {
      writer.m(writer.t, new WriterAction(state, writer, (byte)23));
   }

   public DefaultArrangement(int intArgs, int objectArgs, int flags) {
      super(intArgs, objectArgs, flags);
   }
}
