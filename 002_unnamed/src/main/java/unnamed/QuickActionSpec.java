/*
 * Describes one quick action as a label, an icon and a click action, all three required to be
 * non-null. equals, hashCode and toString cover all three fields, so two specs match only when
 * their click actions are equal too.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class QuickActionSpec {
    public final String label;
    public final ImageVector icon;
    public final ActionLabelProvider onClick;

    public QuickActionSpec(String label, ImageVector icon, ActionLabelProvider onClick) {
        // getClass throws NullPointerException on a null argument, so a missing value is rejected
        // before any field is set.
        label.getClass();
        icon.getClass();
        onClick.getClass();
        this.label = label;
        this.icon = icon;
        this.onClick = onClick;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuickActionSpec)) {
            return false;
        }
        QuickActionSpec quickActionSpec = (QuickActionSpec) obj;
        if (!AppUtils.objectEquals(this.label, quickActionSpec.label)) {
            return false;
        }
        if (!AppUtils.objectEquals(this.icon, quickActionSpec.icon)) {
            return false;
        }
        return AppUtils.objectEquals(this.onClick, quickActionSpec.onClick);
    }

    public final int hashCode() {
        // The hash folds in label, then icon, then onClick with a multiplier of 31, the same
        // fields that equals compares.
        int hashCode = this.label.hashCode() * 31;
        return this.onClick.hashCode() + ((this.icon.hashCode() + hashCode) * 31);
    }

    public final String toString() {
        return "QuickActionSpec(label=" + this.label + ", icon=" + this.icon + ", onClick=" + this.onClick + ")";
    }
}
