/*
 * Builds one shared u40 at class load from a DefaultValueLambda of kind 25.
 */
package unnamed;

public abstract class AppDefaults {
    public static final u40 defaults;

    static {
        DefaultValueLambda factory = new DefaultValueLambda(25);
        defaults = new u40(factory);
    }
}
