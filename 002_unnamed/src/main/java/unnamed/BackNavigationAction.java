/*
 * Holds a snapshot list, an Activity and two state holders, and when c() runs it passes all four,
 * in the order received, to NavigationKt.navigateBack and returns aw6.a. The super call hands d12
 * the AdbManagerApp class, the name "back" and a JVM signature whose parameter types
 * (SnapshotStateList, Activity, MutableState, MutableState) line up with the four constructor
 * arguments. The byte kind is stored, but every constructor branch keeps the same values and every
 * branch of c() makes the same call. Two instances built from the same arguments therefore behave
 * alike whatever their kind.
 */
package unnamed;

import android.app.Activity;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BackNavigationAction extends FunctionReferenceImpl implements ActionLabelProvider {
    /**
     * Selects a switch branch in the constructor and in c(). Since all branches match, it changes
     * neither what is stored nor what is called. Byte values outside the listed cases, negatives
     * included, take the default branch.
     */
    public final byte kind;
    /**
     * First argument to navigateBack; the signature string gives its type as SnapshotStateList.
     */
    public final SnapshotStateList snapshotList;
    public final Activity activity;
    /**
     * Third and fourth arguments to navigateBack, both declared as MutableState in the signature
     * string. navigateBack receives them by position, so swapping the two fields swaps its
     * arguments.
     */
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * Arguments are stored unchanged with no null checks, so a null given here reaches
     * navigateBack when c() runs.
     */
    public BackNavigationAction(SnapshotStateList snapshotList, Activity activity, MutableState firstState, MutableState secondState, byte kind) {
        // The two 0 arguments and the signature text go straight to d12. Reordering the
        // constructor parameters without also changing this string would leave the two describing
        // different orders.
        super(0, NavigationKt.class, "back",
                "AdbManagerApp$back(Landroidx/compose/runtime/snapshots/SnapshotStateList;Landroid/app/Activity;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)V",
                0);
        this.kind = kind;
        // Each branch assigns all four final fields before its return, because Java requires that
        // on every path out of a constructor. Kind 0 has no case of its own here and falls into
        // default, while c() lists 0 explicitly.
        switch (kind) {
            case 1: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 2: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 3: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 4: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 5: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 6: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 7: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 8: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 9: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 10: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 11: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 12: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 13: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            case 14: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
            default: {
                this.snapshotList = snapshotList;
                this.activity = activity;
                this.firstState = firstState;
                this.secondState = secondState;
                return;
            }
        }
    }

    // Every kind delegates to the same back handler
    @Override
    public final Object create() {
        // The fields are read into locals before the switch, and every branch returns the same
        // aw6.a.
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState secondState = this.secondState;
        MutableState firstState = this.firstState;
        Activity activity = this.activity;
        SnapshotStateList snapshotList = this.snapshotList;
        switch (kind) {
            case 0: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 1: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 2: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 3: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 4: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 5: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 6: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 7: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 8: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 9: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 10: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 11: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 12: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            case 13: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
            // Kind 14 and any unlisted value, including negative bytes, land here; the call and
            // result match every other branch.
            default: {
                NavigationKt.navigateBack(snapshotList, activity, firstState, secondState);
                return unit;
            }
        }
    }
}
