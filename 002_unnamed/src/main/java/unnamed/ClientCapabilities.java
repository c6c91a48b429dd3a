/*
 * Serializable value holding four optional client capabilities: sampling, roots, elicitation and
 * experimental. Any of them may be null. Equality and hashing use all four fields, and toString
 * lists them by name. Instances come either from the empty constructor, which leaves every field
 * null, or from the mask constructor, which keeps only the fields whose bit is set.
 */
package unnamed;

@SerializableType
public final class ClientCapabilities {
    public static final ClientCapabilitiesCompanion Companion = new ClientCapabilitiesCompanion();
    public final CapabilityValue sampling;
    public final RootsCapability roots;
    public final CapabilityValue elicitation;
    public final CapabilityValue experimental;

    static {
        CapabilityValue capabilityValue = CapabilityDefaults.defaultValue;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClientCapabilities)) {
            return false;
        }
        ClientCapabilities other2 = (ClientCapabilities) other;
        // Instances are equal exactly when all four fields match pairwise through
        // EqualityUtils.objectEquals.
        if (!EqualityUtils.objectEquals(this.sampling, other2.sampling) || !EqualityUtils.objectEquals(this.roots, other2.roots) || !EqualityUtils.objectEquals(this.elicitation, other2.elicitation) || !EqualityUtils.objectEquals(this.experimental, other2.experimental)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        CapabilityValue capabilityValue = this.sampling;
        // CapabilityValue fields hash through their content, while roots uses its own hashCode; a
        // null field contributes 0.
        int value = capabilityValue == null ? 0 : capabilityValue.content.hashCode();
        RootsCapability rootsCapability = this.roots;
        if (rootsCapability == null) {
            i = 0;
        } else {
            i = rootsCapability.hashCode();
        }
        int value2 = (value * 31) + i;
        CapabilityValue capabilityValue2 = this.elicitation;
        int value3 = capabilityValue2 == null ? 0 : capabilityValue2.content.hashCode();
        int i2 = (value2 * 31) + value3;
        CapabilityValue capabilityValue3 = this.experimental;
        return i2 + (capabilityValue3 != null ? capabilityValue3.content.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ClientCapabilities(sampling=" + this.sampling + ", roots=" + this.roots + ", elicitation=" + this.elicitation + ", experimental=" + this.experimental + ")";
    }

    public ClientCapabilities() {
        this.sampling = null;
        this.roots = null;
        this.elicitation = null;
        this.experimental = null;
    }

    /**
     * Each bit of mask keeps one argument: 1 sampling, 2 roots, 4 elicitation, 8 experimental. A
     * cleared bit stores null even when a value is passed, so mask 5 keeps sampling and
     * elicitation only.
     */
    public ClientCapabilities(int mask, CapabilityValue capabilityValue, RootsCapability rootsCapability, CapabilityValue capabilityValue2, CapabilityValue capabilityValue3) {
        this.sampling = (mask & 1) == 0 ? null : capabilityValue;
        this.roots = (mask & 2) == 0 ? null : rootsCapability;
        this.elicitation = (mask & 4) == 0 ? null : capabilityValue2;
        this.experimental = (mask & 8) == 0 ? null : capabilityValue3;
    }
}
