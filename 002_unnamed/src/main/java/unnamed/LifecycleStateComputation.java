/*
 * Derives a packed int from a position, computed as the value of state.a minus offset. The low
 * bits hold the ordinal of an lf3 state, and the flags 8, 16 and 32 depend on the position and on
 * config.
 */
package unnamed;

public final class LifecycleStateComputation implements uz1 {
   public final b24 config;
   public final int offset;
   public final t24 stateHolder;
   public final b34 state;

   public LifecycleStateComputation(b34 state, int offset, t24 stateHolder, b24 config) {
      this.state = state;
      this.offset = offset;
      this.stateHolder = stateHolder;
      this.config = config;
   }

   // Packs the lifecycle state ordinal with flag bits 8, 16 and 32.
   public final Object c() {
      b34 current = this.state;
      float position = ((Number)current.a.e()).floatValue() - (float)this.offset;
      d34 status = this.stateHolder.b();
      x24 pending = (x24)current.d.getValue();
      boolean hasPending;
      if(pending != null) {
         hasPending = true;
      } else {
         hasPending = false;
      }

      status.getClass();
      int flags;
      lf3 lifecycleState;
      // Example: position 0.3 with status.b false and no pending value gives RESUMED; position 0.6
      // only STARTED; position -1.0 or lower always DESTROYED.
      if(position <= -1.0F) {
         lifecycleState = lf3.DESTROYED;
      } else if(status.b) {
         lifecycleState = lf3.CREATED;
      } else {
         lifecycleState = lf3.STARTED;
         if(position >= -0.5F && position < 0.5F && !hasPending) {
            lifecycleState = lf3.RESUMED;
         }
      }

      flags = lifecycleState.ordinal();
      if(position <= 0.0F) {
         flags |= 8;
      }

      if(this.config.a) {
         // config.b selects the range for flag 16: mode 1 uses the open range (-1, 0), mode 2 uses
         // (-1, 1) without 0; any other mode calls ErrorReporter.b and returns null.
         switch(a24.$EnumSwitchMapping$0[this.config.b.ordinal()]) {
         case 1:
            if(position > -1.0F && position < 0.0F) {
               flags |= 16;
            }
            break;
         case 2:
            if(position > -1.0F && position < 1.0F && !(position == 0.0F)) {
               flags |= 16;
            }
            break;
         default:
            ErrorReporter.b();
            return null;
         }
      }

      // Flag 32 marks a fractional position, so 0.3 sets it while 2.0 and 0 do not.
      if(this.config.d && (position != 0.0F && position != (float)((int)position))) {
         flags |= 32;
      }

      return Integer.valueOf(flags);
   }
}
