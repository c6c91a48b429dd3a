package unnamed;

import com.zenvovia.skyadb.R;

/**
 * One lambda class with three bodies picked by index: 0 wraps a new instance with index 1, 1 draws
 * four settings rows, and any other value draws the screenshot task. The cast applied to each
 * captured field depends on that body.
 */
public final class MultiScreenLambda implements j01 {
    public final int index;
    public final Object capturedHost;
    public final q01 firstContent;
    public final Object capturedState;
    public final q01 secondContent;
    public final q01 thirdContent;

    public MultiScreenLambda(Object capturedHost, q01 firstContent, Object capturedState, q01 secondContent, q01 thirdContent, int index) {
        this.index = index;
        this.capturedHost = capturedHost;
        this.firstContent = firstContent;
        this.capturedState = capturedState;
        this.secondContent = secondContent;
        this.thirdContent = thirdContent;
    }

    @Override public final Object c(Object receiver, Object composerArg, Object changedArg) {
        int caseIndex = this.index;
        // Every path returns sc3.a, whichever branch runs.
        sc3 unit = sc3.a;
        q01 thirdValue = this.thirdContent;
        q01 secondValue = this.secondContent;
        Object stateValue = this.capturedState;
        q01 firstValue = this.firstContent;
        Object hostValue = this.capturedHost;
        switch (caseIndex) {
            case 0:
                {
                    bh1 scope = (bh1) receiver;
                    i11 composer = (i11) composerArg;
                    int changed = ((Integer) changedArg).intValue();
                    // getClass() throws NullPointerException if receiver is null, so a null scope
                    // fails here before anything else runs.
                    scope.getClass();
                    // The second argument is false only when bit 4 of changed is set and bit 0 is
                    // clear: 16 gives false, 17 and 0 give true. When O returns false, R runs in
                    // place of the body.
                    if (composer.O(changed & 1, (changed & 17) != 16)) {
                        // Re-dispatches to index 1 with the same captures in the same slots, so
                        // capturedHost must be a SettingsViewModel and the other four must be e01,
                        // or the casts throw.
                        et.t(null, yv.c0(-1143352014, new MultiScreenLambda((SettingsViewModel) hostValue, (e01) firstValue,
                                (e01) stateValue, (e01) secondValue, (e01) thirdValue,  1), composer),
                                composer, 48);
                    } else {
                        composer.R();
                    }
                    return unit;
                }
            case 1:
                {
                    f10 scope = (f10) receiver;
                    i11 composer = (i11) composerArg;
                    int changed = ((Integer) changedArg).intValue();
                    scope.getClass();
                    if (composer.O(changed & 1, (changed & 17) != 16)) {
                        // Rows appear in call order. Each SettingsFieldLambda gets its own field
                        // index 0 to 3, paired with firstContent, capturedState, secondContent and
                        // thirdContent in that order.
                        et.s(g92.l(),
                                ta2.x(R.string.settings_default_port_title, composer),
                                ta2.x(R.string.settings_default_port_desc, composer),
                                null,
                                yv.c0(1142666820, new SettingsFieldLambda((SettingsViewModel) hostValue, (e01) firstValue, 0), composer),
                                composer, 24576, 8);
                        et.s(ga2.k(),
                                ta2.x(R.string.settings_connection_timeout_title, composer),
                                ta2.x(R.string.settings_connection_timeout_desc, composer),
                                null,
                                yv.c0(470373677, new SettingsFieldLambda((SettingsViewModel) hostValue, (e01) stateValue, 1), composer),
                                composer, 24576, 8);
                        et.s(ga2.k(),
                                ta2.x(R.string.settings_command_timeout_title, composer),
                                ta2.x(R.string.settings_command_timeout_desc, composer),
                                null,
                                yv.c0(-775534260, new SettingsFieldLambda((SettingsViewModel) hostValue, (e01) secondValue, 2), composer),
                                composer, 24576, 8);
                        et.s(g92.l(),
                                ta2.x(R.string.settings_scan_ranges_title, composer),
                                ta2.x(R.string.settings_scan_ranges_desc, composer),
                                null,
                                yv.c0(-2021442197, new SettingsFieldLambda((SettingsViewModel) hostValue, (e01) thirdValue,  3), composer),
                                composer, 24576, 8);
                    } else {
                        composer.R();
                    }
                    return unit;
                }
            default:
                {
                    f10 scope = (f10) receiver;
                    i11 composer = (i11) composerArg;
                    int changed = ((Integer) changedArg).intValue();
                    scope.getClass();
                    if (composer.O(changed & 1, (changed & 17) != 16)) {
                        ts1 baseModifier = ts1.a;
                        ws1 paddedModifier = et.N(baseModifier, 16.0F);
                        e10 rowPolicy = c10.a(new fn(14.0F, new h(5)), l7.c0, composer, 6);
                        // The hash and context are read before a0 opens the node, then written
                        // into it by the setters below.
                        int compositeHash = Long.hashCode(composer.T);
                        h72 compositionContext = composer.l();
                        ws1 rootModifier =  cx.l0(composer, paddedModifier);
                        y30.c.getClass();
                        r40 constructor = x30.b;
                        composer.a0();
                        // S selects k(constructor) or j0 before any setter runs; the setters
                        // depend on that step having happened first.
                        if (composer.S) {
                            composer.k(constructor);
                        } else {
                            composer.j0();
                        }
                        df setMeasurePolicy = x30.f;
                        ga2.y(setMeasurePolicy, composer, rowPolicy);
                        df setCompositionContext = x30.e;
                        ga2.y(setCompositionContext, composer, compositionContext);
                        Integer hashCodeBox = compositeHash;
                        df setHashCode = x30.g;
                        ga2.y(setHashCode, composer, hashCodeBox);
                        i9 setCompositeKey = x30.h;
                        ga2.t(composer, setCompositeKey);
                        df setModifier = x30.d;
                        ga2.y(setModifier, composer, rootModifier);
                        ScreenshotTaskUi.taskHeader(
                                ta2.x(R.string.screenshot_task_title, composer),
                                ta2.x(R.string.screenshot_task_desc, composer),
                                null,
                                composer,
                                0,
                                4);
                        // previewPath is only null-checked here. When it is non-null, the preview
                        // from capturedState is shown and the bottom button is enabled.
                        String screenshotPath = ((ScreenshotUiState) hostValue).screenshotPath;
                        String error = ((ScreenshotUiState) hostValue).previewPath;
                        // Both branches call X with distinct keys, and the single p(false) after
                        // them closes whichever group was opened.
                        if (screenshotPath == null) {
                            composer.X(-395519182);
                            // A null path is replaced by placeholder text, so p73.b always gets a
                            // string.
                            screenshotPath = ta2.x(R.string.screenshot_no_screenshot_yet, composer);
                        } else {
                            composer.X(-395519988);
                        }
                        composer.p(false);
                        p73.b(
                                screenshotPath,
                                null,
                                0L,
                                0L,
                                null,
                                null,
                                0L,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                ((dc3) composer.j(gc3.a)).h,
                                composer,
                                0,
                                0,
                                131070);
                        // Each branch opens and closes its own X group, so the group count stays
                        // balanced even when no preview is drawn.
                        if (error != null) {
                            composer.X(624010577);
                            ScreenshotTaskUi.screenshotPreview((pb) ((d03) stateValue).getValue(), composer, 0);
                            composer.p(false);
                        } else {
                            composer.X(624091301);
                            composer.p(false);
                        }
                        ScreenshotTaskUi.taskStatus(((ScreenshotUiState) hostValue).status, composer, 0);
                        oj2 columnPolicy = nj2.a(new fn(10.0F, new h(5)), l7.Z, composer, 6);
                        int compositeHash2 = Long.hashCode(composer.T);
                        h72 compositionContext2 = composer.l();
                        ws1 rootModifier2 = cx.l0(composer, baseModifier);
                        // This repeats the outer node sequence with a 10.0F gap in place of 14.0F
                        // and the unpadded modifier. It passes the hash and both hash and key
                        // setters to lb2.s in one call.
                        composer.a0();
                        if (composer.S) {
                            composer.k(constructor);
                        } else {
                            composer.j0();
                        }
                        ga2.y(setMeasurePolicy, composer, columnPolicy);
                        ga2.y(setCompositionContext, composer, compositionContext2);
                        lb2.s(compositeHash2, composer, setHashCode, composer, setCompositeKey);
                        ga2.y(setModifier, composer, rootModifier2);
                        lv.a(
                                (tz0) secondValue,
                                new vg1(1.0f, true),
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                ScreenshotTaskUi.rowStartButtonContent,
                                composer, 805306368, 508);
                        // Both row buttons get the same vg1(1.0f, true). Only this one is gated,
                        // by actionEnabled.
                        lv.g(
                                (tz0) thirdValue,
                                new vg1(1.0f, true),
                                ((ScreenshotUiState) hostValue).actionEnabled,
                                null,
                                null,
                                null,
                                null, 
                                ScreenshotTaskUi.rowEndButtonContent,
                                composer, 805306368, 504);
                        // This pairs with the second a0; the later p(true) pairs with the first,
                        // so the bottom button sits in the outer node.
                        composer.p(true);
                        lv.g(
                                (tz0) firstValue,
                                bx2.a,
                                error != null,
                                null,
                                null,
                                null,
                                null,
                                ScreenshotTaskUi.bottomButtonContent,
                                composer, 805306416, 504);
                        composer.p(true);
                    } else {
                        composer.R();
                    }
                    return unit;
                }
        }
    }
}
