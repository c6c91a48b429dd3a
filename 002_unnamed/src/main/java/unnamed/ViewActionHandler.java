/*
 * Adapts many screen callbacks to one Function1 whose invoke dispatches on switchingId. Most cases
 * cast the argument and forward it to a method of the receiver; some clean the text first by
 * trimming, keeping only digits or capping its length. The download and pairing cases rebuild the
 * full input from the receiver's current UI state and change a single field, so each edit
 * resubmits every field. Case 0 toggles a press-tracking receiver: true initializes it, and false
 * releases and clears every recorded press. Every case returns Unit except the two codec cases,
 * which return what the codec produces.
 */
package unnamed;

import android.net.Uri;

import androidx.collection.MutableLongObjectMap;
import androidx.compose.foundation.interaction.PressInteraction;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.model.AdbDevice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

/**
 * The switchingId picks which callback this object runs; the receiver Q is cast to the type that
 * case expects. Each case is a bound function reference (the name and signature given name the
 * method): where a built view model has that method, the case calls it.
 */
public final class ViewActionHandler extends FunctionReferenceImpl implements Function1 {

    /**
     * Fixed at construction. Values 0 to 28 each have their own case, and any other value runs the
     * encode case at the end.
     */
    public final int switchingId;

    public ViewActionHandler(int arity, Object receiver, Class owner, String name, String parameters, int signatureFlags, int referenceFlags, int switchingId) {
        // Only the standard function-reference fields go to the superclass. The receiver becomes
        // this.receiver, which each case casts.
        super(arity, receiver, owner, name, parameters, signatureFlags);
        this.switchingId = switchingId;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        Object obj = this.receiver;
        switch (this.switchingId) {
            case 0:
                boolean booleanValue = ((Boolean) p0).booleanValue();
                SelectionBase screenModelFacade = (SelectionBase) obj;
                MutableLongObjectMap selectionMap = screenModelFacade.pressInteractions;
                // true only ensures initialization, while false releases the presses and resets
                // the receiver.
                if (booleanValue) {
                    screenModelFacade.ensureInitialized();
                } else {
                    // Releases are launched only when an interaction source is present, but the
                    // clearing after this block runs in either case.
                    if (screenModelFacade.interactionSource != null) {
                        // Walk the metadata eight slots at a time and release every occupied slot
                        Object[] values = selectionMap.values;
                        long[] metadata = selectionMap.metadata;
                        // The scan covers metadata words 0 to length inclusive, which is every
                        // word except the last. With fewer than two words, nothing is scanned.
                        int length = metadata.length - 2;
                        if (length >= 0) {
                            for (int group = 0; group != length + 1; group++) {
                                long word = metadata[group];
                                if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                                    // Every group yields 8 slots except the last one scanned,
                                    // which yields 7. For a group below length the shift gives 0,
                                    // and for the group equal to length it gives 1. With 3
                                    // metadata words, group 0 checks 8 slots and group 1 checks 7.
                                    int slotCount = 8 - ((~(group - length)) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        // A low byte under 128 marks an occupied slot. Shifting by
                                        // 8 then brings the next slot's byte down.
                                        if ((word & 255) < 128) {
                                            // Values are laid out eight per group, so slot 3 of
                                            // group 2 is index 19.
                                            PressInteraction.Press interaction = (PressInteraction.Press) values[(group << 3) + slot];
                                            // Each press is released in its own coroutine on the
                                            // receiver's scope. The task receives 0 here and 1 for
                                            // the active press below.
                                            AbstractCertificateCleaner.launch(screenModelFacade.coroutineScope(), null, new InteractionReleaseTask(screenModelFacade, interaction, null, 0), 3);
                                        }
                                        word >>= 8;
                                    }
                                    if (slotCount != 8) {
                                        // A group with fewer than 8 slots is the last one, so the
                                        // scan stops after it.
                                        break;
                                    }
                                }
                                if (group == length) {
                                    break;
                                }
                            }
                        }
                        PressInteraction.Press active = screenModelFacade.activeInteraction;
                        if (active != null) {
                            AbstractCertificateCleaner.launch(screenModelFacade.coroutineScope(), null, new InteractionReleaseTask(screenModelFacade, active, null, 1), 3);
                        }
                    }
                    // Each launched task already holds its own press reference, so clearing the
                    // map and the active press right after the launches leaves those references
                    // intact.
                    selectionMap.clear();
                    screenModelFacade.activeInteraction = null;
                    screenModelFacade.resetState();
                }
                return unit;
            case 1:
                // Cases 1 to 6 pass the string unchanged to the matching AppsViewModel method.
                String it = (String) p0;
                AppsViewModel apps = (AppsViewModel) obj;
                apps.uninstallApp(it);
                return unit;
            case 2:
                String it2 = (String) p0;
                AppsViewModel apps2 = (AppsViewModel) obj;
                apps2.onQueryChanged(it2);
                return unit;
            case 3:
                AppFilter filter = (AppFilter) p0;
                AppsViewModel apps3 = (AppsViewModel) obj;
                apps3.onFilterChanged(filter);
                return unit;
            case 4:
                String it4 = (String) p0;
                AppsViewModel apps4 = (AppsViewModel) obj;
                apps4.launchApp(it4);
                return unit;
            case 5:
                String it5 = (String) p0;
                AppsViewModel apps5 = (AppsViewModel) obj;
                apps5.forceStopApp(it5);
                return unit;
            case 6:
                String it6 = (String) p0;
                AppsViewModel apps6 = (AppsViewModel) obj;
                apps6.requestExport(it6);
                return unit;
            case 7:
                Uri uri = (Uri) p0;
                AppsViewModel apps7 = (AppsViewModel) obj;

                // With no export target the picker result is ignored; otherwise the target is
                // cleared first, so a null uri only closes the request (exportPendingApp).
                apps7.exportPendingApp(uri);
                return unit;
            case 8:
                // Both location cases hand the ToolLocation straight to the file browser.
                ToolLocation target = (ToolLocation) p0;
                ((FileBrowserViewModel) obj).switchLocation(target);
                return unit;
            case 9:
                String folder = (String) p0;
                FileBrowserViewModel fileBrowserViewModel = (FileBrowserViewModel) obj;

                // The name is trimmed and must be non-blank and free of both path separators;
                // "a/b" or "  " gets the invalid-name dialog (createFolder checks it).
                fileBrowserViewModel.createFolder(folder);
                return unit;
            case 10:
                // Cases 10 and 11 store the raw text without trimming.
                String string = (String) p0;
                FileBrowserViewModel fileBrowser = (FileBrowserViewModel) obj;
                fileBrowser.setRenameInput(string);
                return unit;
            case 11:
                String string2 = (String) p0;
                FileBrowserViewModel fileBrowser2 = (FileBrowserViewModel) obj;
                fileBrowser2.setJumpInput(string2);
                return unit;
            case 12:
                ToolLocation record = (ToolLocation) p0;
                ((FileBrowserViewModel) obj).navigateToParent(record);
                return unit;
            case 13:
                String string3 = (String) p0;
                DeviceConnectViewModel model = (DeviceConnectViewModel) obj;

                // Only the edges are trimmed: " my host " becomes "my host".
                String trimmedHost = StringsKt.trim(string3).toString();
                model.onAddressChanged(trimmedHost);
                return unit;
            case 14:
                String string4 = (String) p0;
                DeviceConnectViewModel model2 = (DeviceConnectViewModel) obj;

                StringBuilder sb2 = new StringBuilder();
                // Every non-digit is dropped and the result is cut to 5 characters: "12:3456x7"
                // becomes "12345", and text with no digits becomes empty.
                for (int index = 0; index < string4.length(); index++) {
                    char charAt = string4.charAt(index);
                    if (Character.isDigit(charAt)) sb2.append(charAt);
                }
                model2.onPortChanged(StringsKt.take(sb2.toString(), 5));
                return unit;
            case 15:
                String st = (String) p0;
                DeviceConnectViewModel connect = (DeviceConnectViewModel) obj;

                // Without permission, the waiting dialog and the device name are stored before
                // the request, so the result can be matched later (onUsbDeviceSelected).
                UsbGate gate = UsbSupport.gate();
                connect.onUsbDeviceSelected(st, gate.permissions);
                return unit;
            case 16:
                AdbDevice device = (AdbDevice) p0;
                DeviceConnectViewModel connect2 = (DeviceConnectViewModel) obj;
                // Fills the address and the port only; the connect is the user's tap.
                connect2.onAddressChanged(device.host);
                // The integer port is passed as its decimal text, which skips the digit filter
                // that case 14 applies to typed input.
                connect2.onPortChanged(String.valueOf(device.port));
                return unit;
            case 17:
                Throwable it8 = (Throwable) p0;
                ErrorSink sink = (ErrorSink) obj;
                // The throwable is forwarded unchanged.
                sink.onError(it8);
                return unit;
            case 18:
                String hostInput = (String) p0;
                LocalAppsViewModel store = (LocalAppsViewModel) obj;
                store.onQueryChange(hostInput);
                return unit;
            case 19:
                ApkExportRequest item = (ApkExportRequest) p0;

                LocalAppsViewModel store2 = (LocalAppsViewModel) obj;

                // Taps are ignored while a progress dialog is up, which prevents a second export
                // from starting; an app that is no single APK gets the split-APK message (install).
                store2.install(item);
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
                DownloadMode source = (DownloadMode) p0;
                ApkDownloadViewModel apkDownload = (ApkDownloadViewModel) obj;
                // Cases 22 to 24 call setInput with the full triple of mode, URL and target path,
                // taking two values from the current state and replacing one. The mode is passed
                // as given, while the URL and the path are trimmed.
                DownloadUiState currentUpdate = (DownloadUiState) apkDownload.getUiState().getValue();
                apkDownload.setInput(source, currentUpdate.getUrl(), ((DownloadUiState) apkDownload.getUiState().getValue()).getTargetPath());
                return unit;
            case 23:
                String urlInput = (String) p0;
                ApkDownloadViewModel apkDownload2 = (ApkDownloadViewModel) obj;
                DownloadUiState currentUpdate2 = (DownloadUiState) apkDownload2.getUiState().getValue();
                apkDownload2.setInput(currentUpdate2.getMode(), StringsKt.trim(urlInput).toString(), ((DownloadUiState) apkDownload2.getUiState().getValue()).getTargetPath());
                return unit;
            case 24:
                String packageInput = (String) p0;
                ApkDownloadViewModel apkDownload3 = (ApkDownloadViewModel) obj;
                DownloadUiState currentUpdate3 = (DownloadUiState) apkDownload3.getUiState().getValue();
                apkDownload3.setInput(currentUpdate3.getMode(), ((DownloadUiState) apkDownload3.getUiState().getValue()).getUrl(), StringsKt.trim(packageInput).toString());
                return unit;
            case 25:
                String it9 = (String) p0;
                PairingViewModel pairingViewModel = (PairingViewModel) obj;
                // Cases 25 to 27 resubmit address, port and code on every edit, taking the other
                // two values from the current state. Here the address is only trimmed.
                pairingViewModel.submitPairing(StringsKt.trim(it9).toString(), ((PairingUiState) pairingViewModel.uiState.getValue()).getPort(), ((PairingUiState) pairingViewModel.uiState.getValue()).getCode());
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

                // The port uses the same filter as the connect port: digits only, at most 5.
                String portDigits = StringsKt.take(sb3.toString(), 5);
                pairingViewModel2.submitPairing(pairingState.getAddress(), portDigits, ((PairingUiState) pairingViewModel2.uiState.getValue()).getCode());
                return unit;
            case 27:
                String codeInput = (String) p0;
                PairingViewModel pairingViewModel3 = (PairingViewModel) obj;

                String address = ((PairingUiState) pairingViewModel3.uiState.getValue()).getAddress();
                PairingUiState pairingState3 = (PairingUiState) pairingViewModel3.uiState.getValue();

                StringBuilder sb4 = new StringBuilder();

                for (int index = 0; index < codeInput.length(); index++) {
                    char charAt2 = codeInput.charAt(index);
                    if (Character.isDigit(charAt2)) sb4.append(charAt2);
                }
                // The code keeps digits only, at most 6: "12 34 56 78" becomes "123456".
                String codeDigits = StringsKt.take(sb4.toString(), 6);
                pairingViewModel3.submitPairing(address, pairingState3.getPort(), codeDigits);
                return unit;
            case 28:
                String objective = (String) p0;
                DeviceCodec adbDevice = (DeviceCodec) obj;
                // These last two cases return the codec's result instead of the unit value.
                return adbDevice.decodeDevice(objective);
            default:
                AdbDevice endpoint = (AdbDevice) p0;
                // Any switchingId above 28, or a negative one, reaches here and encodes the
                // device.
                return ((DeviceCodec) obj).encodeDevice(endpoint);
        }
    }
}
