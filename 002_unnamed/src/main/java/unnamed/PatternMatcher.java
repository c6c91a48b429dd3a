/*
 * Tests a range of text against a rasterizer and exposes a result.
 */
package unnamed;

public interface PatternMatcher {
   Object getResult();

   boolean matches(CharSequence text, int start, int end, TypefaceEmojiRasterizer rasterizer);
}
