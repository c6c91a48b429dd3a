/*
 * Two-argument callback that renders one of two list screens with stored label providers, flags
 * and an enabled switch. Kind 0 passes a List to AppUtils.DiagnosticsScreen, and any other kind
 * passes a ListSource to ListViews.ListSection. The first argument is the ComposeScope, and the
 * second must be a non-null Integer whose value is ignored.
 */
package unnamed;

import java.util.List;

public final class ParameterizedInvoker implements BinaryFunction {
    public final byte kind;
    public final Object subject;
    public final ActionLabelProvider first;
    public final ActionLabelProvider second;
    public final ActionLabelProvider third;
    public final int flags;
    public final boolean enabled;

    public ParameterizedInvoker(Object subject, ActionLabelProvider first, ActionLabelProvider second, ActionLabelProvider third, int flags, int enabled, byte kind) {
        this.kind = kind;
        this.subject = subject;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
        // Any nonzero int counts as enabled, and invoke turns it back into 1 or 0.
        this.enabled = enabled != 0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    List list = (List) this.subject;
                    ComposeScope scope = (ComposeScope) obj;
                    ((Integer) obj2).getClass();
                    // Bit 1 is always set in flags before BlankLineWriter.updateFlags; the stored
                    // flags field itself is not changed.
                    int updatedFlags = BlankLineWriter.updateFlags(this.flags | 1);
                    AppUtils.DiagnosticsScreen(list, this.first, this.second, this.third, scope, updatedFlags, this.enabled ? 1 : 0);
                    return UnitValue.INSTANCE;
                }
            default:
                {
                    ListSource source = (ListSource) this.subject;
                    ComposeScope scope = (ComposeScope) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = BlankLineWriter.updateFlags(this.flags | 1);
                    ListViews.ListSection(source, this.first, this.second, this.third, scope, updatedFlags, this.enabled ? 1 : 0);
                    return UnitValue.INSTANCE;
                }
        }
    }
}
