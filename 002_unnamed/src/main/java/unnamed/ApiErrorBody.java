/*
 * Serializable error body whose four optional text fields are filled in according to a presence
 * mask.
 */
package unnamed;

@Serializable
public final class ApiErrorBody {
    public static final ApiErrorBodyCompanion Companion = new ApiErrorBodyCompanion();
    public final String instance;
    public final String title;
    public final String type;
    public final String description;

    /**
     * Bits 0 to 3 of seen mark title, description, type and instance as present, and an absent
     * field is null. For example, seen = 5 keeps title and type and leaves the other two null.
     */
    public ApiErrorBody(int seen, String title, String description, String type, String instance) {
        if ((seen & 1) == 0) {
            this.title = null;
        } else {
            this.title = title;
        }
        if ((seen & 2) == 0) {
            this.description = null;
        } else {
            this.description = description;
        }
        if ((seen & 4) == 0) {
            this.type = null;
        } else {
            this.type = type;
        }
        if ((seen & 8) == 0) {
            this.instance = null;
        } else {
            this.instance = instance;
        }
    }
}
