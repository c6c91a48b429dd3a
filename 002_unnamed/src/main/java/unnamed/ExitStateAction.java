/*
 * Performs one of two exit-related actions on an untyped target chosen by a kind byte: clear a
 * ValueHolder to false, or test an ExitController.
 */
package unnamed;

public final class ExitStateAction extends ArityLambda implements ActionLabelProvider {
    public final byte kind;
    public final Object target;

    public ExitStateAction(Object obj, byte b) {
        super(0);
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                ValueHolder holder = (ValueHolder) this.target;
                holder.setValue(Boolean.FALSE);
                return UnitValue.INSTANCE;
            default:
                ExitController exitController = (ExitController) this.target;
                // True only when both the current and the target state are PostExit.
                return exitController.currentState() == ExitPhase.PostExit && exitController.targetState.getValue() == ExitPhase.PostExit;
        }
    }
}
