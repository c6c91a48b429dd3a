/*
 * A one-argument function whose behavior is chosen by index. Indexes 0 and 2 pick the animation
 * spec for a fade or a scale, depending on whether the segment runs PreEnter to Visible or Visible
 * to PostExit. Indexes 1 and 3 give the fade or scale target for a phase. Entering reads the
 * EnterSpec's data and exiting reads the ExitSpec's data. When an effect is absent, the result
 * falls back to TransitionDefaults.defaultSpec or to 1.0.
 */
package unnamed;

public final class TransitionColorLambda extends Lambda implements Dispatcher {
    public final int index;
    /**
     * The enter spec, read for PreEnter to Visible segments and for mapping case 2.
     */
    public final EnterSpec initialState;
    /**
     * The exit spec, read for Visible to PostExit segments and for mapping case 3.
     */
    public final ExitSpec targetState;

    public TransitionColorLambda(EnterSpec enterSpec, ExitSpec exitSpec, int index) {
        super(1);
        this.index = index;
        this.initialState = enterSpec;
        this.targetState = exitSpec;
    }

    @Override
    public final Object invoke(Object obj) {
        TransitionPhase postExit = TransitionPhase.PostExit;
        TransitionPhase visible = TransitionPhase.Visible;
        TransitionPhase preEnter = TransitionPhase.PreEnter;
        Float result = null;
        float value = 1.0F;
        switch (this.index) {
            case 0: {
                PhaseSegment segment = (PhaseSegment) obj;
                AnimSpec spec;
                // A fade with a non-null spec wins; a missing fade, or a fade whose spec is null,
                // falls back to the default spec.
                if (segment.isTransition(preEnter, visible)) {
                    FadeParams fade = this.initialState.data.fade;
                    if (fade != null) {
                        spec = fade.spec;
                        if (spec != null) {
                            return spec;
                        }
                    }
                    spec = TransitionDefaults.defaultSpec;
                } else if (segment.isTransition(visible, postExit)) {
                    FadeParams fade = this.targetState.data.fade;
                    if (fade != null) {
                        spec = fade.spec;
                        if (spec != null) {
                            return spec;
                        }
                    }
                    spec = TransitionDefaults.defaultSpec;
                } else {
                    // Any other pair of phases uses the default spec.
                    spec = TransitionDefaults.defaultSpec;
                }
                return spec;
            }
            case 1: {
                TransitionPhase phase = (TransitionPhase) obj;
                // The value starts at 1.0, so a phase mapped to case 1, or a phase whose side has
                // no fade, targets 1.0; when a fade is present the target is 0.0.
                switch (FadeWhenMappings.$EnumSwitchMapping$0[phase.ordinal()]) {
                    case 1:
                        break;
                    case 2:
                        if (this.initialState.data.fade != null) {
                            value = 0.0F;
                        }
                        break;
                    case 3:
                        if (this.targetState.data.fade != null) {
                            value = 0.0F;
                        }
                        break;
                    default:
                        // An ordinal with no mapping calls noWhenBranchMatched and returns null if
                        // that call returns.
                        ErrorFormatter.noWhenBranchMatched();
                        return result;
                }
                result = value;
                return result;
            }
            case 2: {
                PhaseSegment segment = (PhaseSegment) obj;
                AnimSpec spec;
                if (segment.isTransition(preEnter, visible)) {
                    ScaleParams scale = this.initialState.data.scale;
                    // The scale's own spec is used whenever a scale is present.
                    spec = scale != null ? scale.spec : TransitionDefaults.defaultSpec;
                } else if (segment.isTransition(visible, postExit)) {
                    ScaleParams scale = this.targetState.data.scale;
                    spec = scale != null ? scale.spec : TransitionDefaults.defaultSpec;
                } else {
                    spec = TransitionDefaults.defaultSpec;
                }
                return spec;
            }
            default: {
                TransitionPhase phase = (TransitionPhase) obj;
                // Uses the same phase scheme through ScaleWhenMappings, but a present scale gives
                // its amount instead of 0.0. For example, an enter scale with amount 0.8 makes the
                // case-2 target 0.8, and without a scale the target stays 1.0.
                switch (ScaleWhenMappings.$EnumSwitchMapping$0[phase.ordinal()]) {
                    case 1:
                        break;
                    case 2: {
                        ScaleParams scale = this.initialState.data.scale;
                        if (scale != null) {
                            value = scale.amount;
                        }
                        break;
                    }
                    case 3: {
                        ScaleParams scale = this.targetState.data.scale;
                        if (scale != null) {
                            value = scale.amount;
                        }
                        break;
                    }
                    default:
                        ErrorFormatter.noWhenBranchMatched();
                        return result;
                }
                result = value;
                return result;
            }
        }
    }
}
