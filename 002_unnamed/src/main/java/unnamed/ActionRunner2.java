/*
 * Callback that renders ContentRenderer with the captured visibility, transformer, action and
 * error message, then returns Unit.
 */
package unnamed;

public final class ActionRunner2 implements Function2 {
    public final byte type;
    public final boolean visible;
    public final Interceptor transformer;
    public final OutputListener action;
    public final OutputListener errorMessage;

    public ActionRunner2(boolean visible, Interceptor transformer, OutputListener action, OutputListener errorMessage, int changed, byte type) {
        this.type = type;
        this.visible = visible;
        this.transformer = transformer;
        this.action = action;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.type;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            // Both type branches do the same work, so the type byte changes nothing here.
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ContentRenderer.render(this.visible, this.transformer, this.action, this.errorMessage, composer, BlankLineWriter.updateChangedFlags(1));
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ContentRenderer.render(this.visible, this.transformer, this.action, this.errorMessage, composer2, BlankLineWriter.updateChangedFlags(1));
                return unit;
        }
    }
}
