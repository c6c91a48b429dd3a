/*
 * Runs one of three text-field actions on a shared InputFieldState, chosen by a kind byte: report
 * whether input is allowed, select all text, or dismiss.
 */
package unnamed;

public final class TextFieldAction implements ActionLabelProvider {
    public final byte kind;
    public final InputFieldState state;

    public TextFieldAction(InputFieldState inputFieldState, byte b) {
        this.kind = b;
        this.state = inputFieldState;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Returns a Boolean that is true when the state is not blocked.
                return !this.state.blocked;
            case 1:
                // Select the whole text
                InputFieldValue newValue = InputFieldState.withSelection(this.state.currentValue().annotatedText, RangePacking.pack(0, this.state.currentValue().annotatedText.text.length()));
                // The callback gets the new value before the state records the selection and
                // copies it into its own value, after which refresh(true) runs.
                this.state.onValueChange.invoke(newValue);
                InputFieldState inputFieldState = this.state;
                long j = newValue.selection;
                inputFieldState.lastSelection = new PackedTextRange(j);
                inputFieldState.value = InputFieldValue.copy(inputFieldState.value, null, j, 5);
                this.state.refresh(true);
                return UnitValue.INSTANCE;
            default:
                ActionLabelProvider actionLabelProvider = this.state.onDismiss;
                if (actionLabelProvider != null) {
                    // With no dismiss handler set, this does nothing.
                    actionLabelProvider.get();
                }
                return UnitValue.INSTANCE;
        }
    }
}
