/*
 * Holds the parameters of an elicitation-complete notification: a required elicitation id and an
 * optional meta holder. The constructor takes a presence bitmask from deserialization. Bit 1 must
 * be set or construction fails, and bit 2 decides whether meta is kept.
 */
package unnamed;

@SerialModel
public final class ElicitationCompleteNotificationParams implements ParamsModel {
    public final String elicitationId;
    public final MetaHolder meta;
    public ElicitationCompleteNotificationParams(int mask, String elicitationId, MetaHolder meta) {
        // Bit 1 marks elicitationId as decoded. If it is missing, the helper reports the missing
        // fields against the serializer's descriptor, and `throw null` ensures the constructor can
        // never complete normally.
        if (1 != (mask & 1)) {
            SerializationErrors.throwMissingFields(mask, 1, ElicitationCompleteNotificationParamsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.elicitationId = elicitationId;
        // When bit 2 is clear, meta is forced to null whatever argument was passed. For example,
        // mask 1 gives null meta and mask 3 keeps it.
        if ((mask & 2) == 0) {
            this.meta = null;
            return;
        }
        this.meta = meta;
    }
    public static final ElicitationCompleteNotificationParamsCompanion Companion = new ElicitationCompleteNotificationParamsCompanion();
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ElicitationCompleteNotificationParams)) {
            return false;
        }
        ElicitationCompleteNotificationParams copy = (ElicitationCompleteNotificationParams)obj;
        if (!ObjectUtils.objectEquals(this.elicitationId, copy.elicitationId)) {
            return false;
        }
        if (!ObjectUtils.objectEquals(this.meta, copy.meta)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        int result = this.elicitationId.hashCode();
        // Meta is hashed through its content rather than the holder itself. A null meta
        // contributes 0 after the 31 multiplier.
        result = result * 31 + (this.meta == null ? 0 : this.meta.content.hashCode());
        return result;
    }
    @Override
    public final String toString() {
        return "ElicitationCompleteNotificationParams(elicitationId=" + this.elicitationId + ", meta=" + this.meta + ")";
    }
}
