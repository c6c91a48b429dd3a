/*
 * Wraps an insertion-ordered map of ArgumentValue entries and can produce a copy in which every
 * entry has its final flag set.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ArgumentMap {
   public final LinkedHashMap map;

   public ArgumentMap(LinkedHashMap map) {
      this.map = map;
   }

   // Copies every entry with its last flag set to true
   public final ArgumentMap copy() {
      LinkedHashMap map = this.map;
      // The copy is presized through MapUtils.initialCapacity and keeps key order; type, value
      // holder and required carry over as the same references.
      LinkedHashMap copy = new LinkedHashMap<>(MapUtils.initialCapacity(map.size()));

      for(Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
         Object key = entry.getKey();
         ArgumentValue value = (ArgumentValue)entry.getValue();
         ValueType type = value.type;
         ValueHolder holder = value.value;
         boolean required = value.required;
         copy.put(key, new ArgumentValue(type, holder, required, true));
      }

      return new ArgumentMap(copy);
   }
}
