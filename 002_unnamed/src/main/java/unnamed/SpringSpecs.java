/*
 * Shared spring specs, built once when the class loads and then reused. The bouncy ones pass 0.9
 * and the no-bounce ones 1.0 as the first argument, and the second argument rises with the named
 * speed, from 300 up to 3800.
 */
package unnamed;

public final class SpringSpecs {

    public static final SpringSpecs INSTANCE;

    public static final FloatSpec mediumBouncySpring = AnimationFactory.spring(0.9f, 700.0f, null, 4);

    public static final FloatSpec fastBouncySpring = AnimationFactory.spring(0.9f, 1400.0f, null, 4);

    public static final FloatSpec lowBouncySpring = AnimationFactory.spring(0.9f, 300.0f, null, 4);

    public static final FloatSpec fastNoBounceSpring = AnimationFactory.spring(1.0f, 1600.0f, null, 4);

    public static final FloatSpec fastestSpring = AnimationFactory.spring(1.0f, 3800.0f, null, 4);

    public static final FloatSpec mediumNoBounceSpring = AnimationFactory.spring(1.0f, 800.0f, null, 4);

    static {
        final SpringSpecs springSpecs = new SpringSpecs();
        INSTANCE = springSpecs;
    }
}
