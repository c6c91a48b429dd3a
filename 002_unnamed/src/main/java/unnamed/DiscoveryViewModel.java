package unnamed;

import com.zenvovia.skyadb.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the list of LAN ranges to scan from typed hosts, recent devices and saved devices, and
 * holds the discovery state.
 */
public final class DiscoveryViewModel extends ViewModel {
    public final PreferencesStore preferences;
    public final SettingsStore settings;
    public final NsdDiscoveryManager database;
    public final AppDatabase recentDevices;
    public final DeviceScope networkState;
    public final MutableStateFlow discoveryState;
    public final CoroutineScope2 discoveryScope;
    public boolean scanStarted;
    public CloseListener closeListener;
    public String hostInput;
    public List recentDevices$delegate;

    public DiscoveryViewModel() {
        SettingsStore settingsStore = (SettingsStore) AppModule.settingsStore.getValue();
        PreferencesStore preferencesStore = (PreferencesStore) AppModule.preferencesStore.getValue();
        NsdDiscoveryManager discoveryManager = (NsdDiscoveryManager) AppModule.discoveryManager.getValue();
        DeviceScope deviceScope = AppModule.deviceScope();
        AppDatabase database = AppModule.appDatabase();
        settingsStore.getClass();
        preferencesStore.getClass();
        discoveryManager.getClass();
        deviceScope.getClass();
        database.getClass();
        this.settings = settingsStore;
        this.preferences = preferencesStore;
        this.database = discoveryManager;
        this.networkState = deviceScope;
        this.recentDevices = database;
        EmptyList empty = EmptyList.INSTANCE;
        EmptyList scanRanges = (0x3ff & 1) != 0 ? empty : null;
        List ports = SaverListFactory.listOf(5555);
        boolean autoStartScan = (0x3ff & 4) == 0;
        int startValue = (0x3ff & 8) != 0 ? 0 : 88;
        int endValue = (0x3ff & 0x10) != 0 ? 0 : 253;
        EmptyList scanRangeWarning = (0x3ff & 0x20) != 0 ? empty : null;
        ScanStatus warning = (0x3ff & 0x200) != 0 ? ScanStatus.NONE : null;
        ScanConfig scanConfig = new ScanConfig(scanRanges, ports, autoStartScan, startValue, endValue, scanRangeWarning, false, empty, null, warning);
        this.discoveryState = StringResources.stateOf(scanConfig);
        this.discoveryScope = ScopeFactory.create(this.discoveryState);
        this.recentDevices$delegate = EmptyList.INSTANCE;
        this.hostInput = "";
        // Three background jobs start at construction and run in the ViewModel scope, so they stop
        // when it is cleared.
        CoroutineLauncher.launch(ViewModelScopes.scopeOf(this), null, new DiscoveryJob(this, null, 0), 3);
        CoroutineLauncher.launch(ViewModelScopes.scopeOf(this), null, new DiscoveryJob(this, null, 1), 3);
        CoroutineLauncher.launch(ViewModelScopes.scopeOf(this), null, new DiscoveryJob(this, null, 2), 3);
    }

    @Override
    public final void onCleared() {
        // The listener is null until it is assigned, so closing is skipped in that case.
        SocketCloseCallback socketCloseCallback = this.closeListener;
        if (socketCloseCallback != null) {
            socketCloseCallback.close(null);
        }
        this.database.stopDiscovery();
    }

    public final void refreshDiscovery() {
        String input = this.hostInput;
        input.getClass();
        // Uses the same separators as the scan-range setting: newline, comma and semicolon, in
        // ASCII or full-width form.
        Iterable<String> parts = Text.split(input, new String[]{"\n", ",", "，", ";", "；"}, 6);
        ArrayList trimmed = new ArrayList(CollectionUtils.collectionSizeOrDefault(parts, 10));
        Iterator<String> it = parts.iterator();
        while (it.hasNext()) {
            trimmed.add(Text.trim(it.next()).toString());
        }
        ArrayList nonBlank = new ArrayList();
        Iterator trimmedIterator = trimmed.iterator();
        while (trimmedIterator.hasNext()) {
            Object entry = trimmedIterator.next();
            if (!Text.isBlankText((String) entry)) {
                nonBlank.add(entry);
            }
        }
        ArrayList parsed = new ArrayList();
        Iterator nonBlankIterator = nonBlank.iterator();
        while (nonBlankIterator.hasNext()) {
            ScanRange range = ViewUtilsKt.parseScanRange((String) nonBlankIterator.next());
            if (range != null) {
                parsed.add(range);
            }
        }
        // Removes duplicates by key; the first occurrence wins.
        HashSet seenKeys = new HashSet();
        ArrayList uniqueParsed = new ArrayList();
        Iterator parsedIterator = parsed.iterator();
        while (parsedIterator.hasNext()) {
            Object range = parsedIterator.next();
            if (seenKeys.add(((ScanRange) range).key)) {
                uniqueParsed.add(range);
            }
        }
        // Typed ranges are capped at six before merging, so they take priority over other sources.
        List manualRanges = Lists.take(6, uniqueParsed);
        List savedDevices = this.settings.savedDevices();
        Iterable recentDevices = this.recentDevices$delegate;
        ArrayList recentRanges = new ArrayList();
        Iterator recentIterator = recentDevices.iterator();
        while (recentIterator.hasNext()) {
            String address = ((RecentDevice) recentIterator.next()).address;
            address.getClass();
            // Recent addresses that fail validation are skipped rather than producing an error.
            ScanRange recentRange = ViewUtilsKt.isValid(address) ? ViewUtilsKt.createRecent(24, R.string.discovery_source_recent_device, address, null) : null;
            if (recentRange != null) {
                recentRanges.add(recentRange);
            }
        }
        // The order is typed, then recent, then saved. Deduplication keeps the earliest, so a
        // typed range hides a recent or saved range with the same key.
        List combined = Lists.plus(Lists.plus(manualRanges, recentRanges), savedDevices);
        HashSet seenCombined = new HashSet();
        ArrayList uniqueCombined = new ArrayList();
        Iterator combinedIterator = combined.iterator();
        while (combinedIterator.hasNext()) {
            Object range = combinedIterator.next();
            if (seenCombined.add(((ScanRange) range).key)) {
                uniqueCombined.add(range);
            }
        }
        // The final cap of six drops saved devices first, then recent ones.
        List ranges = Lists.take(6, uniqueCombined);
        MutableStateFlow mutableStateFlow = this.discoveryState;
        ScanConfig scanConfig = (ScanConfig) mutableStateFlow.getValue();
        // An empty range list shows a warning suggesting a Wi-Fi connection. Otherwise the warning
        // is cleared.
        mutableStateFlow.updateState(null,
                ScanConfig.copy(scanConfig, ranges, null, false, 0, 0, null, false, null, null,
                ranges.isEmpty()
                ? new ScanWarning(StringResources.text(R.string.discovery_cannot_scan_lan), StringResources.text(R.string.discovery_connect_wifi_hint))
                : ScanStatus.NONE, 510));
    }
}
