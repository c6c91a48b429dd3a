/*
 * Routes one-argument callbacks to methods on a bound receiver, picking the branch by a functionId
 * fixed at construction. The constructor passes its other arguments unchanged to
 * FunctionReferenceImpl, from which this.receiver comes. Each branch casts the receiver to the type
 * it expects, so an id paired with the wrong receiver fails with ClassCastException. Most branches
 * forward the argument to the view model's method that does the work, or write an updated copy of
 * a view model's state into its MutableStateFlow holder. Branches with no result return
 * Unit.INSTANCE.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.model.OperationStatus;

import io.ktor.client.engine.okhttp.OkHttpConfig;
import io.ktor.client.engine.okhttp.OkHttpEngine;
import io.ktor.client.plugins.HttpTimeoutConfig;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.sync.Semaphore;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class ReceiverInvoker extends FunctionReferenceImpl implements Function1 {
    /**
     * Ids 0 to 28 have their own cases; every other value, including negatives, falls to the
     * default branch, which edits EditorState's third field.
     */
    public final byte functionId;

    public ReceiverInvoker(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.functionId = b;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.functionId) {
            case 0:
                Throwable it = (Throwable) obj;
                // The semaphore's cancellation handler: the permit of a cancelled acquire goes back.
                ((Semaphore) this.receiver).release();
                return Unit.INSTANCE;
            case 1:
                t43 content = (t43) obj;
                // The getClass calls on receiver and argument throw NullPointerException for null
                // before any delegation happens; the other branches rely on the same idiom.
                u43 contentOwner = (u43) this.receiver;
                contentOwner.getClass();
                content.getClass();
                return contentOwner.a(content);
            case 2:
                i14 option = (i14) obj;
                option.getClass();
                // Cases 2 and 3 differ only in calling N or O on fb3, and both return that call's
                // result instead of Unit.INSTANCE.
                return ((fb3) this.receiver).N(option);
            case 3:
                i14 selection = (i14) obj;
                selection.getClass();
                return ((fb3) this.receiver).O(selection);
            case 4:
                String value = (String) obj;
                value.getClass();
                LocalAppsViewModel localAppsViewModel = (LocalAppsViewModel) this.receiver;
                localAppsViewModel.getClass();
                // Only the query changes (the state's update retries until its compare-and-set succeeds).
                localAppsViewModel.onQueryChange(value);
                return Unit.INSTANCE;
            case 5:
                ApkExportRequest exportRequest = (ApkExportRequest) obj;
                exportRequest.getClass();
                final LocalAppsViewModel localAppsViewModel2 = (LocalAppsViewModel) this.receiver;
                localAppsViewModel2.getClass();
                // While the status is Running the request is dropped, so only one export runs at a
                // time. Unsupported requests only set an Error built from the unsupported-app and
                // split-APK strings; no task starts. Otherwise the Running status is stored before
                // the export job is launched, so the guard already rejects any request that arrives
                // while it runs (install).
                localAppsViewModel2.install(exportRequest);
                return Unit.INSTANCE;
            case 6:
                String deviceAddress = (String) obj;
                deviceAddress.getClass();
                ((MainActivity) this.receiver).requestUsbPermission(deviceAddress);
                return Unit.INSTANCE;
            case 7:
                int errorMessageResId = ((Number) obj).intValue();
                MirrorViewModel mirrorViewModel = (MirrorViewModel) this.receiver;
                mirrorViewModel.getClass();
                // The built mirror sends each touch on its own (no pending batch of moves to clear)
                // and shows an error as its status: the message replaces the status in one
                // compare-and-set, the video's size and frame count stay.
                OperationStatus errorEvent = new OperationStatus.Error(AppUtils.getStringRes(errorMessageResId), "");
                MutableStateFlow mirrorState = mirrorViewModel.uiState;
                MirrorUiState shown;
                // Retry until the compare-and-set succeeds.
                do {
                    shown = (MirrorUiState) mirrorState.getValue();
                } while (!mirrorState.compareAndSet(shown, new MirrorUiState(errorEvent, shown.width, shown.height, shown.frames)));
                return Unit.INSTANCE;
            case 8:
                HttpTimeoutConfig timeoutConfig = (HttpTimeoutConfig) obj;
                OkHttpConfig k = ((OkHttpEngine) this.receiver).getConfig();
                k.getClass();
                // A fresh builder with OkHttp's defaults is taken on every call, its dispatcher is
                // set, and the engine's config block may then adjust it before any timeouts are
                // applied.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.dispatcher(new Dispatcher());
                k.getConfig$ktor_client_okhttp().invoke(builder);
                // Timeouts are written after the config block runs, so non-null fields of
                // timeoutConfig override the timeouts it set; a null config or null fields leave
                // the builder as the block left it.
                if (timeoutConfig != null) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    Number l = timeoutConfig.getConnectTimeoutMillis();
                    if (l != null) {
                        long millis = l.longValue();
                        HttpTimeoutConfig.Companion timeoutDefaults = HttpTimeoutConfig.Companion;
                        // Long.MAX_VALUE (infinite) becomes 0, OkHttp's no timeout; e.g. 5000
                        // passes through unchanged.
                        if (millis == Long.MAX_VALUE) {
                            millis = 0;
                        }
                        unit.getClass();
                        builder.connectTimeout(millis, unit);
                    }
                    Number l2 = timeoutConfig.getSocketTimeoutMillis();
                    if (l2 != null) {
                        long millis2 = l2.longValue();
                        HttpTimeoutConfig.Companion timeoutDefaults2 = HttpTimeoutConfig.Companion;
                        if (millis2 == Long.MAX_VALUE) {
                            millis2 = 0;
                        }
                        unit.getClass();
                        builder.readTimeout(millis2, unit);
                        // The socket timeout feeds both read and write; millis2 can no longer be
                        // Long.MAX_VALUE here, so the write timeout gets the same value.
                        builder.writeTimeout(millis2 != Long.MAX_VALUE ? millis2 : 0L, unit);
                    }
                }
                return builder.build();
            case 9:
                DownloadMode url = (DownloadMode) obj;
                url.getClass();
                ApkDownloadViewModel apkDownloadViewModel = (ApkDownloadViewModel) this.receiver;
                apkDownloadViewModel.getClass();
                MutableStateFlow downloadState = apkDownloadViewModel.getUiState();
                // Cases 9 to 11 each set the download's input with one of mode, URL or target path
                // replaced and the other two reread from the current DownloadUiState; URL and
                // target path pass through StringUtil.trim, but the mode does not.
                apkDownloadViewModel.setInput(url, ((DownloadUiState) downloadState.getValue()).getUrl(), ((DownloadUiState) downloadState.getValue()).getTargetPath());
                return Unit.INSTANCE;
            case 10:
                String path = (String) obj;
                path.getClass();
                ApkDownloadViewModel apkDownloadViewModel2 = (ApkDownloadViewModel) this.receiver;
                apkDownloadViewModel2.getClass();
                MutableStateFlow downloadState2 = apkDownloadViewModel2.getUiState();
                apkDownloadViewModel2.setInput(((DownloadUiState) downloadState2.getValue()).getMode(), StringUtil.trim(path).toString(), ((DownloadUiState) downloadState2.getValue()).getTargetPath());
                return Unit.INSTANCE;
            case 11:
                String filename = (String) obj;
                filename.getClass();
                ApkDownloadViewModel apkDownloadViewModel3 = (ApkDownloadViewModel) this.receiver;
                apkDownloadViewModel3.getClass();
                MutableStateFlow downloadState3 = apkDownloadViewModel3.getUiState();
                apkDownloadViewModel3.setInput(((DownloadUiState) downloadState3.getValue()).getMode(), ((DownloadUiState) downloadState3.getValue()).getUrl(), StringUtil.trim(filename).toString());
                return Unit.INSTANCE;
            case 12:
                String s = (String) obj;
                s.getClass();
                PairingViewModel pairingViewModel = (PairingViewModel) this.receiver;
                pairingViewModel.getClass();
                // Only the host passes through trim; the stored port and code are kept as they are.
                String value5 = StringUtil.trim(s).toString();
                MutableStateFlow pairingState = pairingViewModel.uiState;
                pairingViewModel.submitPairing(value5, ((PairingUiState) pairingState.getValue()).getPort(), ((PairingUiState) pairingState.getValue()).getCode());
                return Unit.INSTANCE;
            case 13:
                String input = (String) obj;
                input.getClass();
                PairingViewModel pairingViewModel2 = (PairingViewModel) this.receiver;
                pairingViewModel2.getClass();
                MutableStateFlow pairingState2 = pairingViewModel2.uiState;
                String host = ((PairingUiState) pairingState2.getValue()).getAddress();
                StringBuilder sb = new StringBuilder();
                int length = input.length();
                // Non-digits are dropped before take is called with 5; e.g. input "12a34" becomes
                // "1234" before that call.
                for (int i3 = 0; i3 < length; i3++) {
                    char charAt = input.charAt(i3);
                    if (Character.isDigit(charAt)) {
                        sb.append(charAt);
                    }
                }
                pairingViewModel2.submitPairing(host, StringsKt.take(sb.toString(), 5), ((PairingUiState) pairingState2.getValue()).getCode());
                return Unit.INSTANCE;
            case 14:
                String input2 = (String) obj;
                input2.getClass();
                PairingViewModel pairingViewModel3 = (PairingViewModel) this.receiver;
                pairingViewModel3.getClass();
                MutableStateFlow pairingState3 = pairingViewModel3.uiState;
                String host2 = ((PairingUiState) pairingState3.getValue()).getAddress();
                String portText = ((PairingUiState) pairingState3.getValue()).getPort();
                StringBuilder sb2 = new StringBuilder();
                int length2 = input2.length();
                for (int i5 = 0; i5 < length2; i5++) {
                    char charAt2 = input2.charAt(i5);
                    if (Character.isDigit(charAt2)) {
                        sb2.append(charAt2);
                    }
                }
                // Same digit filter as the port branch, but with 6 passed to take; host and port are
                // reread from state.
                pairingViewModel3.submitPairing(host2, portText, StringsKt.take(sb2.toString(), 6));
                return Unit.INSTANCE;
            case 15:
                String text = (String) obj;
                text.getClass();
                ((md5) this.receiver).getClass();
                // Cases 15 and 17 are identical: the string goes straight to md5.hashText.
                return md5.hashText(text);
            case 16:
                z6 keyPair = (z6) obj;
                keyPair.getClass();
                ((md5) this.receiver).getClass();
                // Fields a, b and c go through md5.hashValue and d is turned into text; the four
                // strings are passed in that order to CollectionsKt.joinToString together with "|".
                return CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{md5.hashValue(keyPair.a), md5.hashValue(keyPair.b), md5.hashValue(keyPair.c), String.valueOf(keyPair.d)}), "|", "", "", -1, "...", null);
            case 17:
                String key = (String) obj;
                key.getClass();
                ((md5) this.receiver).getClass();
                return md5.hashText(key);
            case 18:
                KeyCode target = (KeyCode) obj;
                target.getClass();
                RemoteViewModel remoteViewModel = (RemoteViewModel) this.receiver;
                remoteViewModel.getClass();
                // sendKey resolves the label once, shows the sending status (a RemoteState built
                // from the progress value alone, not copied from the current state) and starts the
                // send.
                remoteViewModel.sendKey(target);
                return Unit.INSTANCE;
            case 19:
                String value6 = (String) obj;
                value6.getClass();
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.receiver;
                settingsViewModel.getClass();
                // Port text keeps digits only, at most five; a blank field has no error, a number
                // outside 1 to 65535 gets the not-a-number or out-of-range error, and the text is
                // stored even when it failed validation. The port is saved only when it parses and
                // passes: "8080" saves it, "0" and "70000" do not. SettingsViewModel.updateDefaultPort
                // does all of that.
                settingsViewModel.updateDefaultPort(value6);
                return Unit.INSTANCE;
            case 20:
                String value7 = (String) obj;
                value7.getClass();
                SettingsViewModel settingsViewModel2 = (SettingsViewModel) this.receiver;
                settingsViewModel2.getClass();
                // Cases 20 and 21 differ only in the timeout they update (1 to 600 seconds): the
                // connection timeout versus the command timeout.
                settingsViewModel2.updateConnectionTimeoutSeconds(value7);
                return Unit.INSTANCE;
            case 21:
                String value8 = (String) obj;
                value8.getClass();
                SettingsViewModel settingsViewModel3 = (SettingsViewModel) this.receiver;
                settingsViewModel3.getClass();
                settingsViewModel3.updateCommandTimeoutSeconds(value8);
                return Unit.INSTANCE;
            case 22:
                String rawValue = (String) obj;
                rawValue.getClass();
                SettingsViewModel settingsViewModel4 = (SettingsViewModel) this.receiver;
                settingsViewModel4.getClass();
                // The text is rejoined from its lines with a newline between them and stored even
                // if the ranges fail validation; the save runs only when every range passes.
                // SettingsViewModel.updateScanRanges does both.
                settingsViewModel4.updateScanRanges(rawValue);
                return Unit.INSTANCE;
            case 23:
                ThemeMode newValue = (ThemeMode) obj;
                newValue.getClass();
                SettingsViewModel settingsViewModel5 = (SettingsViewModel) this.receiver;
                settingsViewModel5.getClass();
                // Cases 23 and 24 store the new value, then always save it, with no validation
                // step.
                settingsViewModel5.updateThemeMode(newValue);
                return Unit.INSTANCE;
            case 24:
                MirrorQualityPreset newValue2 = (MirrorQualityPreset) obj;
                newValue2.getClass();
                SettingsViewModel settingsViewModel6 = (SettingsViewModel) this.receiver;
                settingsViewModel6.getClass();
                settingsViewModel6.updateMirrorQualityPreset(newValue2);
                return Unit.INSTANCE;
            case 25:
                AppLanguage config = (AppLanguage) obj;
                config.getClass();
                ((SettingsViewModel) this.receiver).getClass();

                String str = config.getTag();
                // A null tag maps to the empty list; any other tag goes through forLanguageTags.
                LocaleListCompat languageTag = str == null ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(str);

                // On API 33 and up, the tags go to the LocaleManager from
                // getLocaleManagerForApplication(), and nothing happens if that is null. On older
                // releases the value is stored in sRequestedAppLocales under the delegates' lock
                // and applied, but only when it differs from the stored value.
                if (Build.VERSION.SDK_INT >= 33) {
                    Object localeManager = AppCompatDelegate.getLocaleManagerForApplication();
                    if (localeManager != null) {
                        AppCompatDelegate.Api33Impl.localeManagerSetApplicationLocales(localeManager, LocaleList.forLanguageTags(languageTag.toLanguageTags()));
                    }
                } else if (!languageTag.equals(AppCompatDelegate.sRequestedAppLocales)) {
                    synchronized (AppCompatDelegate.sActivityDelegatesLock) {
                        AppCompatDelegate.sRequestedAppLocales = languageTag;
                        AppCompatDelegate.applyLocalesToActiveDelegates();
                    }
                }
                return Unit.INSTANCE;
            case 26:
                String userInput = (String) obj;
                userInput.getClass();
                ((ShellViewModel) this.receiver).onCommandChange(userInput);
                return Unit.INSTANCE;
            case 27:
                String userInput2 = (String) obj;
                userInput2.getClass();
                ShellViewModel inputViewModel = (ShellViewModel) this.receiver;
                inputViewModel.getClass();
                inputViewModel.onCommandChange(userInput2);
                return Unit.INSTANCE;
            case 28:
                String value9 = (String) obj;
                value9.getClass();
                EditorViewModel editorViewModel = (EditorViewModel) this.receiver;
                editorViewModel.getClass();
                MutableStateFlow editorState = editorViewModel.state;
                // Case 28 replaces EditorState's second field (mask 61 clears only bit 1); the
                // default branch replaces the third field (mask 59 clears only bit 2).
                editorState.setValue(EditorState.copy((EditorState) editorState.getValue(), 0, value9, null, null, false, null, 61));
                return Unit.INSTANCE;
            default:
                String value10 = (String) obj;
                value10.getClass();
                EditorViewModel editorViewModel2 = (EditorViewModel) this.receiver;
                editorViewModel2.getClass();
                MutableStateFlow editorState2 = editorViewModel2.state;
                editorState2.setValue(EditorState.copy((EditorState) editorState2.getValue(), 0, null, value10, null, false, null, 59));
                return Unit.INSTANCE;
        }
    }
}
