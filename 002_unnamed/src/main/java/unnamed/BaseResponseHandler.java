/*
 * Builds a dw1 seeded through N0 with ex1(2, null, 10), and casts each handled result to hf.
 */
package unnamed;

public abstract class BaseResponseHandler implements zw3 {
  public ax3 createResult() {
    y11 builder = new dw1();
    builder.N0(new ex1(2, null, 10));
    return builder;
  }

  public void handleResult(ax3 result) {
    // Only checks the result's type; the cast value is not used.
    hf typed = (hf) result;
  }
}
