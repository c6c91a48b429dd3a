/*
 * A resources-list request whose optional pagination params come from a serializer, with presence
 * given by a seen bitmask.
 */
package unnamed;

@uy5
public final class ListResourcesRequest implements McpRequest {
    public static final ListResourcesRequestCompanion Companion = new ListResourcesRequestCompanion();
    public final PaginatedParams params;
    public final RequestMethod kind;


    public ListResourcesRequest(int seen, PaginatedParams params, RequestMethod kind) {
        // Bit 1 marks params and bit 2 marks kind; a missing params stays null, and a missing kind
        // becomes KnownMethod.ResourcesList.
        this.params = (seen & 1) == 0 ? null : params;
        if ((seen & 2) == 0) {
            this.kind = KnownMethod.ResourcesList;
        } else {
            this.kind = kind;
        }
    }

    @Override
    public final RequestMethod getKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListResourcesRequest)) return false;
        ListResourcesRequest other = (ListResourcesRequest) o;
        // Only params is compared, so kind plays no part in equality. hashCode agrees by hashing
        // params alone, or returning 0 when it is null.
        if (!uk2.J(this.params, other.params)) return false;
        return true;
    }

    @Override
    public final RequestParams getParams() {
        return this.params;
    }

    @Override
    public final int hashCode() {
        PaginatedParams params = this.params;
        if (params == null) {
            return 0;
        }
        return params.hashCode();
    }

    @Override
    public final String toString() {
        return "ListResourcesRequest(params=" + this.params + ")";
    }
}
