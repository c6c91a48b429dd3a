/*
 * Holds the parameters of a progress notification as built by deserialization: a bitmask of seen
 * fields decides which values are kept. The token and progress are required, and total, message
 * and meta are optional. Instances compare and hash by all five fields.
 */
package unnamed;

@SerializableClass
public final class ProgressNotificationParams implements NotificationParams {

    public static final ProgressNotificationParamsCompanion Companion = new ProgressNotificationParamsCompanion();

    public final ProgressToken progressToken;
    public final double progress;
    public final Double total;
    public final String message;
    public final MetaObject meta;

    public ProgressNotificationParams(int seenFields, ProgressToken progressToken, double progress, Double total, String message, MetaObject meta) {
        super();
        // progressToken and progress are required
        if (3 != (seenFields & 3)) {
            SerializationErrors.throwMissingFields(seenFields, 3, ProgressNotificationParamsSerializer.INSTANCE.getDescriptor());
            // If the reporting call ever returns, throw null raises NullPointerException, so no
            // half-built object escapes.
            throw null;
        }
        this.progressToken = progressToken;
        this.progress = progress;
        // Bits 4, 8 and 0x10 gate total, message and meta, and a clear bit forces null even if a
        // value was passed; seenFields 0x0B keeps total and message but drops meta.
        if ((seenFields & 4) == 0) {
            this.total = null;
        } else {
            this.total = total;
        }
        if ((seenFields & 8) == 0) {
            this.message = null;
        } else {
            this.message = message;
        }
        if ((seenFields & 0x10) == 0) {
            this.meta = null;
            return;
        }
        this.meta = meta;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProgressNotificationParams)) return false;
        ProgressNotificationParams progressNotificationParams = (ProgressNotificationParams) other;
        if (!AppUtils.objectEquals(this.progressToken, progressNotificationParams.progressToken)) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // Double.hashCode below.
        if (Double.compare(this.progress, progressNotificationParams.progress) != 0) return false;
        if (!AppUtils.objectEquals(this.total, progressNotificationParams.total)) return false;
        if (!AppUtils.objectEquals(this.message, progressNotificationParams.message)) return false;
        if (!AppUtils.objectEquals(this.meta, progressNotificationParams.meta)) return false;
        return true;
    }

    public int hashCode() {
        // progressToken is dereferenced without a null check; meta contributes the hash of its
        // content field.
        int result = this.progressToken.hashCode() * 31;
        int result1 = (Double.hashCode(this.progress) + result) * 31;
        Double d = this.total;
        int result2 = (result1 + (d == null ? 0 : d.hashCode())) * 31;
        String str = this.message;
        int result3 = (result2 + (str == null ? 0 : str.hashCode())) * 31;
        MetaObject metaObject = this.meta;
        return result3 + (metaObject != null ? metaObject.content.hashCode() : 0);
    }

    public String toString() {
        return "ProgressNotificationParams(progressToken=" + this.progressToken + ", progress=" + this.progress + ", total=" + this.total + ", message=" + this.message + ", meta=" + this.meta + ")";
    }
}
