/*
 * Runs one of several no-argument actions on a shared MutableStateHolder, with the action chosen
 * by the type byte given at construction. Code 0 flips a Boolean held there, 3 and 4 set it to
 * false, and every other code calls the ActionLabelProvider stored in the holder, if there is one.
 * Every branch returns the same aw6.a value, so callers get nothing back from invoke.
 */
package unnamed;

public final class ActionDispatcher implements ActionLabelProvider {
    /**
     * Fixed at construction; values other than 0 through 5 take the default branch.
     */
    public final byte type;
    public final MutableStateHolder stateHolder;

    public ActionDispatcher(MutableStateHolder mutableStateHolder, byte b) {
        this.type = b;
        this.stateHolder = mutableStateHolder;
    }

    @Override // unnamed.ActionLabelProvider
    public final Object invoke() {
        byte b = this.type;
        aw6 unit = aw6.a;
        MutableStateHolder mutableStateHolder = this.stateHolder;
        switch (b) {
            case 0:
                Object value = mutableStateHolder.getValue();
                // The holder must contain a non-null Boolean here; a null value fails when it is
                // unboxed.
                mutableStateHolder.setValue(!((Boolean) value).booleanValue());
                return unit;
            case 1:
                // A null provider means there is nothing to run, and the call still returns
                // normally.
                ActionLabelProvider actionLabelProvider = (ActionLabelProvider) mutableStateHolder.getValue();
                if (actionLabelProvider != null) {
                    actionLabelProvider.invoke();
                }
                return unit;
            case 2:
                ActionLabelProvider actionLabelProvider2 = (ActionLabelProvider) mutableStateHolder.getValue();
                if (actionLabelProvider2 != null) {
                    actionLabelProvider2.invoke();
                }
                return unit;
            case 3:
                mutableStateHolder.setValue(Boolean.FALSE);
                return unit;
            case 4:
                mutableStateHolder.setValue(Boolean.FALSE);
                return unit;
            case 5:
                ActionLabelProvider actionLabelProvider3 = (ActionLabelProvider) mutableStateHolder.getValue();
                if (actionLabelProvider3 != null) {
                    actionLabelProvider3.invoke();
                }
                return unit;
            default:
                ActionLabelProvider actionLabelProvider4 = (ActionLabelProvider) mutableStateHolder.getValue();
                if (actionLabelProvider4 != null) {
                    actionLabelProvider4.invoke();
                }
                return unit;
        }
    }
}
