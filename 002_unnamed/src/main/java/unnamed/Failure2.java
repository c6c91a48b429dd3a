/*
 * Failure result carrying a message, a required suggestion, an optional cause and optional output
 * text. Equality and hashing cover all four fields, and toString prints the result under the name
 * Failure.
 */
package unnamed;

public final class Failure2 implements ServiceResult {

    public final String message;
    public final String suggestion;
    public final Throwable cause;
    public final String output;

    public Failure2(String message, String str, Throwable th, String str2) {
        // getClass() rejects a null suggestion with NullPointerException; cause and output may be
        // null.
        str.getClass();
        this.message = message;
        this.suggestion = str;
        this.cause = th;
        this.output = str2;
    }

    public Failure2(int mask, String message, String suggestion, Throwable cause) {
        // Bit 4 of mask discards cause, so mask 4 yields a null cause whatever was passed; output
        // is always null on this path.
        this(message, suggestion, (mask & 4) != 0 ? null : cause, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Failure2)) return false;
        Failure2 failure2 = (Failure2) other;
        if (!AppUtils.objectEquals(this.message, failure2.message)) return false;
        if (!AppUtils.objectEquals(this.suggestion, failure2.suggestion)) return false;
        if (!AppUtils.objectEquals(this.cause, failure2.cause)) return false;
        if (!AppUtils.objectEquals(this.output, failure2.output)) return false;
        return true;
    }

    public int hashCode() {
        int result = DataClassHelpers.hashWith(this.message.hashCode() * 31, this.suggestion, 31);
        Throwable th = this.cause;
        // A null cause or output contributes 0 to the hash.
        int result2 = (result + (th == null ? 0 : th.hashCode())) * 31;
        String str = this.output;
        return result2 + (str != null ? str.hashCode() : 0);
    }

    public String toString() {
        return ToStringHelpers.begin("Failure(message=", this.message, ", suggestion=", this.suggestion, ", cause=").append(this.cause).append(", output=").append(this.output)
                .append(")").toString();
    }
}
