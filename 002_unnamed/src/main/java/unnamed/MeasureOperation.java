/*
 * Reads a counter and a source location from its context, unwraps results in the table up to the
 * location's index, then stores a running count in the counter. A first pass starts just after the
 * nearest enclosing group and runs to the table's size, adding 1 for each group and sizeAt for
 * other entries, and restarting at zero at each group boundary. A second pass moves from the
 * table's current position to the target index, adding widthAt for each step and restarting at
 * zero when it enters a node whose flag is set. Both passes feed the same total.
 */
package unnamed;

public final class MeasureOperation extends Operation {
    public static final MeasureOperation INSTANCE = new MeasureOperation(0, 2, 1);

    @Override
    public final void apply(OperationContext context, Emitter parent, Table currentTable, Cursor startCursor, Scope scope) {
        // Context slot 0 holds the counter and slot 1 the location whose index bounds the walk.
        Counter counter = (Counter) context.get(0);
        int indexOf = currentTable.indexOf((SourceLocation) context.get(1));
        if (currentTable.size >= indexOf) {
            Checks.check("Check failed");
        }
        ResultUnwrapper.unwrap(currentTable, parent, indexOf);
        int size = currentTable.size;
        int i;
        // walk up to the nearest enclosing group
        for (i = currentTable.head; i >= 0 && !currentTable.isGroup(i); i = currentTable.advance(currentTable.nodes, i)) {
        }
        int i2 = i + 1;
        int i3 = 0;
        while (i2 < size) {
            if (currentTable.isBoundary(size, i2)) {
                if (currentTable.isGroup(i2)) {
                    // A boundary that is a group restarts the count, so only entries after the
                    // last such group are summed.
                    i3 = 0;
                }
                i2++;
                continue;
            }
            // Groups add 1 and other entries add their sizeAt, then the index jumps by that
            // entry's stride.
            i3 += currentTable.isGroup(i2) ? 1 : currentTable.sizeAt(i2);
            i2 += currentTable.strideAt(i2);
        }
        int current;
        while (true) {
            current = currentTable.size;
            // current is re-read from the table on every pass, and the loop ends only once the
            // table's size reaches indexOf.
            if (current >= indexOf) {
                break;
            }
            if (currentTable.isBoundary(indexOf, current)) {
                int i4 = currentTable.size;
                // Each slot takes five ints in nodes; the flag is tested in the slot's second int
                // and only for positions below limit.
                if (i4 < currentTable.limit && (currentTable.nodes[currentTable.slotOf(i4) * 5 + 1] & 0x40000000) != 0) {
                    parent.enterNode(currentTable.elementAt(currentTable.size));
                    i3 = 0;
                }
                currentTable.startGroup();
                continue;
            }
            i3 += currentTable.widthAt();
        }
        if (current != indexOf) {
            Checks.check("Check failed");
        }
        counter.value = i3;
    }

    public MeasureOperation(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
