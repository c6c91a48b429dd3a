package unnamed;

import java.util.ArrayList;

/**
 * The list that buildList fills (ArchiveStreamUtils.newList) and hands on.
 */
public final class ItemListBuilder extends ArrayList<Object> {
}
