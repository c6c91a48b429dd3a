package unnamed;

import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;

/**
 * The runtime's Saver under the names that the compiled files implement: combine saves a value,
 * apply restores it.
 */
public interface zq5 extends Saver<Object, Object> {
    Object apply(Object obj);

    Object combine(SaverScope scope, Object obj);

    @Override
    default Object save(SaverScope scope, Object obj) {
        return combine(scope, obj);
    }

    @Override
    default Object restore(Object obj) {
        return apply(obj);
    }
}
