/*
 * Identifies a member by its class internal name, member name, parameter text and return type, and
 * precomputes a qualified string from them. equals and hashCode use only the four inputs;
 * qualifiedName is derived from them and needs no comparison of its own.
 */
package unnamed;

public final class NameAndSignature {
    public final String classInternalName;

    public final MemberName name;

    public final String parameters;

    public final String returnType;

    public final String qualifiedName;

    public NameAndSignature(String classInternalName, MemberName name, String parameters, String returnType) {
        this.classInternalName = classInternalName;
        this.name = name;
        this.parameters = parameters;
        this.returnType = returnType;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(name);
        sb2.append('(');
        sb2.append(parameters);
        sb2.append(')');
        sb2.append(returnType);
        this.qualifiedName = classInternalName + '.' + sb2.toString();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof NameAndSignature) {
            NameAndSignature nameAndSignature = (NameAndSignature) other;
            return this.classInternalName.equals(nameAndSignature.classInternalName) && this.name.equals(nameAndSignature.name) && this.parameters.equals(nameAndSignature.parameters) && this.returnType.equals(nameAndSignature.returnType);
        }
        return false;
    }

    public int hashCode() {
        // Fields are folded in the same order equals checks them, with multiplier 31, so equal
        // instances always produce the same hash.
        int result = this.classInternalName.hashCode() * 31;
        int result2 = DataClassHelpers.hashWith((this.name.hashCode() + result) * 31, this.parameters, 31);
        return this.returnType.hashCode() + result2;
    }

    public String toString() {
        return DataClassHelpers.closeWith(new StringBuilder("NameAndSignature(classInternalName=").append(this.classInternalName).append(", name=").append(this.name)
                .append(", parameters=").append(this.parameters).append(", returnType="), this.returnType, ')');
    }
}
