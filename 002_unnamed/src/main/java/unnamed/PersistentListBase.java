/*
 * Base for lists whose changes produce new lists. Each mutator is abstract and returns a
 * PersistentListBase, while plusAll sends all additions through one builder and builds once.
 * Membership, iteration and sublists are derived from indexOf and listIterator.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class PersistentListBase extends PersistentCollection {
    public abstract PersistentListBase plusElement(Object element);

    public abstract PersistentListBase plusElementAt(int index, Object element);

    public abstract PersistentListBuilder builder();

    public abstract PersistentListBase removeAll(ElementFilter predicate);

    public abstract PersistentListBase removeAt(int index);

    public abstract PersistentListBase set(int index, Object element);

    @Override
    public final boolean contains(Object obj) {
        // Relies on indexOf returning -1 for an absent element.
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterable iterable = (Iterable) collection;
        // An empty collection is always contained. Otherwise the scan stops at the first element
        // that is missing.
        if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object obj : iterable) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    public PersistentListBase plusAll(Collection c) {
        PersistentListBuilder persistentListBuilderBuilder = builder();
        persistentListBuilderBuilder.addAll(c);
        return persistentListBuilderBuilder.build();
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // Wraps this list and the index range in a PersistentSubList.
        return new PersistentSubList(this, fromIndex, toIndex);
    }

    public PersistentListBase() {
        super(0);
    }
}
