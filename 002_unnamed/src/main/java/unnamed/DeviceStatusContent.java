/*
 * Renders a DeviceStatus as composable content, with switchId choosing one of two layouts. Case 0
 * draws one padded line whose text and colour depend on the status type. Any other id emits a node
 * of size 18 that shows a connected status's text, or an error's title and detail. Both layouts
 * skip their work when the composer reports no change. Every branch opens and closes its own
 * replace group, so the group structure keeps the same shape whichever status is shown.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.zenvovia.skyadb.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DeviceStatusContent implements Function3 {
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
                // When shouldExecute is false, the group is skipped and the earlier output is kept.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    String text;
                    // Picks the text: the connected text, the error resource formatted with title
                    // and detail, the message, or an empty string for IdleState.
                    if (deviceStatus instanceof ProgressState) {
                        composer.startReplaceGroup(-1638748143);
                        composer.endReplaceGroup();
                        text = ((ProgressState) deviceStatus).message;
                    } else if (deviceStatus instanceof ErrorState) {
                        composer.startReplaceGroup(-1638746592);
                        ErrorState errorState = (ErrorState) deviceStatus;
                        // format is given the composer, so it runs before endReplaceGroup closes this
                        // group.
                        text = ComposeResources.format(R.string.device_status_error_format, new Object[]{errorState.title, errorState.detail}, composer);
                        composer.endReplaceGroup();
                    } else if (deviceStatus instanceof MessageState) {
                        composer.startReplaceGroup(-1638742415);
                        composer.endReplaceGroup();
                        text = ((MessageState) deviceStatus).message;
                    } else {
                        // Any status not matched above ends in noWhenBranchMatched and makes the
                        // method return null.
                        if (!SkyAdbUtils.objectEquals(deviceStatus, IdleState.INSTANCE)) {
                            composer.startReplaceGroup(-1638749930);
                            composer.endReplaceGroup();
                            Unreachable.fail();
                            return null;
                        }
                        composer.startReplaceGroup(738633297);
                        composer.endReplaceGroup();
                        text = "";
                    }
                    long color;
                    // ErrorState takes the error colour; messages, other states and null all use
                    // the muted colour.
                    if (deviceStatus != null) {
                        if (deviceStatus instanceof ErrorState) {
                            composer.startReplaceGroup(-1638737486);
                            color = ((ai0) composer.consume(bi0.a)).d();
                            composer.endReplaceGroup();
                        } else if (deviceStatus instanceof MessageState) {
                            composer.startReplaceGroup(-1638735196);
                            color = ((ai0) composer.consume(bi0.a)).h();
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(-1638733052);
                            color = ((ai0) composer.consume(bi0.a)).h();
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.startReplaceGroup(-1638733052);
                        color = ((ai0) composer.consume(bi0.a)).h();
                        composer.endReplaceGroup();
                    }
                    // Draws the chosen text with padding of 12 and 4 in the chosen colour, and
                    // also passes the primary content colour.
                    r43.f(text, Paddings.paddingXY(Modifier.Companion, 12.0f, 4.0f), color, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, ((Typography) composer.consume(pl6.a)).getBodyMedium(), composer, 48, 24960, 110584);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer3 = (Composer) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                if (composer3.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    // Builds the node's inputs first: a size of 18, a remembered scroll state, and
                    // the composer's key hash, view host and applied modifier.
                    Modifier sizeModifier = Modifiers.size(Modifier.Companion, 18.0f);
                    MeasurePolicy scrollState = RowKt.rowMeasurePolicy(Arrangements.spacedBy(8.0f, Alignment.Companion.getStart()), AdbEnvironment.TOP_BIAS, composer3, 6);
                    int keyHash = Long.hashCode(composer3.getCompositeKeyHashCode());
                    CompositionLocalMap viewHost = composer3.getCurrentCompositionLocalMap();
                    Modifier appliedModifier = ComposedModifierKt.materializeModifier(composer3, sizeModifier);
                    composer3.startReusableNode();
                    // A layout node is created only while inserting; on later passes useNode is
                    // called instead, and then the same setters run.
                    if (composer3.getInserting()) composer3.createNode(ComposeUiNode.Companion.getConstructor()); else composer3.useNode();
                    // Writes the scroll state, view host and key hash, closes that block with
                    // mm6.m, then sets the modifier.
                    mm6.p(AdbEnvironment.SPEC_22, composer3, scrollState);
                    mm6.p(AdbEnvironment.SPEC_21, composer3, viewHost);
                    mm6.p(AdbEnvironment.SPEC_23, composer3, Integer.valueOf(keyHash));
                    mm6.m(composer3);
                    mm6.p(AdbEnvironment.SPEC_20, composer3, appliedModifier);
                    if (deviceStatus != null) {
                        // A connected status shows its text. ErrorState shows its title in the
                        // error colour, then its detail in the muted colour. Any other state, or
                        // null, leaves the node empty.
                        if (deviceStatus instanceof ProgressState) {
                            composer3.startReplaceGroup(-1252081926);
                            r43.f(((ProgressState) deviceStatus).message, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 262142);
                            composer3.endReplaceGroup();
                        } else if (deviceStatus instanceof ErrorState) {
                            composer3.startReplaceGroup(-159761810);
                            ErrorState errorState = (ErrorState) deviceStatus;
                            r43.f(errorState.title, null, ((ai0) composer3.consume(bi0.a)).d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 262138);
                            r43.f(errorState.detail, null, ((ai0) composer3.consume(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((Typography) composer3.consume(pl6.a)).getBodySmall(), composer3, 0, 0, 131066);
                            composer3.endReplaceGroup();
                        } else {
                            composer3.startReplaceGroup(-1252068531);
                            composer3.endReplaceGroup();
                        }
                    } else {
                        composer3.startReplaceGroup(-1252068531);
                        composer3.endReplaceGroup();
                    }
                    // Closes the node opened by startReusableNode.
                    composer3.endNode();
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
        }
        // Both layouts return Unit; only an unmatched status in case 0 returns null.
        return Unit.INSTANCE;
    }
}
