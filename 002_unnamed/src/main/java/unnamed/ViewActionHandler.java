package unnamed;

import android.net.Uri;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.R;

import java.util.Iterator;

/**
 * The switchingId picks which callback this object runs; the receiver Q is cast to the type that
 * case expects.
 */
public final class ViewActionHandler extends t01 implements Dispatcher {

    public final int switchingId;

    public ViewActionHandler(int arity, Object receiver, Class owner, String name, String parameters, int signatureFlags, int referenceFlags, int switchingId) {
        super(arity, receiver, owner, name, parameters, signatureFlags, referenceFlags);
        this.switchingId = switchingId;
    }

    @Override // unnamed.Dispatcher
    public final Object invoke(Object p0) {
        sc3 unit = sc3.a;
        Object obj = this.Q;
        switch (this.switchingId) {
            case 0:
                boolean booleanValue = ((Boolean) p0).booleanValue();
                SelectionBase screenModelFacade = (SelectionBase) obj;
                InteractionTable selectionMap = screenModelFacade.pressInteractions;
                if (booleanValue) {
                    screenModelFacade.ensureInitialized();
                } else {
                    if (screenModelFacade.interactionSource != null) {
                        // Walk the metadata eight slots at a time and release every occupied slot
                        Object[] values = selectionMap.values;
                        long[] metadata = selectionMap.metadata;
                        // Metadata is read as 64-bit words of eight one-byte slots; length is the
                        // index of the last group.
                        int length = metadata.length - 2;
                        if (length >= 0) {
                            for (int group = 0; group != length + 1; group++) {
                                long word = metadata[group];
                                // A word whose test equals the mask has no occupied slot and is
                                // skipped entirely.
                                if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                                    // Groups before the last walk 8 slots; the last group (group
                                    // == length) walks 7, and the loop stops after it.
                                    int slotCount = 8 - ((~(group - length)) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        // A slot byte below 128 marks an occupied entry whose
                                        // interaction must be released.
                                        if ((word & 255) < 128) {
                                            InteractionToken interaction = (InteractionToken) values[(group << 3) + slot];
                                            LaunchHelper.launch(screenModelFacade.coroutineScope(), null, new InteractionReleaseTask(screenModelFacade, interaction, null, 0), 3);
                                        }
                                        word >>= 8;
                                    }
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == length) {
                                    break;
                                }
                            }
                        }
                        InteractionToken active = screenModelFacade.activeInteraction;
                        if (active != null) {
                            LaunchHelper.launch(screenModelFacade.coroutineScope(), null, new InteractionReleaseTask(screenModelFacade, active, null, 1), 3);
                        }
                    }
                    // The map and the active interaction are cleared whether or not a source
                    // existed, so a disabled state never keeps stale presses.
                    selectionMap.clear();
                    screenModelFacade.activeInteraction = null;
                    screenModelFacade.resetState();
                }
                return unit;
            case 1:
                String it = (String) p0;
                AppsViewModel apps = (AppsViewModel) obj;
                apps.uiState.update(null, AppsUiState.copy((AppsUiState) apps.uiState.getValue(), null, null, null, new QueryText(it), null, null, false, 119));
                return unit;
            case 2:
                String it2 = (String) p0;
                AppsViewModel apps2 = (AppsViewModel) obj;
                apps2.uiState.update(null, AppsUiState.copy((AppsUiState) apps2.uiState.getValue(), it2, null, null, null, null, null, false, 126));
                return unit;
            case 3:
                AppListFilter filter = (AppListFilter) p0;
                AppsViewModel apps3 = (AppsViewModel) obj;
                apps3.uiState.update(null, AppsUiState.copy((AppsUiState) apps3.uiState.getValue(), null, filter, null, null, null, null, false, 125));
                return unit;
            case 4:
                String it4 = (String) p0;
                AppsViewModel apps4 = (AppsViewModel) obj;
                apps4.runWithProgress(StringResources.format(R.string.apps_launching, new Object[]{it4}), false, new AppCommandTask(apps4, it4, null, 1));
                return unit;
            case 5:
                String it5 = (String) p0;
                AppsViewModel apps5 = (AppsViewModel) obj;
                apps5.runWithProgress(StringResources.format(R.string.apps_stopping, new Object[]{it5}), false, new AppCommandTask(apps5, it5, null, 0));
                return unit;
            case 6:
                String it6 = (String) p0;
                AppsViewModel apps6 = (AppsViewModel) obj;
                apps6.uiState.update(null, AppsUiState.copy((AppsUiState) apps6.uiState.getValue(), null, null, null, null, it6, null, false, 111));
                return unit;
            case 7:
                Uri uri = (Uri) p0;
                AppsViewModel apps7 = (AppsViewModel) obj;

                // With no export target the picker result is ignored; otherwise the target is
                // cleared first, so a null uri only closes the request.
                String selectedPackage = ((AppsUiState) apps7.uiState.getValue()).exportTarget;
                if (selectedPackage != null) {
                    apps7.uiState.update(null, AppsUiState.copy((AppsUiState) apps7.uiState.getValue(), null, null, null, null, null, null, false, 111));
                    if (uri != null) {
                        apps7.uiState.update(null, AppsUiState.copy((AppsUiState) apps7.uiState.getValue(), null, null, null, null, null, new ProgressDialog(StringResources.format(R.string.common_exporting_arg, new Object[]{selectedPackage}), null), false, 95));
                        TaskScope scope = ScopeUtils.scopeOf(apps7);
                        TaskDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
                        // The export runs on the IO dispatcher, while the progress dialog is
                        // already showing.
                        LaunchHelper.launch(scope, IoDispatcherHolder.INSTANCE, new ExportTask(apps7, selectedPackage, uri, null, 1), 2);
                    }
                }
                return unit;
            case 8:
                FileLocation target = (FileLocation) p0;
                ((FileBrowserViewModel) obj).switchLocation(target);
                return unit;
            case 9:
                String folder = (String) p0;
                FileBrowserViewModel fileBrowserViewModel = (FileBrowserViewModel) obj;

                String folderName = StringExt.trim(folder).toString();
                // The name is trimmed and must be non-blank and free of both path separators;
                // "a/b" or "  " gets the invalid-name dialog.
                if (StringExt.isBlank(folderName) || StringExt.contains(folderName, '/') || StringExt.contains(folderName, '\\')) {
                    fileBrowserViewModel.setDialogState(
                            new MessageDialog(
                                    StringResources.get(R.string.files_cannot_create_folder),
                                    StringResources.get(R.string.files_folder_name_invalid)
                            ));
                } else {
                    FileLocation origin = ((FilesUiState) fileBrowserViewModel.uiState.getValue()).location;
                    FilesUiState folderState = (FilesUiState) fileBrowserViewModel.uiState.getValue();
                    // The path is resolved before the progress state is set and is passed to the
                    // task together with the original location.
                    String remotePath = folderState.resolve(folderState.location).path;
                    fileBrowserViewModel.uiState.update(null, FilesUiState.copy((FilesUiState) fileBrowserViewModel.uiState.getValue(), null, null, null, null, false, null, null, null, false, false, null, null, new ProgressDialog(StringResources.format(R.string.files_creating_folder, new Object[]{folderName}), null), false, 12031));
                    LaunchHelper.launch(ScopeUtils.scopeOf(fileBrowserViewModel), null, new CreateFolderTask(origin, fileBrowserViewModel, remotePath, folderName, null, 4), 3);
                }
                return unit;
            case 10:
                String string = (String) p0;
                FileBrowserViewModel fileBrowser = (FileBrowserViewModel) obj;
                fileBrowser.uiState.update(null, FilesUiState.copy((FilesUiState) fileBrowser.uiState.getValue(), null, null, null, null, false, null, null, null, false, false, string, null, null, false, 13311));
                return unit;
            case 11:
                String string2 = (String) p0;
                FileBrowserViewModel fileBrowser2 = (FileBrowserViewModel) obj;
                fileBrowser2.uiState.update(null, FilesUiState.copy((FilesUiState) fileBrowser2.uiState.getValue(), null, null, null, null, false, string2, null, null, false, false, null, null, null, false, 16287));
                return unit;
            case 12:
                FileLocation record = (FileLocation) p0;
                ((FileBrowserViewModel) obj).navigateToParent(record);
                return unit;
            case 13:
                String string3 = (String) p0;
                ConnectViewModel model = (ConnectViewModel) obj;

                // Only the host is trimmed; the port stays as stored.
                String trimmedHost = StringExt.trim(string3).toString();
                model.updateInput(trimmedHost, (((ConnectUiState) model.uiState.getValue()).port));
                return unit;
            case 14:
                String string4 = (String) p0;
                ConnectViewModel model2 = (ConnectViewModel) obj;

                String host = ((ConnectUiState) model2.uiState.getValue()).host;
                StringBuilder sb2 = new StringBuilder();
                // The port keeps digits only, cut to five: "12a34567" becomes "12345".
                for (int index = 0; index < string4.length(); index++) {
                    char charAt = string4.charAt(index);
                    if (Character.isDigit(charAt)) sb2.append(charAt);
                }
                model2.updateInput(host, StringExt.take(5, sb2.toString()));
                return unit;
            case 15:
                String st = (String) p0;
                ConnectViewModel connect = (ConnectViewModel) obj;

                Iterator it7 = ((ConnectUiState) connect.uiState.getValue()).usbDevices.iterator();
                Object found;
                do {
                    if (!it7.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it7.next();
                } while (!((UsbDeviceInfo) found).deviceName.equals(st));
                UsbDeviceInfo entry = (UsbDeviceInfo) found;
                if (entry != null) {
                    // Without permission, the waiting dialog and the device name are stored before
                    // the request, so the result can be matched later.
                    if (entry.permitted) connect.connectUsb(st);
                    else {
                        connect.uiState.update(null, ConnectUiState.copy((ConnectUiState) connect.uiState.getValue(), null, null, null, null, null, null, false, false, new ProgressDialog(StringResources.get(R.string.home_waiting_usb_permission), null), st, 255));
                        UsbGate gate = UsbSupport.gate();
                        gate.permissions.request(st);
                    }
                }
                return unit;
            case 16:
                DeviceEndpoint device = (DeviceEndpoint) p0;
                ConnectViewModel connect2 = (ConnectViewModel) obj;
                connect2.updateInput(device.host, String.valueOf(device.port));
                return unit;
            case 17:
                Throwable it8 = (Throwable) p0;
                ErrorSink sink = (ErrorSink) obj;
                sink.onError(it8);
                return unit;
            case 18:
                String hostInput = (String) p0;
                LocalAppsViewModel store = (LocalAppsViewModel) obj;
                store.uiState.update(null, LocalAppsUiState.copy((LocalAppsUiState) store.uiState.getValue(), hostInput, null, false, null, 14));
                return unit;
            case 19:
                LocalApp item = (LocalApp) p0;

                LocalAppsViewModel store2 = (LocalAppsViewModel) obj;

                // Taps are ignored while a progress dialog is up, which prevents a second export
                // from starting.
                if ((((LocalAppsUiState) store2.uiState.getValue()).dialog) instanceof ProgressDialog) return unit;
                else if (!item.exportable) {
                    store2.uiState.update(null, LocalAppsUiState.copy((LocalAppsUiState) store2.uiState.getValue(), null, null, false, new MessageDialog(StringResources.get(R.string.localapps_unsupported_app), StringResources.get(R.string.localapps_split_apk_hint)), 7));
                    return unit;
                }
                store2.uiState.update(null, LocalAppsUiState.copy((LocalAppsUiState) store2.uiState.getValue(), null, null, false, new ProgressDialog(StringResources.format(R.string.common_exporting_arg, new Object[]{item.label}), null), 7));
                LaunchHelper.launch(ScopeUtils.scopeOf(store2), null, new CoroutineTask(store2, item, null, 12), 3);
                return unit;
            case 20:
                String deviceKey = (String) p0;
                ((MainActivity) obj).requestUsbPermission(deviceKey);
                return unit;
            case 21:
                int intValue = ((Number) p0).intValue();
                ((MainScreenModel) obj).events.post(new PageChange(intValue));
                return unit;
            case 22:
                DownloadSource source = (DownloadSource) p0;
                ApkDownloadViewModel apkDownload = (ApkDownloadViewModel) obj;
                ApkDownloadUiState currentUpdate = (ApkDownloadUiState) apkDownload.uiState.getValue();
                apkDownload.setInput(source, currentUpdate.url, ((ApkDownloadUiState) apkDownload.uiState.getValue()).packageName);
                return unit;
            case 23:
                String urlInput = (String) p0;
                ApkDownloadViewModel apkDownload2 = (ApkDownloadViewModel) obj;
                ApkDownloadUiState currentUpdate2 = (ApkDownloadUiState) apkDownload2.uiState.getValue();
                // URL and package input are trimmed, while the source is stored as given.
                apkDownload2.setInput(currentUpdate2.source, StringExt.trim(urlInput).toString(), ((ApkDownloadUiState) apkDownload2.uiState.getValue()).packageName);
                return unit;
            case 24:
                String packageInput = (String) p0;
                ApkDownloadViewModel apkDownload3 = (ApkDownloadViewModel) obj;
                ApkDownloadUiState currentUpdate3 = (ApkDownloadUiState) apkDownload3.uiState.getValue();
                apkDownload3.setInput(currentUpdate3.source, ((ApkDownloadUiState) apkDownload3.uiState.getValue()).url, StringExt.trim(packageInput).toString());
                return unit;
            case 25:
                String it9 = (String) p0;
                PairingViewModel pairingViewModel = (PairingViewModel) obj;
                pairingViewModel.submitPairing(StringExt.trim(it9).toString(), ((PairingUiState) pairingViewModel.uiState.getValue()).port, ((PairingUiState) pairingViewModel.uiState.getValue()).code);
                return unit;
            case 26:
                String portCode = (String) p0;
                PairingViewModel pairingViewModel2 = (PairingViewModel) obj;
                PairingUiState pairingState = (PairingUiState) pairingViewModel2.uiState.getValue();

                StringBuilder sb3 = new StringBuilder();

                for (int index = 0; index < portCode.length(); index++) {
                    char charAt2 = portCode.charAt(index);
                    if (Character.isDigit(charAt2)) sb3.append(charAt2);
                }

                // The pairing port keeps digits only, at most five.
                String portDigits = StringExt.take(5, sb3.toString());
                pairingViewModel2.submitPairing(pairingState.address, portDigits, ((PairingUiState) pairingViewModel2.uiState.getValue()).code);
                return unit;
            case 27:
                String codeInput = (String) p0;
                PairingViewModel pairingViewModel3 = (PairingViewModel) obj;

                String address = ((PairingUiState) pairingViewModel3.uiState.getValue()).address;
                PairingUiState pairingState3 = (PairingUiState) pairingViewModel3.uiState.getValue();

                StringBuilder sb4 = new StringBuilder();

                for (int index = 0; index < codeInput.length(); index++) {
                    char charAt2 = codeInput.charAt(index);
                    if (Character.isDigit(charAt2)) sb4.append(charAt2);
                }
                // The pairing code keeps digits only, at most six: "12-34 56 78" becomes "123456".
                String codeDigits = StringExt.take(6, sb4.toString());
                pairingViewModel3.submitPairing(address, pairingState3.port, codeDigits);
                return unit;
            case 28:
                String objective = (String) p0;
                AdbDevice adbDevice = (AdbDevice) obj;
                // These last two cases return AdbDevice's result instead of the unit value.
                return AdbDevice.applyName(adbDevice, objective);
            default:
                DeviceEndpoint endpoint = (DeviceEndpoint) p0;
                return AdbDevice.applyEndpoint((AdbDevice) obj, endpoint);
        }
    }
}
