/*
 * Operation that tells the parent emitter to finish, ignoring the context, table, cursor and
 * scope; one shared INSTANCE.
 */
package unnamed;

public final class EndOperation extends Operation {
    public static final EndOperation INSTANCE = new EndOperation(0, 0, 3);

    @Override
    public final void apply(OperationContext context, Emitter parent, Table currentTable, Cursor startCursor, Scope scope) {
        parent.finish();
    }

    public EndOperation(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
