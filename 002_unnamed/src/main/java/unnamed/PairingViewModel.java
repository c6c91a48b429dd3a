package unnamed;

import com.zenvovia.skyadb.R;

/**
 * Keeps the pairing form state and a single pairing job slot. The job is cancelled before each
 * submit and in d.
 */
public final class PairingViewModel extends kg3 {
    public vz2 pairingJob;
    public final AppContainer repository;
    public final NsdDiscoveryManager connectionManager;
    public final h03 uiState;
    public final qe2 uiStateFlow;

    public PairingViewModel() {
        AppContainer container = AppGraph.appContainer();
        NsdDiscoveryManager manager = (NsdDiscoveryManager) AppGraph.discoveryManager.getValue();
        this.repository = container;
        this.connectionManager = manager;
        // Every default-argument bit is set, so the form starts empty with no errors.
        this.uiState = StringResources.createStateFlow(new PairingUiState((0x3ff & 1) != 0 ? "" : "192.168.1.999",
                (0x3ff & 2) != 0 ? "" : "70000",
                (0x3ff & 4) == 0 ? "12" : "",
                (0x3ff & 8) != 0 ? null : "\u8bf7\u8f93\u5165\u6b63\u786e\u7684 IPv4 \u5730\u5740",
                (0x3ff & 0x10) != 0 ? null : "\u914d\u5bf9\u7aef\u53e3\u8303\u56f4\u5e94\u4e3a 1-65535",
                (0x3ff & 0x20) != 0 ? null : "\u914d\u5bf9\u7801\u901a\u5e38\u4e3a 6 \u4f4d\u6570\u5b57", false, false,
                null, (0x3ff & 0x200) != 0 ? v32.a : null));
        // Readers observe uiStateFlow; writes go through uiState.
        this.uiStateFlow = tw.g(this.uiState);
    }

    /**
     * A field for which y03.e0 is true raises no message of its own but makes the result invalid.
     * A code where it is false must be exactly 6 characters, so "12345" gets a length error.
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
        StringResource portErrorRes = InputValidators.validatePort(R.string.pairing_port_label, port);
        String portError;
        if (portErrorRes != null) {
            portError = portErrorRes.resolve(AppGraph.context());
        } else {
            portError = null;
        }
        if (!y03.e0(code) && code.length() != 6) {
            codeError = StringResources.getString(R.string.pairing_code_length_hint);
        }
        // The constructor takes isValid second, between the host error and the port error.
        return new ValidationResult(hostError, !y03.e0(host) && !y03.e0(port) && !y03.e0(code) && hostError == null && portError == null && codeError == null, portError, codeError);
    }

    @Override
    public final void d() {
        uc1 job = this.pairingJob;
        if (job != null) {
            job.c(null);
        }
        this.connectionManager.stopDiscovery();
    }

    /**
     * Cancels and drops any earlier job first, then publishes the given values with their errors.
     * This method starts no job itself.
     */
    public final void submitPairing(String host, String port, String code) {
        uc1 job = this.pairingJob;
        if (job != null) {
            job.c(null);
        }
        this.pairingJob = null;
        ValidationResult validation = validateInput(host, port, code);
        h03 state = this.uiState;
        PairingUiState current = (PairingUiState) state.getValue();
        String hostError = validation.hostError;
        String portError = validation.portError;
        String codeError = validation.codeError;
        boolean valid = validation.isValid;
        current.getClass();
        state.j(null, new PairingUiState(host, port, code, hostError, portError, codeError, valid, false, null, v32.a));
    }
}
