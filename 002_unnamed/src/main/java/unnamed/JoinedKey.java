/*
 * Key made of an Integer and any object, equal when both parts are equal.
 */
package unnamed;

public final class JoinedKey {
    public final Integer left;
    public final Object right;

    public JoinedKey(Integer left, Object right) {
        this.left = left;
        this.right = right;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof JoinedKey)) {
                return false;
            }
            JoinedKey other = (JoinedKey) obj;
            // left must be non-null or this throws NullPointerException; right may be null.
            if (!this.left.equals(other.left) || !CoreUtils.areEqual(this.right, other.right)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.left.hashCode() * 31;
        Object obj = this.right;
        // An enum right adds its ordinal instead of its hashCode. Equal enum values are the same
        // constant, so equal keys still hash alike. Example: left 2 and an enum of ordinal 3 give
        // 2 * 31 + 3 = 65.
        return (obj instanceof Enum ? ((Enum) obj).ordinal() : obj != null ? obj.hashCode() : 0) + hashCode;
    }

    public final String toString() {
        return "JoinedKey(left=" + this.left + ", right=" + this.right + ')';
    }
}
