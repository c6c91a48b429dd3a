/*
 * Wraps a mode and a collection as a one-argument Dispatcher that always returns a Boolean. Modes
 * 0 and 1 test whether the argument is in the collection; any other mode changes the argument
 * itself.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CollectionPredicate implements Dispatcher {
    public final int mode;
    public final Collection collection;

    public CollectionPredicate(int i, Collection collection) {
        this.mode = i;
        this.collection = collection;
    }

    @Override // unnamed.Dispatcher
    public final Object invoke(Object p0) {
        boolean retainAll;
        switch (mode) {
            case 0:
                retainAll = this.collection.contains(p0);
                break;
            case 1:
                retainAll = this.collection.contains(p0);
                break;
            default:
                // Here p0 must be a List. It is cut down in place to the elements the collection
                // contains, and the result is true only if the list changed.
                retainAll = ((List) p0).retainAll(this.collection);
                break;
        }
        return Boolean.valueOf(retainAll);
    }
}
