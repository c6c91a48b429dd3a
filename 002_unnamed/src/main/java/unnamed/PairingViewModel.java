package unnamed;

import androidx.lifecycle.ViewModel;

import com.zenvovia.skyadb.R;

import java.util.concurrent.CancellationException;

import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Keeps the pairing form state and a single pairing job slot. The job is cancelled before each
 * submit and in onCleared. onPairClicked starts it (PairingJob.kt): the pairing, then the connect port.
 */
public final class PairingViewModel extends ViewModel {
    public Job pairingJob;
    public final AppServices repository;
    public final NsdDiscoveryManager connectionManager;
    public final MutableStateFlow uiState;
    public final StateFlow uiStateFlow;

    public PairingViewModel() {
        AppServices container = AppContextHolder.services();
        NsdDiscoveryManager manager = container.getDiscovery();
        this.repository = container;
        this.connectionManager = manager;
        // Every default-argument bit is set, so the form starts empty with no errors.
        this.uiState = StateFlowKt.MutableStateFlow(new PairingUiState((0x3ff & 1) != 0 ? "" : "192.168.1.999",
                (0x3ff & 2) != 0 ? "" : "70000",
                (0x3ff & 4) == 0 ? "12" : "",
                (0x3ff & 8) != 0 ? null : "\u8bf7\u8f93\u5165\u6b63\u786e\u7684 IPv4 \u5730\u5740",
                (0x3ff & 0x10) != 0 ? null : "\u914d\u5bf9\u7aef\u53e3\u8303\u56f4\u5e94\u4e3a 1-65535",
                (0x3ff & 0x20) != 0 ? null : "\u914d\u5bf9\u7801\u901a\u5e38\u4e3a 6 \u4f4d\u6570\u5b57", false, false,
                null, (0x3ff & 0x200) != 0 ? IdleState.INSTANCE : null));
        // Readers observe uiStateFlow; writes go through uiState.
        this.uiStateFlow = FlowKt.asStateFlow(this.uiState);
    }

    /**
     * A blank field raises no message of its own but makes the result invalid.
     * A code that is not blank must be exactly 6 characters, so "12345" gets a length error.
     */
    public static ValidationResult validateInput(String host, String port, String code) {
        Number hostErrorRes = InputValidators.validateHost(host);
        String codeError = null;
        String hostError;
        if (hostErrorRes != null) {
            hostError = StringResources.getString(hostErrorRes.intValue());
        } else {
            hostError = null;
        }
        UiText portErrorRes = InputValidators.validatePort(R.string.pairing_port_label, port);
        String portError;
        if (portErrorRes != null) {
            portError = portErrorRes.asString(AppContextHolder.context());
        } else {
            portError = null;
        }
        if (!StringsKt.isBlank(code) && code.length() != 6) {
            codeError = StringResources.getString(R.string.pairing_code_length_hint);
        }
        // The constructor takes isValid second, between the host error and the port error.
        return new ValidationResult(hostError, !StringsKt.isBlank(host) && !StringsKt.isBlank(port) && !StringsKt.isBlank(code) && hostError == null && portError == null && codeError == null, portError, codeError);
    }

    @Override
    public final void onCleared() {
        Job job = this.pairingJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        this.connectionManager.stopDiscovery();
    }

    /**
     * Cancels and drops any earlier job first, then publishes the given values with their errors.
     * This method starts no job itself.
     */
    public final void submitPairing(String host, String port, String code) {
        Job job = this.pairingJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        this.pairingJob = null;
        ValidationResult validation = validateInput(host, port, code);
        MutableStateFlow state = this.uiState;
        PairingUiState current = (PairingUiState) state.getValue();
        String hostError = validation.hostError;
        String portError = validation.portError;
        String codeError = validation.codeError;
        boolean valid = validation.isValid;
        current.getClass();
        state.setValue(new PairingUiState(host, port, code, hostError, portError, codeError, valid, false, null, IdleState.INSTANCE));
    }

    /** The IP field: trimmed (ViewActionHandler case 25). */
    public final void onIpChanged(String text) {
        new ViewActionHandler(1, this, PairingViewModel.class, "onIpChanged", "onIpChanged(Ljava/lang/String;)V", 0, 0, 25).invoke(text);
    }

    /** The pairing port field: its digits, at most five (case 26). */
    public final void onPairingPortChanged(String text) {
        new ViewActionHandler(1, this, PairingViewModel.class, "onPairingPortChanged", "onPairingPortChanged(Ljava/lang/String;)V", 0, 0, 26).invoke(text);
    }

    /** The code field: its digits, at most six (case 27). */
    public final void onPairingCodeChanged(String text) {
        new ViewActionHandler(1, this, PairingViewModel.class, "onPairingCodeChanged", "onPairingCodeChanged(Ljava/lang/String;)V", 0, 0, 27).invoke(text);
    }

    /** Pairs with what the form holds once it is valid (the job replaces any earlier one). */
    public final void onPairClicked() {
        PairingUiState state = (PairingUiState) this.uiState.getValue();
        submitPairing(state.getAddress(), state.getPort(), state.getCode());
        PairingUiState checked = (PairingUiState) this.uiState.getValue();
        if (checked.isValid()) {
            this.pairingJob = PairingJobKt.launchPairing(this, checked);
        }
    }

    /**
     * Fills the host and port that the screen was opened with (AdbInstallTask kind 5): both must
     * be given; as submitPairing does, with the code typed so far, then the autofill hint shows.
     */
    public final void autofill(String host, String portText) {
        Integer port = StringsKt.toIntOrNull(portText);
        if (StringsKt.isBlank(host) || port == null) {
            return;
        }
        submitPairing(host, String.valueOf(port), ((PairingUiState) this.uiState.getValue()).getCode());
        PairingUiState checked = (PairingUiState) this.uiState.getValue();
        this.uiState.setValue(new PairingUiState(host, checked.getPort(), checked.getCode(), checked.getHostError(), checked.getPortError(),
                checked.getCodeError(), checked.isValid(), false, null, new MessageState(StringResources.getString(R.string.pairing_autofill_hint))));
    }
}
