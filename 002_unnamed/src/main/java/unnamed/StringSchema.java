/*
 * Describes the JSON schema of a string value: an optional title, description, length bounds,
 * format and default value. Instances are built from a presence bitmask, where each absent field
 * becomes null except type, which defaults to string. equals, hashCode and toString cover the six
 * optional fields but leave type out. So two schemas that differ only in type compare equal and
 * hash the same.
 */
package unnamed;

@Serializable
public final class StringSchema implements JsonSchema {
    public static final StringSchemaCompanion Companion = new StringSchemaCompanion();
    /**
     * The slots follow field order. Only the format slot at index 4 holds a serializer, created
     * lazily with the byte 17.
     */
    public static final Lazy[] childSerializers = {null, null, null, null, KotlinHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, new ProtocolTypeSerializers((byte) 17)), null, null};
    public final String title;
    public final String description;
    public final Integer minLength;
    public final Integer maxLength;
    public final FormatType format;
    public final String defaultValue;
    public final String type;

    public StringSchema(int i, String str, String str2, Integer num, Integer num2, FormatType formatType, String str3, String str4) {
        // Bit value 1 covers title, and each later field takes the next bit, up to 64 for type.
        // For example, mask 5 keeps title and minLength and sets the other optional fields to
        // null.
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
            this.minLength = null;
        } else {
            this.minLength = num;
        }
        if ((i & 8) == 0) {
            this.maxLength = null;
        } else {
            this.maxLength = num2;
        }
        if ((i & 16) == 0) {
            this.format = null;
        } else {
            this.format = formatType;
        }
        if ((i & 32) == 0) {
            this.defaultValue = null;
        } else {
            this.defaultValue = str3;
        }
        // A clear bit 64 gives type the value string, so type is null only when bit 64 is set and
        // a null was passed.
        if ((i & 64) == 0) {
            this.type = "string";
        } else {
            this.type = str4;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringSchema)) {
            return false;
        }
        StringSchema stringSchema = (StringSchema) obj;
        if (!ContentLambdaSupport.objectEquals(this.title, stringSchema.title)) {
            return false;
        }
        if (!ContentLambdaSupport.objectEquals(this.description, stringSchema.description)) {
            return false;
        }
        if (!ContentLambdaSupport.objectEquals(this.minLength, stringSchema.minLength)) {
            return false;
        }
        // format is compared by identity with !=, while the other fields use null-aware object
        // equality.
        if (!ContentLambdaSupport.objectEquals(this.maxLength, stringSchema.maxLength) || this.format != stringSchema.format) {
            return false;
        }
        return ContentLambdaSupport.objectEquals(this.defaultValue, stringSchema.defaultValue);
    }

    /**
     * Each field's hash, or 0 for null, is combined in declaration order with a multiplier of 31.
     * type is left out, to match equals.
     */
    public final int hashCode() {
        String str = this.title;
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.description;
        int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        Integer num = this.minLength;
        int iHashCode3 = (iHashCode2 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.maxLength;
        int iHashCode4 = (iHashCode3 + (num2 == null ? 0 : num2.hashCode())) * 31;
        FormatType formatType = this.format;
        int iHashCode5 = (iHashCode4 + (formatType == null ? 0 : formatType.hashCode())) * 31;
        String str3 = this.defaultValue;
        return iHashCode5 + (str3 != null ? str3.hashCode() : 0);
    }

    public final String toString() {
        String str = this.title;
        String str2 = this.description;
        Integer num = this.minLength;
        Integer num2 = this.maxLength;
        FormatType formatType = this.format;
        String str3 = this.defaultValue;
        // defaultValue is printed under the label default.
        StringBuilder sbBuild = CssWriter.build("StringSchema(title=", str, ", description=", str2, ", minLength=");
        sbBuild.append(num);
        sbBuild.append(", maxLength=");
        sbBuild.append(num2);
        sbBuild.append(", format=");
        sbBuild.append(formatType);
        sbBuild.append(", default=");
        sbBuild.append(str3);
        sbBuild.append(")");
        return sbBuild.toString();
    }
}
