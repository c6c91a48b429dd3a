package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Function1 under the name that the compiled files use for one-argument callbacks.
 */
public interface OutputListener extends Function1 {
}
