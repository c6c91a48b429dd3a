/*
 * Keeps the LAN discovery screen state in one MutableStateFlow, which is exposed read-only through
 * discoveryScope, and rebuilds it from three sources: the typed host text, recent devices and
 * saved ranges. refreshDiscovery turns those sources into at most six distinct ScanRange entries
 * and sets an idle or an error status. startScan reads that list back from the state, and when it
 * finds the list empty it only refreshes instead of scanning. The running scan job is kept in
 * closeListener, and startScan, cancelScan and onCleared each cancel it before going on. mDNS
 * discovery is stopped when the view model is cleared.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.model.AdbDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Builds the list of LAN ranges to scan from typed hosts, recent devices and saved devices, and
 * holds the discovery state; scans them (DiscoveryScan.kt) and lists what mDNS announces.
 */
public final class DiscoveryViewModel extends ViewModel {
    /**
     * Both preferences and settings are filled from the same getSettings() call; refreshDiscovery
     * reads saved ranges through settings.
     */
    public final SettingsRepository preferences;
    public final SettingsRepository settings;
    /**
     * Holds the NsdDiscoveryManager that onCleared stops and refresh restarts.
     */
    public final NsdDiscoveryManager database;
    public final DeviceRepository recentDevices;
    /**
     * The single source of screen state; every change replaces the whole DeviceDiscoveryUiState
     * with a copy, and discoveryScope is its read-only view.
     */
    public final MutableStateFlow discoveryState;
    public final StateFlow discoveryScope;
    public boolean scanStarted;
    /** The running scan (other versions call it scanJob); cancelled when the view model goes. */
    public Job closeListener;
    /**
     * Raw text of typed hosts; refreshDiscovery splits it on newlines, commas and semicolons, both
     * ASCII and full-width.
     */
    public String hostInput;
    /**
     * Recent devices whose host fields feed refreshDiscovery; it starts as an empty list.
     */
    public List recentDevices$delegate;

    public DiscoveryViewModel() {
        SettingsRepository settingsStore = AppContextHolder.services().getSettings();
        SettingsRepository preferencesStore = AppContextHolder.services().getSettings();
        NsdDiscoveryManager discoveryManager = AppContextHolder.services().getDiscovery();
        DeviceRepository database = AppContextHolder.adbRepository();
        // Each getClass() call throws NullPointerException at once if a service came back null,
        // before any field is assigned.
        settingsStore.getClass();
        preferencesStore.getClass();
        discoveryManager.getClass();
        database.getClass();
        this.settings = settingsStore;
        this.preferences = preferencesStore;
        this.database = discoveryManager;
        this.recentDevices = database;
        EmptyList empty = EmptyList.INSTANCE;
        // Every mask test against 0x3ff below is true, so the first state holds an empty range
        // list, port 5555, false, start and end values of 0, empty lists and the idle status.
        EmptyList scanRanges = (0x3ff & 1) != 0 ? empty : null;
        List ports = CollectionsKt.listOf(5555);
        boolean autoStartScan = (0x3ff & 4) == 0;
        int startValue = (0x3ff & 8) != 0 ? 0 : 88;
        int endValue = (0x3ff & 0x10) != 0 ? 0 : 253;
        EmptyList scanRangeWarning = (0x3ff & 0x20) != 0 ? empty : null;
        DeviceStatus warning = (0x3ff & 0x200) != 0 ? IdleState.INSTANCE : null;
        DeviceDiscoveryUiState scanConfig = new DeviceDiscoveryUiState(scanRanges, ports, autoStartScan, startValue, endValue, scanRangeWarning, false, empty, null, warning);
        this.discoveryState = StateFlowKt.MutableStateFlow(scanConfig);
        this.discoveryScope = FlowKt.asStateFlow(this.discoveryState);
        this.recentDevices$delegate = EmptyList.INSTANCE;
        this.hostInput = "";
        // Three jobs start on the view-model scope and end with it; they differ only in the case
        // index 0, 1 or 2 given to DiscoveryJob.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiscoveryJob(this, null, 0));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiscoveryJob(this, null, 1));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiscoveryJob(this, null, 2));
    }

    @Override
    public final void onCleared() {
        // Cancels any running scan and then stops mDNS discovery; a null job means no scan was
        // started or cancelScan has already cleared it.
        Job socketCloseCallback = this.closeListener;
        if (socketCloseCallback != null) {
            socketCloseCallback.cancel((CancellationException) null);
        }
        this.database.stopDiscovery();
    }

    public final void refreshDiscovery() {
        String input = this.hostInput;
        input.getClass();
        // Splits on newline, comma, full-width comma, semicolon and full-width semicolon; for
        // example, "a, b；\nc" gives "a", " b", "" and "c" before trimming.
        Iterable<String> parts = StringsKt.split(input, new String[]{"\n", ",", "，", ";", "；"}, false, 0);
        ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator<String> it = parts.iterator();
        while (it.hasNext()) {
            trimmed.add(StringsKt.trim(it.next()).toString());
        }
        // Drops empty and whitespace-only pieces, such as the one left between a semicolon and a
        // newline.
        ArrayList nonBlank = new ArrayList();
        Iterator trimmedIterator = trimmed.iterator();
        while (trimmedIterator.hasNext()) {
            Object entry = trimmedIterator.next();
            if (!StringsKt.isBlank((String) entry)) {
                nonBlank.add(entry);
            }
        }
        ArrayList parsed = new ArrayList();
        Iterator nonBlankIterator = nonBlank.iterator();
        while (nonBlankIterator.hasNext()) {
            // Entries that parseScanRange rejects (null) are skipped here, with no error shown.
            ScanRange range = ViewUtilsKt.parseScanRange((String) nonBlankIterator.next());
            if (range != null) {
                parsed.add(range);
            }
        }
        // Keeps the first range for each key, so a host typed twice yields one range.
        HashSet seenKeys = new HashSet();
        ArrayList uniqueParsed = new ArrayList();
        Iterator parsedIterator = parsed.iterator();
        while (parsedIterator.hasNext()) {
            Object range = parsedIterator.next();
            if (seenKeys.add(((ScanRange) range).key)) {
                uniqueParsed.add(range);
            }
        }
        // Caps typed ranges at six before any recent or saved ones are added.
        List manualRanges = CollectionsKt.take(uniqueParsed, 6);
        List savedDevices = this.settings.savedDevices();
        Iterable recentDevices = this.recentDevices$delegate;
        ArrayList recentRanges = new ArrayList();
        Iterator recentIterator = recentDevices.iterator();
        while (recentIterator.hasNext()) {
            String address = ((AdbDevice) recentIterator.next()).host;
            address.getClass();
            // Only recent hosts that pass isValid become ranges, built by createRecent with 24 and
            // the recent-device source label.
            ScanRange recentRange = ViewUtilsKt.isValid(address) ? ViewUtilsKt.createRecent(24, R.string.discovery_source_recent_device, address, null) : null;
            if (recentRange != null) {
                recentRanges.add(recentRange);
            }
        }
        // The order is typed, then recent, then saved; the key check below keeps the first
        // occurrence, so a typed range wins over a recent or saved one with the same key.
        List combined = CollectionsKt.plus((java.util.Collection) CollectionsKt.plus((java.util.Collection) manualRanges, (Iterable) recentRanges), (Iterable) savedDevices);
        HashSet seenCombined = new HashSet();
        ArrayList uniqueCombined = new ArrayList();
        Iterator combinedIterator = combined.iterator();
        while (combinedIterator.hasNext()) {
            Object range = combinedIterator.next();
            if (seenCombined.add(((ScanRange) range).key)) {
                uniqueCombined.add(range);
            }
        }
        // The final cap of six is filled in that order: with four typed and three recent ranges,
        // all distinct, two recent ones are kept and no saved ones.
        List ranges = CollectionsKt.take(uniqueCombined, 6);
        MutableStateFlow mutableStateFlow = this.discoveryState;
        DeviceDiscoveryUiState scanConfig = (DeviceDiscoveryUiState) mutableStateFlow.getValue();
        // Mask 510 leaves only bits 0 and 9 clear, the positions that carry the new ranges and the
        // status; an empty list gets the cannot-scan-LAN error with the Wi-Fi hint, and any other
        // list gets idle.
        mutableStateFlow.setValue(
                DeviceDiscoveryUiState.copy(scanConfig, ranges, null, false, 0, 0, null, false, null, null,
                ranges.isEmpty()
                ? new ErrorState(StringResources.getString(R.string.discovery_cannot_scan_lan), StringResources.getString(R.string.discovery_connect_wifi_hint))
                : IdleState.INSTANCE, 510));
    }

    /** Restarts mDNS discovery once it was started, and reads the ranges again (case 4). */
    public final void refresh() {
        if (this.scanStarted) {
            this.database.stopDiscovery();
            this.database.startDiscovery(DiscoveryJob.SERVICE_TYPES);
        }
        refreshDiscovery();
    }

    /** Scans the ranges (case 5): the preparing status first; an earlier scan is cancelled. */
    public final void startScan() {
        // Scans only what the last refresh stored; with no ranges it refreshes, which may set the
        // cannot-scan error, and launches nothing.
        List targets = ((DeviceDiscoveryUiState) this.discoveryState.getValue()).networks;
        if (targets.isEmpty()) {
            refreshDiscovery();
            return;
        }
        Job scanJob = this.closeListener;
        if (scanJob != null) {
            scanJob.cancel((CancellationException) null);
        }
        // Mask 451 applies positions 2 to 5 and 9: true, two zeros, an empty list, and a progress
        // message that includes the number of ranges.
        this.discoveryState.setValue(DeviceDiscoveryUiState.copy((DeviceDiscoveryUiState) this.discoveryState.getValue(), null, null, true, 0, 0,
                EmptyList.INSTANCE, false, null, null,
                new ProgressState(StringResources.getString(R.string.discovery_preparing_scan, targets.size()), null), 451));
        // The returned job is kept so that the next startScan, cancelScan or onCleared can cancel
        // it.
        this.closeListener = DiscoveryScanKt.launchScan(this, targets);
    }

    /** Stops the scan (case 6): the job goes first, so its end can't overwrite discovery_scan_canceled. */
    public final void cancelScan() {
        Job scanJob = this.closeListener;
        if (scanJob != null) {
            scanJob.cancel((CancellationException) null);
        }
        // Clearing the field means a later onCleared or startScan finds no job to cancel.
        this.closeListener = null;
        // Mask 507 applies only the false flag at position 2 and the cancelled message at position
        // 9, so the range list stays for the next scan.
        this.discoveryState.setValue(DeviceDiscoveryUiState.copy((DeviceDiscoveryUiState) this.discoveryState.getValue(), null, null, false, 0, 0,
                null, false, null, null, new MessageState(StringResources.getString(R.string.discovery_scan_canceled)), 507));
    }
}
