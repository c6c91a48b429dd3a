/*
 * Second lambda group of the name FunctionAdapter (the first is the Saver of that name): case 25
 * saves NavigationHost's back stack as JSON, case 3 restarts NavigationHost.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

public final class FunctionAdapter2 implements Function2 {
    public final byte type;
    public final Object captured;
    public final int flags;

    public FunctionAdapter2(Object captured, byte type) {
        this(captured, 0, type);
    }

    public FunctionAdapter2(Object captured, int flags, byte type) {
        this.type = type;
        this.captured = captured;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 25:
                return Json.Default.encodeToString((KSerializer) this.captured, obj2);
            default:
                NavigationKt.NavigationHost((PaddingValues) this.captured, (Composer) obj,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
