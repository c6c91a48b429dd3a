/*
 * Failure callback that notifies target.onFailure() and returns the unit value, without passing on
 * the Throwable it receives; both kind values take the same path.
 */
package unnamed;

public final class ExceptionHandler implements UnaryFunction {
    public final byte kind;
    public final FailureListener target;

    public ExceptionHandler(FailureListener target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    // A non-null argument that is not a Throwable fails this cast before onFailure
                    // runs.
                    Throwable error = (Throwable) obj;
                    this.target.onFailure();
                    return UnitValue.INSTANCE;
                }
            default:
                {
                    Throwable error = (Throwable) obj;
                    this.target.onFailure();
                    return UnitValue.INSTANCE;
                }
        }
    }
}
