/*
 * Runs one of many small actions against a single shared MutableState, with the byte opcode fixed
 * at construction choosing which one each invoke performs. Depending on the opcode, the cell is
 * read as a String, Boolean, StateHandle, callback or listener, so the caller must pair each
 * opcode with a cell holding the matching type. Most write-only actions return Unit.INSTANCE,
 * while the reading ones return the value they fetched.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class ActionRunner implements ActionLabelProvider {
   /**
    * Chooses the case in invoke; values 0 to 28 have their own case and anything else falls to the
    * default.
    */
   public final byte opcode;
   public final MutableState state;

   public ActionRunner(MutableState state, byte opcode) {
      this.opcode = opcode;
      this.state = state;
   }

   @Override
   public final Object create() {
      switch (this.opcode) {
         case (byte)0:
            // Reports whether the cell's string equals "ai", returned in wrapped form.
            return Boolean.valueOf(AppUtils.objectEquals((String)((MutableState)this.state).getValue(), "ai"));
         case (byte)1:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         case (byte)2:
            ((MutableState)this.state).setValue(((Boolean)((MutableState)this.state).getValue()).booleanValue() ^ true);
            return Unit.INSTANCE;
         case (byte)3:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         // Opcodes 4, 5 and 25 require a non-null StateHandle; a null cell goes to the failure and
         // abort calls before the return.
         case (byte)4: {
            Object value = ((MutableState)this.state).getValue();
            if (value == null) {
               Logger2.error("Required value was null.");
               Logger2.abort();
            }

            return value;
         }
         case (byte)5: {
            Object value = ((MutableState)this.state).getValue();
            if (value == null) {
               Logger2.error("Required value was null.");
               Logger2.abort();
            }

            return value;
         }
         case (byte)6: {
            ActionLabelProvider callback = (ActionLabelProvider)((MutableState)this.state).getValue();
            // A null callback is skipped, so this case works when nothing has been stored.
            if (callback != null) {
               callback.invoke();
            }

            return Unit.INSTANCE;
         }
         case (byte)7:
            return (Boolean)((MutableState)this.state).getValue();
         case (byte)8:
            ((MutableState)this.state).setValue(null);
            return Unit.INSTANCE;
         case (byte)9:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         case (byte)10: {
            ActionLabelProvider callback = (ActionLabelProvider)((MutableState)this.state).getValue();
            if (callback != null) {
               callback.invoke();
            }

            // Same as the other callback cases except that it returns true instead of
            // Unit.INSTANCE.
            return true;
         }
         case (byte)11: {
            ActionLabelProvider callback = (ActionLabelProvider)((MutableState)this.state).getValue();
            if (callback != null) {
               callback.invoke();
            }

            return Unit.INSTANCE;
         }
         case (byte)12:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         case (byte)13:
            ((MutableState)this.state).setValue(true);
            return Unit.INSTANCE;
         case (byte)14:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         case (byte)15:
            ((MutableState)this.state).setValue(null);
            return Unit.INSTANCE;
         case (byte)16:
            ((MutableState)this.state).setValue(null);
            return Unit.INSTANCE;
         case (byte)17:
            ((MutableState)this.state).setValue(null);
            return Unit.INSTANCE;
         case (byte)18:
            ((ActionLabelProvider)((MutableState)this.state).getValue()).invoke();
            return Unit.INSTANCE;
         case (byte)19:
            // Runs the stored callback and returns its result cast to ListenerResult.
            return ((ActionLabelProvider)((MutableState)this.state).getValue()).invoke();
         case (byte)20:
            // Builds a new ListenerWrapper around the stored listener on every call.
            return new ListenerWrapper((OutputListener)((MutableState)this.state).getValue());
         case (byte)21: {
            ActionLabelProvider callback = (ActionLabelProvider)((MutableState)this.state).getValue();
            if (callback != null) {
               callback.invoke();
            }

            return Unit.INSTANCE;
         }
         case (byte)22:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         case (byte)23:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         case (byte)24:
            ((MutableState)this.state).setValue(((Boolean)((MutableState)this.state).getValue()).booleanValue() ^ true);
            return Unit.INSTANCE;
         case (byte)25: {
            Object value = ((MutableState)this.state).getValue();
            if (value == null) {
               Logger2.error("Required value was null.");
               Logger2.abort();
            }

            return value;
         }
         case (byte)26:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         case (byte)27:
            ((MutableState)this.state).setValue(true);
            return Unit.INSTANCE;
         case (byte)28:
            ((MutableState)this.state).setValue(false);
            return Unit.INSTANCE;
         default:
            ((MutableState)this.state).setValue(null);
            return Unit.INSTANCE;
      }
   }
}
