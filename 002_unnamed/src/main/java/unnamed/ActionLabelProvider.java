package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Function0 under the name that the compiled files implement, with invoke named create.
 */
public interface ActionLabelProvider extends Function0 {
    Object create();

    @Override
    default Object invoke() {
        return create();
    }
}
