/*
 * Serializable record of a tool request, its output text and an error flag, compared and hashed by
 * value over all three fields. The four-argument constructor is the deserialization path: its mask
 * must have both low bits set, for call and output, and the 4 bit says whether error was present,
 * otherwise error defaults to false.
 */
package unnamed;

@SerializableType
public final class CallResult implements CallResultBase {
    public static final CallResultCompanion Companion = new CallResultCompanion();
    public final ToolRequest call;

    public final boolean error;

    public final String output;

    public CallResult(ToolRequest toolRequest, String str, boolean z) {
        this.call = toolRequest;
        this.output = str;
        this.error = z;
    }

    // serialization constructor: the bit mask tells which fields were present
    public CallResult(int i, ToolRequest toolRequest, String str, boolean z) {
        // Example: mask 3 gives error false, mask 7 takes error from z, and mask 5 fails because
        // output's bit is missing.
        if (3 != (i & 3)) {
            SharedHelpers.throwMissingFields(i, 3, CallResultSerializer.INSTANCE.descriptor());
            throw null;
        }
        this.call = toolRequest;
        this.output = str;
        if ((i & 4) == 0) {
            this.error = false;
            return;
        }
        this.error = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallResult)) {
            return false;
        }
        CallResult callResult = (CallResult) obj;
        return CoreUtils.areEqual(this.call, callResult.call) && CoreUtils.areEqual(this.output, callResult.output) && this.error == callResult.error;
    }

    public final int hashCode() {
        // call's hash times 31 is mixed with output, then the error flag's hash is added; call
        // must be non-null here.
        return Boolean.hashCode(this.error) + ListFormatter.mixHash(this.call.hashCode() * 31, this.output, 31);
    }

    public final String toString() {
        return "Result(call=" + this.call + ", output=" + this.output + ", error=" + this.error + ')';
    }
}
