/*
 * Immutable snapshot of a device-discovery screen. It holds the network and port lists, scan
 * progress, scan results, mDNS state and an overall status. Updates produce new instances through
 * copy() rather than by changing fields. Equality, hashing and text output cover the ten
 * constructor values.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DeviceDiscoveryUiState {
    public final List networks;
    public final List ports;
    public final boolean scanning;
    public final int scannedCount;
    public final int totalCount;
    public final List results;
    public final boolean mdnsRunning;
    public final List mdnsEndpoints;
    public final String mdnsError;
    public final DeviceStatus status;
    /**
     * Derived from networks as its first element, or null when the list is empty. It is left out
     * of equals and hashCode because it always follows from networks.
     */
    public final ScanRange firstNetwork;

    public DeviceDiscoveryUiState(List networks, List ports, boolean scanning, int scannedCount, int totalCount, List results, boolean mdnsRunning, List mdnsEndpoints, String mdnsError, DeviceStatus status) {
        // These calls reject a null networks, results or status with a NullPointerException.
        // Ports, mdnsEndpoints and mdnsError are not checked here, and mdnsError may be null.
        networks.getClass();
        results.getClass();
        status.getClass();
        this.networks = networks;
        this.ports = ports;
        this.scanning = scanning;
        this.scannedCount = scannedCount;
        this.totalCount = totalCount;
        this.results = results;
        this.mdnsRunning = mdnsRunning;
        this.mdnsEndpoints = mdnsEndpoints;
        this.mdnsError = mdnsError;
        this.status = status;
        this.firstNetwork = (ScanRange) CollectionsKt.firstOrNull(networks);
    }

    // Each set bit of mask keeps the corresponding value of state instead of the given one.
    public static DeviceDiscoveryUiState copy(DeviceDiscoveryUiState state, List networks, List ports, boolean scanning, int scannedCount, int totalCount, List results, boolean mdnsRunning, List mdnsEndpoints, String mdnsError, DeviceStatus status, int mask) {
        // Each value is chosen first and only then null-checked, so a null argument is accepted
        // whenever its mask bit keeps the old value. For example, mask 12 (4 | 8) keeps scanning
        // and scannedCount and takes everything else from the arguments.
        List newNetworks = (mask & 1) != 0 ? state.networks : networks;
        List newPorts = (mask & 2) != 0 ? state.ports : ports;
        boolean newScanning = (mask & 4) != 0 ? state.scanning : scanning;
        int newScannedCount = (mask & 8) != 0 ? state.scannedCount : scannedCount;
        int newTotalCount = (mask & 16) != 0 ? state.totalCount : totalCount;
        List newResults = (mask & 32) != 0 ? state.results : results;
        boolean newMdnsRunning = (mask & 64) != 0 ? state.mdnsRunning : mdnsRunning;
        List newMdnsEndpoints = (mask & 128) != 0 ? state.mdnsEndpoints : mdnsEndpoints;
        String newMdnsError = (mask & 256) != 0 ? state.mdnsError : mdnsError;
        DeviceStatus newStatus = (mask & 512) != 0 ? state.status : status;
        // After merging, the new ports and mdnsEndpoints are also required to be non-null, unlike
        // in the constructor.
        state.getClass();
        newNetworks.getClass();
        newPorts.getClass();
        newResults.getClass();
        newMdnsEndpoints.getClass();
        newStatus.getClass();
        return new DeviceDiscoveryUiState(newNetworks, newPorts, newScanning, newScannedCount, newTotalCount, newResults, newMdnsRunning, newMdnsEndpoints, newMdnsError, newStatus);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDiscoveryUiState)) {
            return false;
        }
        DeviceDiscoveryUiState deviceDiscoveryUiState = (DeviceDiscoveryUiState) obj;
        if (!AppUtils.objectEquals(this.networks, deviceDiscoveryUiState.networks)) {
            return false;
        }
        if (!AppUtils.objectEquals(this.ports, deviceDiscoveryUiState.ports)) {
            return false;
        }
        if (this.scanning != deviceDiscoveryUiState.scanning) {
            return false;
        }
        if (this.scannedCount != deviceDiscoveryUiState.scannedCount) {
            return false;
        }
        if (this.totalCount != deviceDiscoveryUiState.totalCount) {
            return false;
        }
        if (!AppUtils.objectEquals(this.results, deviceDiscoveryUiState.results)) {
            return false;
        }
        if (this.mdnsRunning != deviceDiscoveryUiState.mdnsRunning) {
            return false;
        }
        if (!AppUtils.objectEquals(this.mdnsEndpoints, deviceDiscoveryUiState.mdnsEndpoints)) {
            return false;
        }
        if (!AppUtils.objectEquals(this.mdnsError, deviceDiscoveryUiState.mdnsError)) {
            return false;
        }
        if (!AppUtils.objectEquals(this.status, deviceDiscoveryUiState.status)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declared order with multiplier 31, starting from networks, so the
        // result changes if the field order changes.
        int withScanning = CssWriter.hashWithBoolean(ListFormatter.hash(this.ports, this.networks.hashCode() * 31, 31), 31, this.scanning);
        int withScannedCount = CssWriter.combine(this.scannedCount, withScanning, 31);
        int withTotalCount = CssWriter.combine(this.totalCount, withScannedCount, 31);
        int withMdnsRunning = CssWriter.hashWithBoolean(ListFormatter.hash(this.results, withTotalCount, 31), 31, this.mdnsRunning);
        int withEndpoints = ListFormatter.hash(this.mdnsEndpoints, withMdnsRunning, 31);
        String str = this.mdnsError;
        // A null mdnsError adds 0, and status is added last without a further multiplication.
        return this.status.hashCode() + ((withEndpoints + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "DeviceDiscoveryUiState(networks=" + this.networks + ", ports=" + this.ports + ", scanning=" + this.scanning + ", scannedCount=" + this.scannedCount + ", totalCount=" + this.totalCount + ", results=" + this.results + ", mdnsRunning=" + this.mdnsRunning + ", mdnsEndpoints=" + this.mdnsEndpoints + ", mdnsError=" + this.mdnsError + ", status=" + this.status + ")";
    }
}
