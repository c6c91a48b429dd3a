/*
 * A request that carries optional roots params and a method name, rebuilt from its serialized form
 * through a presence mask.
 */
package unnamed;

@Serializable
public final class ListRootsRequest implements McpRequest {
   public static final ListRootsRequestCompanion Companion = new ListRootsRequestCompanion();
   public final RootsParams params;
   public final MethodName method;

   public ListRootsRequest(int presentMask, RootsParams params, MethodName method) {
      // Bit 1 marks params as present. When it is clear, params is forced to null even if a value
      // was passed.
      if ((presentMask & 1) == 0) {
         params = null;
      }

      this.params = params;
      // Bit 2 marks method as present. When it is clear, method falls back to Methods.RootsList.
      if ((presentMask & 2) == 0) {
         this.method = Methods.RootsList;
      } else {
         this.method = method;
      }
   }

   @Override
   public final MethodName getMethod() {
      return this.method;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ListRootsRequest)) {
         return false;
      } else if (!AppUtils.objectEquals(this.params, ((ListRootsRequest)other).params)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final RequestParams getParams() {
      return this.params;
   }

   @Override
   public final int hashCode() {
      RootsParams params = this.params;
      if (params == null) {
         return 0;
      }

      return params.hashCode();
   }

   @Override
   public final String toString() {
      return "ListRootsRequest(params=" + this.params + ")";
   }
}
