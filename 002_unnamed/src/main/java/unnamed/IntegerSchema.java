/*
 * Holds an integer JSON-schema description with optional title, description, bounds and default,
 * plus a type string, built by a bit-masked constructor for a serializer. Value equality, hashing
 * and the text form all cover the five optional fields in the same order but leave out the type
 * string.
 */
package unnamed;

@SerialType
public final class IntegerSchema implements JsonSchema {
    public static final SerializerCompanion3 Companion = new SerializerCompanion3();
    public final String description;
    public final Integer maximum;
    public final Integer minimum;
    public final String title;
    public final String type;
    public final Integer defaultValue;

    // Bits of i mark which fields were present; absent ones take their defaults
    public IntegerSchema(int i, String str, String str2, Integer num, Integer num2, Integer num3, String str3) {
        if ((i & 1) == 0) {
            this.title = null;
        } else {
            this.title = str;
        }
        if ((i & 2) == 0) {
            this.description = null;
        } else {
            this.description = str2;
        }
        if ((i & 4) == 0) {
            this.minimum = null;
        } else {
            this.minimum = num;
        }
        if ((i & 8) == 0) {
            this.maximum = null;
        } else {
            this.maximum = num2;
        }
        if ((i & 16) == 0) {
            this.defaultValue = null;
        } else {
            this.defaultValue = num3;
        }
        // Bit 32 is the only field with a non-null fallback: when it is clear the type is the
        // literal "integer", so a schema read without a type still names itself as one.
        if ((i & 32) == 0) {
            this.type = "integer";
        } else {
            this.type = str3;
        }
    }

    /**
     * Compares title, description, minimum, maximum and default with null-aware equality; two
     * schemas that differ only in type are equal, which matches hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IntegerSchema)) {
            return false;
        }
        IntegerSchema other2 = (IntegerSchema) other;
        if (!ValueChecks.objectEquals(this.title, other2.title)) {
            return false;
        }
        if (!ValueChecks.objectEquals(this.description, other2.description)) {
            return false;
        }
        if (!ValueChecks.objectEquals(this.minimum, other2.minimum)) {
            return false;
        }
        if (!ValueChecks.objectEquals(this.maximum, other2.maximum)) {
            return false;
        }
        if (!ValueChecks.objectEquals(this.defaultValue, other2.defaultValue)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the five fields with the usual multiply-by-31 chain, using 0 for null. Example: only
     * minimum = 1 gives 0, 0, 1, then 1*31 = 31, then 31*31 = 961.
     */
    @Override
    public final int hashCode() {
        String str = this.title;
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.description;
        int result2 = result + (str2 != null ? str2.hashCode() : 0);
        Integer num = this.minimum;
        int result3 = (result2 * 31) + (num != null ? num.hashCode() : 0);
        Integer num2 = this.maximum;
        int result4 = (result3 * 31) + (num2 != null ? num2.hashCode() : 0);
        Integer num3 = this.defaultValue;
        return (result4 * 31) + (num3 != null ? num3.hashCode() : 0);
    }

    /**
     * Null fields print as "null", and the default value is labelled "default" rather than by its
     * field name.
     */
    @Override
    public final String toString() {
        String str = this.title;
        String str2 = this.description;
        Integer num = this.minimum;
        Integer num2 = this.maximum;
        Integer num3 = this.defaultValue;
        StringBuilder sb = new StringBuilder("IntegerSchema(title=");
        sb.append(str);
        sb.append(", description=");
        sb.append(str2);
        sb.append(", minimum=");
        sb.append(num);
        sb.append(", maximum=");
        sb.append(num2);
        sb.append(", default=");
        sb.append(num3);
        sb.append(")");
        return sb.toString();
    }
}
