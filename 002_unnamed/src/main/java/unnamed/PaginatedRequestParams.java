/*
 * Immutable request parameters with an optional cursor and an optional meta node, with value-based
 * equality, hashing and a readable string form.
 */
package unnamed;

@SerializableMarker
public final class PaginatedRequestParams implements RequestParams {
    public final String cursor;

    public final ObjectNode meta;

    @Override
    public final String toString() {
        final ObjectNode meta = this.meta;
        return "PaginatedRequestParams(cursor=" + this.cursor + ", meta=" + (meta == null ? "null" : MetaFormatter.format(meta)) + ")";
    }

    @Override
    public final int hashCode() {
        // A null field hashes as 0; the cursor's hash is multiplied by 31 before the hash of
        // meta's entries is added.
        int iHashonly1 = (cursor == null ? 0 : cursor.hashCode()) * 31;
        final ObjectNode node = meta;
        return iHashonly1 + (node != null ? node.entries.hashCode() : 0);
    }

    @Override
    public final boolean equals(final Object that) {
        final boolean z;
        if (this == that) return true;
        if (!(that instanceof PaginatedRequestParams)) return false;
        PaginatedRequestParams other = (PaginatedRequestParams) that;
        if (!SkyAdbUtils.objectEquals(cursor, other.cursor))
            return false;
        final ObjectNode meta = other.meta;
        // Two null metas are equal; one null and one non-null are not.
        if (this.meta == null ) {
        z = meta == null ;
        } else {
            z = meta != null && this.meta.equals(meta);
        }
        if (!z)  return false;
        return true;
    }

    public PaginatedRequestParams(final int i, final String cursor,
               final ObjectNode meta) {
        // Bit 1 of i marks cursor as present and bit 2 marks meta; an unset bit stores null
        // whatever the argument holds. For example, i = 2 keeps only meta.
        if ((i & 1) == 0) {
            this.cursor = null;
        } else {
            this.cursor = cursor;
        }
        if ((i & 2) == 0) {
            this.meta = null;
        } else {
            this.meta = meta;
        }

    }

    public static final PaginatedRequestParamsCompanion Companion = new PaginatedRequestParamsCompanion();

    public PaginatedRequestParams(final String cursor) {
        // Meta always starts null on this path.
        this.cursor = cursor;
        this.meta = null;
    }
}
