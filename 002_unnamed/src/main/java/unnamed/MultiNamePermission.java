/*
 * Permission keyed by a set of names that starts with the constructor's name. Equality and hashing
 * use that set, and getActions reports its toString. implies holds when both names match or when
 * this set contains all of the other's names.
 */
package unnamed;

import java.security.Permission;
import java.util.HashSet;

public final class MultiNamePermission extends Permission {
   public final HashSet names = new HashSet<>();

   public MultiNamePermission(String permissionName) {
      super(permissionName);
      this.names.add(permissionName);
   }

   @Override
   public final boolean equals(Object obj) {
      if(obj instanceof MultiNamePermission) {
         MultiNamePermission other = (MultiNamePermission)obj;
         if(this.names.equals(other.names)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final String getActions() {
      return this.names.toString();
   }

   @Override
   public final int hashCode() {
      return this.names.hashCode();
   }

   @Override
   public final boolean implies(Permission perm) {
      if(perm instanceof MultiNamePermission) {
         MultiNamePermission other = (MultiNamePermission)perm;
         // Only another MultiNamePermission can be implied; for example, names {a, b} imply a
         // permission whose names are {b}.
         if(getName().equals(other.getName()) || this.names.containsAll(other.names)) {
            return true;
         }
      }

      return false;
   }
}
