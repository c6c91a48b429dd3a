/*
 * Emits one layout node holding $content for $targetState, with an lq6 animation between the
 * levels 0f and 1f. Which level is the start and which is the end depends on whether the
 * ExitController's current value and its remembered target value equal $targetState. The lq6
 * animation feeds om6.b, a registered effect and a clip callback on the node's modifier. Every
 * cached value follows one pattern: composer.P() reads the slot, and the value is rebuilt and
 * stored with m0 only when composer.f reports a changed key or the slot still holds the empty
 * sentinel.
 */
package unnamed;

public final class ComposeContentLambda extends p83 implements j02 {
    public final ExitController $state;
    public final sk0 $content;
    public final Object $targetState;
    public final vr6 $scope;

    public ComposeContentLambda(ExitController exitController, vr6 scope, Object targetState, sk0 content) {
        super(2);
        this.$state = exitController;
        this.$scope = scope;
        this.$targetState = targetState;
        this.$content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        b22 composer = (b22) obj;
        int changedFlags = ((Number) obj2).intValue();
        Integer noChanges = 0;
        // U receives bit 0 of changedFlags and whether the low two bits differ from 2; e.g. flags
        // 2 give (0, false) and flags 3 give (1, true); when U returns false the whole body is
        // skipped through X().
        if (composer.U(changedFlags & 1, (changedFlags & 3) != 2)) {
            yr6 converter = Interpolators.S;
            ExitController state = this.$state;
            boolean z = state.g();
            fs empty = xl0.a;
            Object current;
            // When state.g() is false the current value is cached in the slot and refreshed only
            // when the state object changes, read with s43.R switching the active scope and a0
            // restoring it in finally even if c() throws; when true, c() is read fresh on every
            // pass.
            if (!z) {
                composer.d0(1666573488);
                boolean stateChanged = composer.f(state);
                current = composer.P();
                if (stateChanged || current == empty) {
                    t36 scope = s43.F();
                    MapperFunction observer = scope != null ? scope.e() : null;
                    t36 previousScope = s43.R(scope);
                    try {
                        current = state.c();
                    } finally {
                        s43.a0(scope, previousScope, observer);
                    }
                    composer.m0(current);
                }
                composer.q(false);
            } else {
                composer.d0(1666827533);
                composer.q(false);
                current = state.c();
            }
            composer.d0(1378811975);
            Object targetState = this.$targetState;
            boolean z2 = AppUtils.objectEquals(current, targetState);
            // Worked case: if current equals targetState the starting level is 1f, otherwise 0f;
            // the same equality test against the remembered target value below gives the end
            // level.
            float currentAlpha = z2 ? 1.0f : 0.0f;
            composer.q(false);
            Float initialAlpha = currentAlpha;
            boolean stateChanged2 = composer.f(state);
            Object remembered = composer.P();
            if (stateChanged2 || remembered == empty) {
                // The jt0 holders built with tags 0 and 1 are rebuilt only when the state object
                // itself changes, so later passes read the same holders' current values.
                remembered = g46.b(new jt0(state, (byte) 0));
                composer.m0(remembered);
            }
            Object targetValue = ((p76) remembered).getValue();
            composer.d0(1378811975);
            float newSrc = AppUtils.objectEquals(targetValue, targetState) ? 1.0f : 0.0f;
            composer.q(false);
            Float targetAlpha = newSrc;
            boolean stateChanged3 = composer.f(state);
            Object remembered2 = composer.P();
            if (stateChanged3 || remembered2 == empty) {
                remembered2 = g46.b(new jt0(state, (byte) 1));
                composer.m0(remembered2);
            }
            kq6 segment = (kq6) ((p76) remembered2).getValue();
            composer.d0(955869654);
            composer.q(false);
            boolean stateChanged4 = composer.f(state);
            Object remembered3 = composer.P();
            // The lq6 is built once per state object, under the same scope switch, from
            // initialAlpha and a spec that converter.a derives from targetAlpha; later passes keep
            // the stored instance and hand the current levels to om6.b instead.
            if (stateChanged4 || remembered3 == empty) {
                t36 scope2 = s43.F();
                MapperFunction observer2 = scope2 != null ? scope2.e() : null;
                t36 previousScope2 = s43.R(scope2);
                lq6 defValue;
                try {
                    sl spec = (sl) converter.a.invoke(targetAlpha);
                    spec.d();
                    defValue = new lq6(state, initialAlpha, spec, converter);
                } finally {
                    s43.a0(scope2, previousScope2, observer2);
                }
                composer.m0(defValue);
                remembered3 = defValue;
            }
            lq6 animation = (lq6) remembered3;
            om6.b(state, animation, initialAlpha, targetAlpha, this.$scope, composer, 0);
            // The effect callback is keyed on both state and animation, so replacing either one
            // yields a new oq6 before registerEffect.
            boolean changed = composer.f(state) | composer.f(animation);
            Object remembered4 = composer.P();
            if (changed || remembered4 == empty) {
                remembered4 = new oq6(state, animation, (byte) 2);
                composer.m0(remembered4);
            }
            AppUtils.registerEffect(animation, (MapperFunction) remembered4, composer);
            boolean animationChanged = composer.f(animation);
            Object remembered5 = composer.P();
            if (animationChanged || remembered5 == empty) {
                remembered5 = new vk(animation, (byte) 3);
                composer.m0(remembered5);
            }
            MapperFunction clip = (MapperFunction) remembered5;
            bx3 modifier = mu6.h0(yw3.a, clip);
            oq3 measurePolicy = o30.c(aq5.X, false);
            int compoundKeyHash = Long.hashCode(composer.T);
            iy4 configuration = composer.l();
            bx3 materializedModifier = mz.Z(composer, modifier);
            rl0.c.getClass();
            composer.g0();
            // S true means a node is being inserted, so k(w93.L0) creates it; otherwise p0
            // continues with the existing node.
            if (composer.S) {
                composer.k(w93.L0);
            } else {
                composer.p0();
            }
            mm6.p(aq5.u0, composer, measurePolicy);
            mm6.p(aq5.t0, composer, configuration);
            Integer hashKey = compoundKeyHash;
            al0 setCompoundHash = aq5.v0;
            // The compound hash is written only on insertion, while measure policy, configuration
            // and modifier go through mm6.p on every pass.
            if (composer.S) {
                composer.b(setCompoundHash, hashKey);
            }
            mm6.m(composer);
            mm6.p(aq5.s0, composer, materializedModifier);
            // $content receives targetState, not the controller's current value, with change flags
            // 0; q(true) then closes the node opened by g0.
            this.$content.h(targetState, composer, noChanges);
            composer.q(true);
        } else {
            composer.X();
        }
        return aw6.a;
    }
}
