/*
 * View model holding the device service from AppContextHolder, a state flow starting at
 * InitialState and exposed as flow, and an optional temp file; d deletes that file if one is set
 * and clears the reference.
 */
package unnamed;

import java.io.File;

public final class DeviceViewModel extends n17 {
   public File tempFile;
   public final DeviceService scope;
   public final s76 stateFlow;
   public final qc5 flow;

   public DeviceViewModel() {
      this.scope = AppContextHolder.get();
      this.stateFlow = StateFlows.stateFlowOf(new InitialState());
      this.flow = DelayUtils.toFlow(this.stateFlow);
   }

   @Override
   public final void d() {
      File tempFile = this.tempFile;
      if(tempFile != null) {
         tempFile.delete();
      }

      this.tempFile = null;
   }
}
