/*
 * Captures every argument of one text field call so Compose can run it again when its scope
 * recomposes. invoke replays the stored arguments into the text field function with the current
 * composer, after it updates the change-tracking flags. The instance holds no mutable state, so
 * each replay uses the same captured values.
 */
package unnamed;

public final class OutlinedTextFieldContent implements Function2 {
   public final String text;
   public final Function1 onValueChange;
   public final TextStyle textStyle;
   public final String label;
   public final boolean enabled;
   public final boolean readOnly;
   public final boolean singleLine;
   public final boolean isError;
   public final int maxLines;
   public final KeyboardOptions keyboardOptions;
   public final KeyboardActions keyboardActions;
   public final InteractionSource interactionSource;
   public final Shape shape;
   public final long color;
   public final PaddingValues contentPadding;
   public final Function2 leadingIcon;
   public final Function2 trailingIcon;
   public final int changed;
   public final int changed1;
   public final int defaults;

   public OutlinedTextFieldContent(String text, Function1 onValueChange, TextStyle textStyle, String label, boolean enabled, boolean readOnly, boolean singleLine, int isError, int maxLines, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, InteractionSource interactionSource, Shape shape, long color, PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, int changed, int changed1, int defaults) {
      this.text = text;
      this.onValueChange = onValueChange;
      this.textStyle = textStyle;
      this.label = label;
      this.enabled = enabled;
      this.readOnly = readOnly;
      this.singleLine = singleLine;
      // The error flag arrives as an int and is stored as a boolean; any nonzero value means true,
      // and invoke turns it back into 1 or 0.
      this.isError = isError != 0;
      this.maxLines = maxLines;
      this.keyboardOptions = keyboardOptions;
      this.keyboardActions = keyboardActions;
      this.interactionSource = interactionSource;
      this.shape = shape;
      this.color = color;
      this.contentPadding = contentPadding;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      // Only the first flag word has its lowest bit set before the update, while the second word
      // goes through the same update as it is.
      int updatedChanged = BlankLineWriter.updateChangedFlags(this.changed | 1);
      int updatedChanged1 = BlankLineWriter.updateChangedFlags(this.changed1);
      // The arguments must stay in exactly this order because the callee takes them by position,
      // and the trailing flag words and defaults mask belong to this argument list.
      FlowCollectKt.textField(this.text, this.onValueChange, this.textStyle, this.label, this.enabled, this.readOnly, this.singleLine, this.isError ? 1 : 0, this.maxLines, this.keyboardOptions, this.keyboardActions, this.interactionSource, this.shape, this.color, this.contentPadding, this.leadingIcon, this.trailingIcon, composer, updatedChanged, updatedChanged1, this.defaults);
      return Unit.INSTANCE;
   }
}
