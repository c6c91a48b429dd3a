/*
 * Layout step that reads the count at index 0 of the container and calls builder.advance that many
 * times, ignoring its other arguments; a count of 3 means three calls, and zero or a negative
 * count means none.
 */
package unnamed;

public final class CountedArrangement extends BaseArrangement {
   public static final CountedArrangement DEFAULT = new CountedArrangement(1, 0, 2);

   @Override
   public final void layout(Container container, Builder builder, d36 writer, tg5 state, rs4 options) {
      int count = container.getCount(0);

      for(int i = 0; i < count; i++) {
         builder.advance();
      }
   }

   public CountedArrangement(int intArgs, int objectArgs, int flags) {
      super(intArgs, objectArgs, flags);
   }
}
