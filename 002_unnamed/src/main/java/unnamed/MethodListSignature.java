/*
 * Builds a descriptor-style string from a class's declared methods, which a SwitchComparator sorts
 * once at construction.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.List;

public final class MethodListSignature extends ColorFormatter {
    public final List<Method> methods;

    public MethodListSignature(final Class<?> clazz) {
        final Method[] declaredMethods = clazz.getDeclaredMethods();
        declaredMethods.getClass();
        this.methods = ArrayHelper.sortedWith(declaredMethods, new SwitchComparator((byte) 24));
    }

    @Override
    public final String describeMethods() {
        // Each method's descriptor is joined with no separator between "<init>(" and ")V".
        return ListUtil.joinToString(this.methods, "", "<init>(", ")V", Transforms.DESCRIPTOR_OF, 24);
    }
}
