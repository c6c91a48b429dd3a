/*
 * Serializable interface whose Companion field gives the shared DefaultsCompanion instance.
 */
package unnamed;

@SerializableType
public interface Defaults {
    DefaultsCompanion Companion = DefaultsCompanion.INSTANCE;
}
