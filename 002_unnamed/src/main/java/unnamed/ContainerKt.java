/*
 * Supplies a theme to composed content. Container works out which arguments changed and remembers
 * selection colors derived from the primary color. It then provides the palette, spring specs,
 * indication, shapes, selection colors and type scale as composition locals around its content.
 * ContainerWithDefaults reads the spring specs from LocalContainerDefaults and forwards to
 * Container. Both register a restart block so that they can be rerun with the same arguments.
 */
package unnamed;

public abstract class ContainerKt {
    /**
     * Key through which Container provides its SpringSpecs; ContainerWithDefaults consumes it and
     * so takes the specs from an enclosing provider.
     */
    public static final CompositionLocalKey LocalContainerDefaults;

    static {
        CompositionLocals.createLocal(new DefaultValueLambda(8));
        DefaultValueLambda defaultValue = new DefaultValueLambda(9);
        LocalContainerDefaults = new CompositionLocalKey(defaultValue);
    }

    public static final void Container(Palette palette, SpringSpecs springSpecs, ShapeSet shapes, TypeScale typeScale, Composer composer, int changed) {
        n20 theme = StringResources.themeDefaults;
        composer.startRestartGroup(904511636);
        // Record which arguments changed since the last composition.
        int dirty;
        // Each argument has a 3-bit slot: palette bits 1-3, springSpecs 4-6, shapes 7-9, typeScale
        // 10-12, theme 13-15, with bit 0 copied from changed. A slot the caller already filled is
        // kept. Otherwise the composer is asked, and the slot gets its higher code when the
        // argument changed and its lower code when it did not.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(palette) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(springSpecs) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(shapes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(typeScale) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(theme) ? 16384 : 8192;
        }
        // 0x2493 keeps bit 0 and the two low bits of each slot. The result equals 0x2492 only when
        // every slot says unchanged and bit 0 is clear; any other state makes the second argument
        // true.
        if (composer.O(dirty & 1, (dirty & 0x2493) != 9362)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            IndicationSpec indication = Ripples.ripple(7);
            long primary = palette.primary;
            boolean primaryChanged = composer.changed(primary);
            Object remembered = composer.rememberedValue();
            // Selection colors are rebuilt only when the primary color changed or nothing is
            // remembered yet; the second color is the primary at alpha 0.4.
            if (primaryChanged || remembered == ComposerEmpty.empty) {
                remembered = new SelectionColors(primary, ColorMath.withAlpha(0.4F, primary));
                composer.updateRememberedValue(remembered);
            }
            LocalValue[] values = new LocalValue[6];
            SelectionColors selectionColors = (SelectionColors) remembered;
            values[0] = PaletteLocal.local.provides(palette);
            values[1] = ContainerKt.LocalContainerDefaults.provides(springSpecs);
            values[2] = IndicationLocal.local.provides(indication);
            values[3] = ShapeLocal.local.provides(shapes);
            values[4] = SelectionColorsLocal.local.provides(selectionColors);
            values[5] = TypeScaleLocal.local.provides(typeScale);
            CompositionLocals.provide(values, CertificateFactoryHolder.composableLambda(-1750539308, new ThemeContentLambda(2, typeScale), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new RestartLambda(palette, springSpecs, shapes, typeScale, changed, 4);
        }
    }

    public static final void ContainerWithDefaults(Palette palette, ShapeSet shapes, TypeScale typeScale, Composer composer, int changed) {
        n20 theme = StringResources.themeDefaults;
        composer.startRestartGroup(-449719819);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(palette) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(shapes) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(typeScale) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(theme) ? 2048 : 1024;
        }
        if (composer.O(dirty & 1, (dirty & 0x493) != 1170)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            SpringSpecs springSpecs = (SpringSpecs) composer.consume(LocalContainerDefaults);
            // Shifting by 3 moves shapes, typeScale and theme from slots 4-6, 7-9 and 10-12 into
            // Container's 7-9, 10-12 and 13-15, while palette's bits 1-3 stay in place. For
            // example, a changed-shapes code of 32 becomes 256, which is Container's changed code
            // for shapes. Container's springSpecs slot stays 0, so Container compares the consumed
            // specs itself.
            int shifted = dirty << 3;
            Container(palette, springSpecs, shapes, typeScale, composer, shifted & 0xe000 | (dirty & 0xe | shifted & 0x380 | shifted & 0x1c00));
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DefaultsRestartLambda(palette, shapes, typeScale, changed, 10);
        }
    }
}
