/*
 * Compares two types for equality after unwrapping them, with a fresh checker state for each call;
 * the loose and strict variants differ only in the flag given to that state.
 */
package unnamed;

public final class TypeEqualityChecker implements TypeComparator {
    public final TypeRefiner typePreparator = TypeRefiner.DEFAULT;
    public final CacheMap typeEqualityCache = new CacheMap(CacheMap.DEFAULT_CONFIG);

    public final boolean equalsLoose(TypeInstance a, TypeInstance b) {
        TypeCheckState checkerState = CharHelper.createCheckerState(false, null, this.typePreparator, 6);
        return FastbootUsbHelper.equalTypes(checkerState, a.unwrap(), b.unwrap());
    }

    public final boolean equalsStrict(TypeInstance a, TypeInstance b) {
        TypeCheckState checkerState = CharHelper.createCheckerState(true, null, this.typePreparator, 6);
        UnwrappedTypeInstance first = a.unwrap();
        UnwrappedTypeInstance second = b.unwrap();
        // Identical unwrapped instances count as equal without consulting the subtype check.
        if (first == second) {
            return true;
        }
        TypeContext context = checkerState.typeContext;
        return FastbootUsbHelper.TYPE_SUBTYPE_CHECK.isEqual(checkerState, context, first, second);
    }
}
