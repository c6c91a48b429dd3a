/*
 * Holds the parameters of a URL-mode elicitation request, built by a serializer that passes a seen
 * bitmask saying which fields were present. The constructor rejects input lacking any required
 * field and fills defaults for the optional ones. equals, hashCode and toString then work on
 * message, elicitationId, url, task and meta, and leave mode out of all three.
 */
package unnamed;

@uy5
public final class ElicitRequestUrlParams implements ElicitParams {
    public static final ElicitRequestUrlParamsCompanion Companion = new ElicitRequestUrlParamsCompanion();
    public final String elicitationId;
    public final String message;
    public final TaskMetadata task;
    public final String url;
    public final cv2 meta;
    public final String mode;

    public ElicitRequestUrlParams(int seen, String message, String elicitationId, String url, TaskMetadata task, cv2 meta, String mode) {
        // Bits 1, 2 and 4 stand for message, elicitationId and url, all required. For example,
        // seen = 5 gives 5 & 7 = 5, which is not 7, so control goes to ba3.j0 with the serializer
        // descriptor and no field is assigned.
        if (7 != (seen & 7)) {
            ba3.j0(seen, 7, ElicitRequestUrlParamsSerializer.INSTANCE.d());
            throw null;
        }
        this.message = message;
        this.elicitationId = elicitationId;
        this.url = url;
        // Bits 8, 16 and 32 mark task, meta and mode. An absent task or meta becomes null, while
        // an absent mode becomes "url".
        if ((seen & 8) == 0) {
            this.task = null;
        } else {
            this.task = task;
        }
        if ((seen & 16) == 0) {
            this.meta = null;
        } else {
            this.meta = meta;
        }
        if ((seen & 32) == 0) {
            this.mode = "url";
        } else {
            this.mode = mode;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ElicitRequestUrlParams)) return false;
        ElicitRequestUrlParams other = (ElicitRequestUrlParams) o;
        if (!uk2.J(this.message, other.message)) return false;
        if (!uk2.J(this.elicitationId, other.elicitationId)) return false;
        if (!uk2.J(this.url, other.url)) return false;
        if (!uk2.J(this.task, other.task)) return false;
        cv2 otherMeta = other.meta;
        cv2 thisMeta = this.meta;
        boolean z = false;
        if (thisMeta == null) {
            if (otherMeta == null) {
                z = true;
            }
        } else if (otherMeta != null && thisMeta.equals(otherMeta)) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with a factor of 31, message first; task and meta each add 0 when
        // null.
        int hash = ListFormatter.mixHash(ListFormatter.mixHash(this.message.hashCode() * 31, this.elicitationId, 31), this.url, 31);
        TaskMetadata taskValue = this.task;
        int i = (hash + (taskValue == null ? 0 : taskValue.hashCode())) * 31;
        cv2 metaValue = this.meta;
        return i + (metaValue != null ? metaValue.T.hashCode() : 0);
    }

    @Override
    public final String toString() {
        cv2 metaValue = this.meta;
        String s = metaValue == null ? "null" : MetaPrinter.render(metaValue);
        return CssWriter.end(
                CssWriter.begin("ElicitRequestURLParams(message=", this.message, ", elicitationId=", this.elicitationId, ", url=").append(this.url).append(", task=").append(this.task).append(", meta="),
                s, ")");
    }
}
