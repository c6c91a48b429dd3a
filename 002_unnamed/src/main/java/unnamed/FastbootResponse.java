/*
 * Response contract exposing headers, status code, retry count and reset; the async body and both
 * flows are null unless overridden.
 */
package unnamed;

import java.util.Map;

public interface FastbootResponse {
   default j02 getAsyncBody() {
      return null;
   }

   default MapperFunction getResponseFlow() {
      return null;
   }

   default MapperFunction getErrorFlow() {
      return null;
   }

   Map getHeaders();

   void reset();

   int getStatusCode();

   int getRetryCount();
}
