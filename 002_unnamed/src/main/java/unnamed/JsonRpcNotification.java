/*
 * JSON-RPC notification holding a method name, optional params and the protocol version string,
 * with a plain constructor and a bitmask constructor used for deserialisation.
 */
package unnamed;

@uy5
public final class JsonRpcNotification implements JsonRpcMessage {
   public static final JsonRpcNotificationCompanion Companion = new JsonRpcNotificationCompanion();
   public final String method;
   public final JsonParams params;
   public final String jsonrpc;

   /**
    * Bit 1 of seen marks method as present and is required, otherwise throwMissingFields fails.
    * Without bit 2, params is null, and without bit 4, jsonrpc falls back to "2.0". Example: seen
    * 3 keeps method and params and sets jsonrpc to "2.0".
    */
   public JsonRpcNotification(int seen, String method, JsonParams params, String jsonrpc) {
      if(1 != (seen & 1)) {
         SerializationChecks.throwMissingFields(seen, 1, JsonRpcNotificationSerializer.INSTANCE.getDescriptor());
         throw null;
      }

      this.method = method;
      if((seen & 2) == 0) {
         this.params = null;
      } else {
         this.params = params;
      }

      if((seen & 4) == 0) {
         this.jsonrpc = "2.0";
         return;
      }

      this.jsonrpc = jsonrpc;
   }

   @Override
   public final boolean equals(Object other) {
      // Only method and params take part in equality, hashing and toString; jsonrpc is ignored, so
      // notifications that differ only in version compare equal.
      if(this == other) {
         return true;
      }

      if(!(other instanceof JsonRpcNotification)) {
         return false;
      }

      JsonRpcNotification notification = (JsonRpcNotification)other;
      if(!EqualityUtils.areEqual(this.method, notification.method)) {
         return false;
      }

      if(!EqualityUtils.areEqual(this.params, notification.params)) {
         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int result = this.method.hashCode() * 31;
      JsonParams params = this.params;
      return result + (params == null ? 0 : params.hashCode());
   }

   @Override
   public final String toString() {
      return "JSONRPCNotification(method=" + this.method + ", params=" + this.params + ")";
   }

   public JsonRpcNotification(JsonParams params, String method) {
      this.method = method;
      this.params = params;
      this.jsonrpc = "2.0";
   }
}
