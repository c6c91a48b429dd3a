/*
 * Result that carries the failure's Throwable and passes Integer.MAX_VALUE to BaseResult.
 */
package unnamed;

public final class FailureResult extends BaseResult {
    public final Throwable cause;

    public FailureResult(Throwable cause) {
        super(Integer.MAX_VALUE);
        this.cause = cause;
    }
}
