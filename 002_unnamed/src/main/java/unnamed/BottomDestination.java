/*
 * Value type for one bottom navigation entry, made of a route, a label resource and an icon, and
 * compared field by field.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.internal.Intrinsics;

public final class BottomDestination {
    public final String route;
    public final int labelRes;
    public final ImageVector icon;

    public BottomDestination(String route, int labelRes, ImageVector icon) {
        this.route = route;
        this.labelRes = labelRes;
        // getClass throws NullPointerException for a null icon, so icon is never null after
        // construction.
        icon.getClass();
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BottomDestination)) {
            return false;
        }
        BottomDestination other = (BottomDestination) o;
        // route must be non-null, because equals and hashCode call its methods directly.
        return route.equals(other.route)
                && labelRes == other.labelRes
                && Intrinsics.areEqual(icon, other.icon);
    }

    @Override
    public final int hashCode() {
        int result = route.hashCode() * 31;
        result = CssWriter.combine(labelRes, result, 31);
        // The icon hash is added last without a further multiplier.
        result += icon.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "BottomDestination(route=" + route + ", labelRes=" + labelRes + ", icon=" + icon + ")";
    }
}
