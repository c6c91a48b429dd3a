/*
 * View model holding the device service from AppContextHolder, a state flow starting at the
 * no-device DeviceUiState and exposed as flow, and an optional temp file; onCleared deletes that
 * file if one is set and clears the reference. It follows the service's device and connection
 * state (DeviceRefreshLambda 0 and 1) and runs the tab's actions.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.model.OperationStatus;
import com.zenvovia.skyadb.ui.device.DeviceUiState;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DeviceViewModel extends ViewModel {
   public File tempFile;
   public final DeviceService scope;
   public final MutableStateFlow stateFlow;
   public final StateFlow flow;

   public DeviceViewModel() {
      this.scope = AppContextHolder.deviceService();
      this.stateFlow = StateFlowKt.MutableStateFlow(new DeviceUiState());
      this.flow = FlowKt.asStateFlow(this.stateFlow);
      launch(new DeviceRefreshLambda(this, null, 0));
      launch(new DeviceRefreshLambda(this, null, 1));
   }

   private void launch(DeviceRefreshLambda block) {
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
   }

   /** Reads the device's details again; the refreshing flag and message show before any result. */
   public final void refresh() {
      DeviceUiState state = (DeviceUiState) this.stateFlow.getValue();
      this.stateFlow.setValue(state.copy(state.getDeviceName(), state.getConnectionState(), state.getInfo(), true,
              new OperationStatus.Running(StringResources.getString(R.string.device_refreshing)), state.getInfoExpanded()));
      launch(new DeviceRefreshLambda(this, null, 2));
   }

   /** Opens or closes the info section. */
   public final void toggleInfo() {
      DeviceUiState state = (DeviceUiState) this.stateFlow.getValue();
      this.stateFlow.setValue(state.copy(state.getDeviceName(), state.getConnectionState(), state.getInfo(), state.getRefreshing(),
              state.getRefreshStatus(), !state.getInfoExpanded()));
   }

   @Override
   public final void onCleared() {
      File tempFile = this.tempFile;
      if(tempFile != null) {
         tempFile.delete();
      }

      this.tempFile = null;
   }
}
