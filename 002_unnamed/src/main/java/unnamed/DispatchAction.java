/*
 * Deferred action that, when run, releases the owner handle, dismisses the optional dismisser, and
 * then passes the current state value to the output listener. kind decides whether that value is
 * sent as a PromptPart with trimmed text or as a ChatRequest unchanged. It always returns Unit.
 */
package unnamed;

public final class DispatchAction implements ActionLabelProvider {
    public final byte kind;

    public final OwnerHandle owner;
    public final Dismisser dismisser;
    public final OutputListener onResult;
    public final StateRef stateRef;

    public DispatchAction(OwnerHandle ownerHandle, Dismisser dismisser, OutputListener outputListener, StateRef stateRef, byte kind) {
        // 0 selects the PromptPart branch, and any other value takes the ChatRequest branch.
        this.kind = kind;
        this.owner = ownerHandle;
        this.dismisser = dismisser;
        this.onResult = outputListener;
        this.stateRef = stateRef;
    }

    @Override
    public final Object run() {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        StateHolder stateHolder = this.stateRef;
        OutputListener outputListener = this.onResult;
        Dismisser dismisser = this.dismisser;
        OwnerHandle ownerHandle = this.owner;
        switch (b) {
            case 0:
                // Release and dismissal always happen before the listener is invoked. A null
                // dismisser is skipped.
                OwnerHandle.release(ownerHandle);
                if (dismisser != null) {
                    ((Dismissible) dismisser).dismiss();
                }
                // The state is read twice, once as the copy source and once for the text, which is
                // trimmed. A state that is not a PromptPart throws ClassCastException.
                outputListener.invoke(PromptPart.copy((PromptPart) stateHolder.getValue(), null, StringUtil.trim(((PromptPart) stateHolder.getValue()).text).toString(), null, false, 29));
                break;
            default:
                OwnerHandle.release(ownerHandle);
                if (dismisser != null) {
                    ((Dismissible) dismisser).dismiss();
                }
                outputListener.invoke((ChatRequest) stateHolder.getValue());
                break;
        }
        return unit;
    }
}
