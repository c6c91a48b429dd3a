/*
 * Renders a DeviceStatus as composable content, with switchId choosing one of two layouts. Case 0
 * draws one padded line whose text and colour depend on the status type. Any other id emits a node
 * of size 18 that shows a connected status's text, or an error's title and detail. Both layouts
 * skip their work when the composer reports no change. Every branch opens and closes its own
 * replace group, so the group structure keeps the same shape whichever status is shown.
 */
package unnamed;

import com.zenvovia.skyadb.R;

public final class DeviceStatusContent implements Interceptor {
    /**
     * 0 picks the single-line layout; every other value picks the node layout.
     */
    public final byte switchId;
    public final DeviceStatus status;

    public DeviceStatusContent(DeviceStatus deviceStatus, byte b) {
        this.switchId = b;
        this.status = deviceStatus;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte b = this.switchId;
        DeviceStatus deviceStatus = this.status;
        switch (b) {
            case 0:
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                // When shouldUpdate is false, the group is skipped and the earlier output is kept.
                if (composer.shouldUpdate(intValue & 1, (intValue & 17) != 16)) {
                    String text;
                    // Picks the text: the connected text, the error resource formatted with title
                    // and detail, the message, or an empty string for IdleStatus.
                    if (deviceStatus instanceof ConnectedStatus) {
                        composer.startReplaceGroup(-1638748143);
                        composer.endGroup(false);
                        text = ((ConnectedStatus) deviceStatus).text;
                    } else if (deviceStatus instanceof ErrorState) {
                        composer.startReplaceGroup(-1638746592);
                        ErrorState errorState = (ErrorState) deviceStatus;
                        // format is given the composer, so it runs before endGroup closes this
                        // group.
                        text = CharSocketState.format(R.string.device_status_error_format, new Object[]{errorState.title, errorState.detail}, composer);
                        composer.endGroup(false);
                    } else if (deviceStatus instanceof MessageState) {
                        composer.startReplaceGroup(-1638742415);
                        composer.endGroup(false);
                        text = ((MessageState) deviceStatus).message;
                    } else {
                        // Any status not matched above ends in noWhenBranchMatched and makes the
                        // method return null.
                        if (!SkyAdbUtils.objectEquals(deviceStatus, IdleStatus.INSTANCE)) {
                            composer.startReplaceGroup(-1638749930);
                            composer.endGroup(false);
                            Unreachable.noWhenBranchMatched();
                            return null;
                        }
                        composer.startReplaceGroup(738633297);
                        composer.endGroup(false);
                        text = "";
                    }
                    long color;
                    // ErrorState takes the error colour; messages, other states and null all use
                    // the muted colour.
                    if (deviceStatus != null) {
                        if (deviceStatus instanceof ErrorState) {
                            composer.startReplaceGroup(-1638737486);
                            color = ((StatusColors) composer.consume(LocalStatusColors.INSTANCE)).error();
                            composer.endGroup(false);
                        } else if (deviceStatus instanceof MessageState) {
                            composer.startReplaceGroup(-1638735196);
                            color = ((StatusColors) composer.consume(LocalStatusColors.INSTANCE)).muted();
                            composer.endGroup(false);
                        } else {
                            composer.startReplaceGroup(-1638733052);
                            color = ((StatusColors) composer.consume(LocalStatusColors.INSTANCE)).muted();
                            composer.endGroup(false);
                        }
                    } else {
                        composer.startReplaceGroup(-1638733052);
                        color = ((StatusColors) composer.consume(LocalStatusColors.INSTANCE)).muted();
                        composer.endGroup(false);
                    }
                    // Draws the chosen text with padding of 12 and 4 in the chosen colour, and
                    // also passes the primary content colour.
                    BlankLineWriter.write(text, LayoutModifiers.padding(PaddingModifiers.INSTANCE, 12.0f, 4.0f), color, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, ((ContentColors) composer.consume(LocalContentColors.INSTANCE)).primary(), composer, 48, 24960, 110584);
                    break;
                } else {
                    composer.skipCurrentGroup();
                    break;
                }
            default:
                Composer composer3 = (Composer) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                if (composer3.shouldUpdate(intValue2 & 1, (intValue2 & 17) != 16)) {
                    // Builds the node's inputs first: a size of 18, a remembered scroll state, and
                    // the composer's key hash, view host and applied modifier.
                    ComposeModifier sizeModifier = LayoutModifiers.size(SizeModifiers.INSTANCE, 18.0f);
                    ScrollState scrollState = ScrollStates.remember(new ScrollConfig(8.0f, true, new ErrorLog((byte) 4)), AdbEnvironment.TOP_BIAS, composer3, 6);
                    int keyHash = Long.hashCode(composer3.currentKey);
                    ViewHost viewHost = composer3.currentViewHost();
                    ComposeModifier appliedModifier = ContextsKt.applyModifier(composer3, sizeModifier);
                    composer3.startRestartGroup();
                    // A ROOT node is created only while inserting; on later passes skipToGroupEnd
                    // is called instead, and then the same setters run.
                    if (composer3.inserting) composer3.createNode(NodeFactories.ROOT); else composer3.skipToGroupEnd();
                    // Writes the scroll state, view host and key hash, closes that block with
                    // endSetters, then sets the modifier.
                    ComposerSetters.set(AdbEnvironment.SPEC_22, composer3, scrollState);
                    ComposerSetters.set(AdbEnvironment.SPEC_21, composer3, viewHost);
                    ComposerSetters.set(AdbEnvironment.SPEC_23, composer3, Integer.valueOf(keyHash));
                    ComposerSetters.endSetters(composer3);
                    ComposerSetters.set(AdbEnvironment.SPEC_20, composer3, appliedModifier);
                    if (deviceStatus != null) {
                        // A connected status shows its text. ErrorState shows its title in the
                        // error colour, then its detail in the muted colour. Any other state, or
                        // null, leaves the node empty.
                        if (deviceStatus instanceof ConnectedStatus) {
                            composer3.startReplaceGroup(-1252081926);
                            BlankLineWriter.write(((ConnectedStatus) deviceStatus).text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 262142);
                            composer3.endGroup(false);
                        } else if (deviceStatus instanceof ErrorState) {
                            composer3.startReplaceGroup(-159761810);
                            ErrorState errorState = (ErrorState) deviceStatus;
                            BlankLineWriter.write(errorState.title, null, ((StatusColors) composer3.consume(LocalStatusColors.INSTANCE)).error(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 262138);
                            BlankLineWriter.write(errorState.detail, null, ((StatusColors) composer3.consume(LocalStatusColors.INSTANCE)).muted(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((ContentColors) composer3.consume(LocalContentColors.INSTANCE)).secondary(), composer3, 0, 0, 131066);
                            composer3.endGroup(false);
                        } else {
                            composer3.startReplaceGroup(-1252068531);
                            composer3.endGroup(false);
                        }
                    } else {
                        composer3.startReplaceGroup(-1252068531);
                        composer3.endGroup(false);
                    }
                    // Closes the group opened by startRestartGroup.
                    composer3.endGroup(true);
                    break;
                } else {
                    composer3.skipCurrentGroup();
                    break;
                }
        }
        // Both layouts return Unit; only an unmatched status in case 0 returns null.
        return Unit.INSTANCE;
    }
}
