/*
 * Composable body that shows the context menu popup. When anchorOffset is not the special value
 * checked below, the popup is placed inside a Box layout node offset by that anchor, aligned to
 * the end or start depending on isActive. Otherwise the popup is shown directly with the given
 * modifier. Each branch uses its own replace group and remembers a ContextMenuLambda keyed on
 * state, so the lambda instance survives recompositions.
 */
package unnamed;

public final class ContextMenuContent implements Function2 {
    public final long anchorOffset;
    public final boolean isActive;
    public final Modifier modifier;
    public final ContextMenuState state;

    public ContextMenuContent(long j, boolean z, Modifier modifier, ContextMenuState contextMenuState) {
        this.anchorOffset = j;
        this.isActive = z;
        this.modifier = modifier;
        this.state = contextMenuState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        int flags = (Integer)obj2;
        // The flags decide whether this call must run. When nothing has changed, the whole group
        // is skipped and Unit is returned.
        if (!composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        long j = this.anchorOffset;
        boolean b = this.isActive;
        Modifier modifier = this.modifier;
        ContextMenuState state = this.state;
        Object empty = ComposerKt.EMPTY;
        // Every value except this constant takes the offset branch. The constant takes the plain
        // popup branch.
        if (j != 9205357640488583168L) {
            composer.startReplaceGroup(3458246);
            Alignment alignment = b ? Alignments.END : Alignments.START;
            // The x and y parts are unpacked from the packed long anchor offset.
            Modifier offsetModifier = OffsetModifier.withOffset(modifier, OffsetUtils.getX(j), OffsetUtils.getY(j), 0.0f, 0.0f, 12);
            Object contextMenuMeasurePolicy = BoxLayout.measurePolicy(alignment, AdbEnvironment.LEFT_BIAS, composer, 0);
            int keyHash = Long.hashCode(composer.compositeKeyHash);
            Object all = composer.currentCompositionLocalMap();
            Modifier materialize = ContextsKt.materialize(composer, offsetModifier);

            ComposeConstants.INSTANCE.getClass();

            composer.startNode();
            // When inserting, a new LayoutNode is created. On recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor);
            } else {
                composer.useNode();
            }
            // The measure policy, composition locals and key hash are written to the node before
            // Updater.end, and the materialized modifier after it.
            Updater.set(AdbEnvironment.SPEC_22, composer, contextMenuMeasurePolicy);
            Updater.set(AdbEnvironment.SPEC_21, composer, all);
            Integer boxedKeyHash = keyHash;
            Updater.set(AdbEnvironment.SPEC_23, composer, boxedKeyHash);
            Updater.end(composer);
            Updater.set(AdbEnvironment.SPEC_20, composer, materialize);

            boolean changed = composer.changed(state);
            Object remembered = composer.rememberedValue();
            // A new lambda is built only when state changed or nothing has been remembered yet.
            // Otherwise the remembered instance is reused.
            if (changed || remembered == empty) {
                remembered = new ContextMenuLambda(state, (byte) 0);
                composer.updateRememberedValue(remembered);
            }
            ActionLabelProvider actionLabelProvider = (ActionLabelProvider) remembered;
            ContextMenuPopup.show(ContextMenuDefaults.INSTANCE, actionLabelProvider, b, composer, 6);
            // These calls close the node group and then the replace group, mirroring the order in
            // which they were started.
            composer.endGroup(true);
            composer.endGroup(false);
        } else {
            composer.startReplaceGroup(4389176);
            boolean changed = composer.changed(state);
            Object object = composer.rememberedValue();
            if (changed || object == empty) {
                // The kind byte 1 distinguishes this lambda's behaviour from the offset branch's
                // kind 0.
                object = new ContextMenuLambda(state, (byte) 1);
                composer.updateRememberedValue(object);
            }
            ActionLabelProvider actionLabelProvider2 = (ActionLabelProvider) object;
            ContextMenuPopup.show(modifier, actionLabelProvider2, b, composer, 0);
            composer.endGroup(false);
        }
        return Unit.INSTANCE;
    }
}
