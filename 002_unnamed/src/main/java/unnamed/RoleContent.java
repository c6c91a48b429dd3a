/*
 * Serializable type whose concrete form is chosen by its "role" field.
 */
package unnamed;

@TypeDiscriminator(discriminator = "role")
@SerializableType
public interface RoleContent {
    public static final RoleContentCompanion Companion = RoleContentCompanion.instance;
}
