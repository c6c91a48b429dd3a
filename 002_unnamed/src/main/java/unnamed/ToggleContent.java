/*
 * Composable lambda that shows one of the owner's two contents: branch 0 renders firstContent and
 * any other branch renders secondContent.
 */
package unnamed;

public final class ToggleContent implements Interceptor {
    public final byte branch;
    public final DualContentHolder owner;

    public ToggleContent(DualContentHolder owner, byte branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object composer, Object p3) {
        byte branch = this.branch;
        Unit unit = Unit.INSTANCE;
        DualContentHolder owner = this.owner;
        LayoutScope scope = (LayoutScope) p1;
        RuntimeComposer b22Composer = (RuntimeComposer) composer;
        int flags = (Integer) p3;
        switch (branch) {
            case 0:
                // Calling getClass makes a null scope fail with NullPointerException.
                scope.getClass();
                // Flags of 16 give flags & 17 equal to 16, so false is passed; a false result
                // skips to the group end instead of rendering the content.
                if (b22Composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    UiComponents.ContentItem(owner.firstContent, b22Composer, 0);
                } else {
                    b22Composer.skipToGroupEnd();
                }
                return unit;
            default:
                scope.getClass();
                if (b22Composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    UiComponents.ContentItem(owner.secondContent, b22Composer, 0);
                } else {
                    b22Composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
