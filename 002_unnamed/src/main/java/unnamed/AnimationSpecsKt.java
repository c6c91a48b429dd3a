/*
 * Animates a Dp or float value toward a target by handing the work to animateValue. animateDp
 * picks a label and passes its flags through, and animateFloat swaps the shared DefaultSpec for a
 * remembered spring with a 0.01 threshold. animateValue reads and stores remembered values in a
 * fixed sequence on each call, with ComposerEmpty.EMPTY marking a slot not yet filled. Those slots
 * hold a state, an AnimationHolder, a channel, an effect tied to the current target and a launched
 * coroutine that works with the holder and the latest spec.
 */
package unnamed;

public abstract class AnimationSpecsKt {
    /**
     * Spring built from the factory's defaults; animateFloat tests for this exact instance by
     * reference.
     */
    public static final FloatSpec DefaultSpec;

    static {
        DefaultSpec = AnimationFactory.spring(0.0f, 0.0f, null, 7);
        ColorScheme colorScheme = ThemeValues.defaultScheme;
        AnimationFactory.spring(0.0f, 0.0f, new DpValue(0.4f), 3);
        Float.floatToRawIntBits(1.0f);
        Float.floatToRawIntBits(1.0f);
        Float.floatToRawIntBits(1.0f);
        Float.floatToRawIntBits(1.0f);
    }

    public static final AnimatedValue animateDp(float targetValue, AnimationSpec animationSpec, Composer composer, int changedFlags, int defaultsMask) {
        // Bit 4 of the defaults mask means the label was left at its default.
        String label = (defaultsMask & 4) != 0 ? "DpAnimation" : "pane-indicator";
        // Shifts the caller's changed bits and masks them into two fields of the changedFlags
        // value passed to animateValue.
        int shiftedBy3 = changedFlags << 3;
        int specFlags = shiftedBy3 & 896;
        int shiftedBy6 = changedFlags << 6;
        // defaultsMask 8 makes animateValue set visibilityThreshold to null, so the spec's own
        // threshold is kept.
        return animateValue(new DpValue(targetValue), AnimationType.dpConverter, animationSpec, null, label, composer, specFlags | (shiftedBy6 & 57344), 8);
    }

    public static final AnimatedValue animateFloat(float targetValue, FloatSpec floatSpec, Composer composer) {
        // Only this shared instance gets replaced; an equal spring built elsewhere is used as
        // given.
        if (floatSpec == DefaultSpec) {
            composer.startGroup(1144115775);
            // The spring is rebuilt only when the composer reports that 0.01f changed or the slot
            // is still empty; otherwise the remembered spring is reused.
            boolean changed = composer.changed(0.01f);
            Object remembered = composer.rememberedValue();
            EmptyMarker emptyMarker = ComposerEmpty.EMPTY;
            if (changed || remembered == emptyMarker) {
                remembered = AnimationFactory.spring(0.0f, 0.0f, 0.01f, 3);
                composer.updateRememberedValue(remembered);
            }
            floatSpec = (FloatSpec) remembered;
            composer.endGroup(false);
        } else {
            // Opens and closes a group with its own key, so each branch of the test gets a
            // distinct group.
            composer.startGroup(1144225701);
            composer.endGroup(false);
        }
        return animateValue(Float.valueOf(targetValue), AnimationType.floatConverter, floatSpec, null, "FloatAnimation", composer, 0, 0);
    }

    public static final AnimatedValue animateValue(Object targetValue, ValueConverter valueConverter, AnimationSpec animationSpec, Float visibilityThreshold, String label, Composer composer, int changedFlags, int defaultsMask) {
        // A set bit 8 discards any threshold passed in, as animateDp requests.
        if ((defaultsMask & 8) != 0) {
            visibilityThreshold = null;
        }
        Object cachedState = composer.rememberedValue();
        EmptyMarker companion = ComposerEmpty.EMPTY;
        if (cachedState == companion) {
            // Starts as null, so the holder's valueState is returned until this state holds a
            // value.
            cachedState = StateFactory.mutableStateOf(null);
            composer.updateRememberedValue(cachedState);
        }
        MutableFlag mutableFlag = (MutableFlag) cachedState;
        Object cachedHolder = composer.rememberedValue();
        if (cachedHolder == companion) {
            // Created once with the first target, converter and threshold; later targets come in
            // through the effect built with the channel.
            cachedHolder = new AnimationHolder(targetValue, valueConverter, visibilityThreshold);
            composer.updateRememberedValue(cachedHolder);
        }
        AnimationHolder animationHolder = (AnimationHolder) cachedHolder;
        MutableFlag callbackState = StateFactory.rememberUpdatedState(null, composer);
        // Copies the spec with the same damping ratio and stiffness when the requested threshold
        // differs, e.g. a spec with threshold 0.01 and a request of 0.5 yields new
        // FloatSpec(damping, stiffness, 0.5).
        if (visibilityThreshold != null && (animationSpec instanceof FloatSpec) && !AnimationFactory.areEqual(((FloatSpec) animationSpec).visibilityThreshold, visibilityThreshold)) {
            animationSpec = new FloatSpec(((FloatSpec) animationSpec).dampingRatio, ((FloatSpec) animationSpec).stiffness, visibilityThreshold);
        }
        MutableFlag specState = StateFactory.rememberUpdatedState(animationSpec, composer);
        Object cachedChannel = composer.rememberedValue();
        if (cachedChannel == companion) {
            cachedChannel = ChannelFactory.create(-1, 6, null);
            composer.updateRememberedValue(cachedChannel);
        }
        Channel channel = (Channel) cachedChannel;
        // Both checks run, because of the non-short-circuit |, so a new target instance or a new
        // channel each lead to a new effect that captures the current target.
        boolean effectChanged = composer.changedInstance(channel) | composer.changedInstance(targetValue);
        Object cachedEffect = composer.rememberedValue();
        if (effectChanged || cachedEffect == companion) {
            cachedEffect = new SuspendLambda(2, channel, targetValue);
            composer.updateRememberedValue(cachedEffect);
        }
        StringResources.runSideEffect((EffectBlock) cachedEffect, composer);
        // The launch block is rebuilt whenever the channel, holder, spec state or callback state
        // changes, so it always holds the current ones.
        boolean launchChanged = composer.changedInstance(channel) | composer.changedInstance(animationHolder) | composer.changed(specState) | composer.changed(callbackState);
        Object cachedLaunch = composer.rememberedValue();
        if (launchChanged || cachedLaunch == companion) {
            ActionCoroutine actionCoroutine = new ActionCoroutine(channel, animationHolder, specState, callbackState, null, 0);
            composer.updateRememberedValue(actionCoroutine);
            cachedLaunch = actionCoroutine;
        }
        StringResources.launchEffect((BinaryOperation) cachedLaunch, composer, channel);
        AnimatedValue animatedValue = (AnimatedValue) mutableFlag.getValue();
        // Falls back to the holder's own value state while the mutable state is still null.
        return animatedValue == null ? animationHolder.valueState : animatedValue;
    }
}
