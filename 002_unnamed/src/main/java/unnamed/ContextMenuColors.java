/*
 * Holds five long values as an immutable record. Equality compares them through m00.c, hashing
 * folds them with CodeOutlines.hashStep, and text output formats them through
 * CodeOutlines.appendColor and m00.i.
 */
package unnamed;

public final class ContextMenuColors {
    public final long backgroundColor;
    public final long disabledIconColor;
    public final long disabledTextColor;
    public final long iconColor;
    public final long textColor;

    public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor, long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ContextMenuColors)) {
            return false;
        }
        ContextMenuColors other = (ContextMenuColors) obj;
        // Equal only when m00.c holds for all five pairs, checked in field order. Null or another
        // class gives false before any comparison is made.
        return m00.c(this.backgroundColor, other.backgroundColor) && m00.c(this.textColor, other.textColor) && m00.c(this.iconColor, other.iconColor) && m00.c(this.disabledTextColor, other.disabledTextColor) && m00.c(this.disabledIconColor, other.disabledIconColor);
    }

    @Override
    public final int hashCode() {
        // Background seeds a multiply-by-31 chain. hashStep then folds in text, icon and disabled
        // text in turn, and the disabled-icon hash is added last without another multiply.
        int hashCode = Long.hashCode(this.backgroundColor) * 31;
        int ignored = m00.h;
        return Long.hashCode(this.disabledIconColor) + CodeOutlines.hashStep(CodeOutlines.hashStep(CodeOutlines.hashStep(hashCode, 31, this.textColor), 31, this.iconColor), 31, this.disabledTextColor);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ContextMenuColors(backgroundColor=");
        // Each appendColor writes one value and then the label of the next field, so the final
        // value is appended separately before the closing parenthesis.
        CodeOutlines.appendColor(this.backgroundColor, sb, ", textColor=");
        CodeOutlines.appendColor(this.textColor, sb, ", iconColor=");
        CodeOutlines.appendColor(this.iconColor, sb, ", disabledTextColor=");
        CodeOutlines.appendColor(this.disabledTextColor, sb, ", disabledIconColor=");
        sb.append((Object) m00.i(this.disabledIconColor));
        sb.append(')');
        return sb.toString();
    }
}
