/*
 * Routes one-argument callbacks to methods on a bound receiver, picking the branch by a functionId
 * fixed at construction. The constructor passes its other arguments unchanged to d12, from which
 * this.receiver comes. Each branch casts the receiver to the type it expects, so an id paired with
 * the wrong receiver fails with ClassCastException. Most branches either forward the argument, or
 * write an updated copy of a view model's state into its MutableStateFlow holder and then hand a follow-up task
 * to AbstractCertificateCleaner.P. Branches with no result return Unit.INSTANCE.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.R;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import kotlin.collections.CollectionsKt;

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
                ((lt2) this.receiver).n(it);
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
                MutableStateFlow appsState = localAppsViewModel.state;
                Object value2;
                // Retry until the compare-and-set succeeds.
                do {
                    value2 = appsState.getValue();
                } while (!appsState.compareAndSet(value2, LocalAppsState.copy((LocalAppsState) value2, value, null, false, null, 14)));
                return Unit.INSTANCE;
            case 5:
                ApkExportRequest exportRequest = (ApkExportRequest) obj;
                exportRequest.getClass();
                final LocalAppsViewModel localAppsViewModel2 = (LocalAppsViewModel) this.receiver;
                localAppsViewModel2.getClass();
                MutableStateFlow appsState2 = localAppsViewModel2.state;
                // While the status is a ProgressState the request is dropped, so only one export
                // runs at a time.
                if (!(((LocalAppsState) appsState2.getValue()).status instanceof ProgressState)) {
                    // Unsupported requests only set an ErrorState built from the unsupported-app
                    // and split-APK strings; no task starts.
                    if (!exportRequest.supported) {
                        Object value3;
                        // Retry until the compare-and-set succeeds.
                        while (!appsState2.compareAndSet(value3 = appsState2.getValue(), LocalAppsState.copy((LocalAppsState) value3, null, null, false, new ErrorState(AppUtils.getStringRes(R.string.localapps_unsupported_app), AppUtils.getStringRes(R.string.localapps_split_apk_hint)), 7))) {
                        }
                    } else {
                        Object value4;
                        // Retry until the compare-and-set succeeds.
                        while (!appsState2.compareAndSet(value4 = appsState2.getValue(), LocalAppsState.copy((LocalAppsState) value4, null, null, false, new ProgressState(AppUtils.getStringFormatted(R.string.common_exporting_arg, exportRequest.name), null), 7))) {
                        }
                        // The ProgressState is stored before the TaskContinuation (tag 7) is
                        // handed off, so the guard above already rejects any request that arrives
                        // while it runs.
                        AbstractCertificateCleaner.launch(ViewModelKt.getViewModelScope(localAppsViewModel2), null, new TaskContinuation(localAppsViewModel2, exportRequest, null, (byte) 7), 3);
                    }
                }
                return Unit.INSTANCE;
            case 6:
                String deviceAddress = (String) obj;
                deviceAddress.getClass();
                ((MainActivity) this.receiver).requestUsbPermission(deviceAddress);
                return Unit.INSTANCE;
            case 7:
                int errorMessageResId = ((Number) obj).intValue();
                MirrorControlViewModel mirrorControlViewModel = (MirrorControlViewModel) this.receiver;
                mirrorControlViewModel.getClass();
                ErrorEvent errorEvent = new ErrorEvent(errorMessageResId);
                Object lockObject = mirrorControlViewModel.lock;
                // Clearing pendingBatch and sending the ErrorEvent happen under one lock, so other
                // code synchronized on lock never sees one step without the other.
                synchronized (lockObject) {
                    mirrorControlViewModel.pendingBatch = null;
                    mirrorControlViewModel.eventChannel.n(errorEvent);
                }
                return Unit.INSTANCE;
            case 8:
                TimeoutConfig timeoutConfig = (TimeoutConfig) obj;
                k94 k = ((n94) this.receiver).W;
                k.getClass();
                // A fresh builder is taken from n94.b0 on every call, its a field is set, and k.a
                // may then adjust it before any timeouts are applied.
                i94 builder = ((j94) n94.b0.getValue()).a();
                builder.a = new y0((byte) 7);
                k.a.invoke(builder);
                // Timeouts are written after k.a runs, so non-null fields of timeoutConfig
                // override whatever k.a put in x, y or z; a null config or null fields leave the
                // builder as k.a left it.
                if (timeoutConfig != null) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    Number l = timeoutConfig.b;
                    if (l != null) {
                        long millis = l.longValue();
                        jl3 timeoutDefaults = dd2.a;
                        // Long.MAX_VALUE becomes 0 before f97.b; e.g. b = Long.MAX_VALUE gives
                        // f97.b(0, MILLISECONDS), while b = 5000 passes through unchanged.
                        if (millis == Long.MAX_VALUE) {
                            millis = 0;
                        }
                        unit.getClass();
                        builder.x = f97.b(millis, unit);
                    }
                    Number l2 = timeoutConfig.c;
                    if (l2 != null) {
                        long millis2 = l2.longValue();
                        jl3 timeoutDefaults2 = dd2.a;
                        if (millis2 == Long.MAX_VALUE) {
                            millis2 = 0;
                        }
                        unit.getClass();
                        builder.y = f97.b(millis2, unit);
                        // Field c feeds both y and z; millis2 can no longer be Long.MAX_VALUE
                        // here, so z gets the same value as y.
                        builder.z = f97.b(millis2 != Long.MAX_VALUE ? millis2 : 0L, unit);
                    }
                }
                return new j94(builder);
            case 9:
                DownloadSource url = (DownloadSource) obj;
                url.getClass();
                ApkDownloadViewModel apkDownloadViewModel = (ApkDownloadViewModel) this.receiver;
                apkDownloadViewModel.getClass();
                MutableStateFlow downloadState = apkDownloadViewModel.state;
                // Cases 9 to 11 each restart the download with one of source, path or fileName
                // replaced and the other two reread from the current ApkDownloadState; path and
                // fileName pass through StringUtil.x1, but the source does not.
                apkDownloadViewModel.startDownload(url, ((ApkDownloadState) downloadState.getValue()).path, ((ApkDownloadState) downloadState.getValue()).fileName);
                return Unit.INSTANCE;
            case 10:
                String path = (String) obj;
                path.getClass();
                ApkDownloadViewModel apkDownloadViewModel2 = (ApkDownloadViewModel) this.receiver;
                apkDownloadViewModel2.getClass();
                MutableStateFlow downloadState2 = apkDownloadViewModel2.state;
                apkDownloadViewModel2.startDownload(((ApkDownloadState) downloadState2.getValue()).source, StringUtil.x1(path).toString(), ((ApkDownloadState) downloadState2.getValue()).fileName);
                return Unit.INSTANCE;
            case 11:
                String filename = (String) obj;
                filename.getClass();
                ApkDownloadViewModel apkDownloadViewModel3 = (ApkDownloadViewModel) this.receiver;
                apkDownloadViewModel3.getClass();
                MutableStateFlow downloadState3 = apkDownloadViewModel3.state;
                apkDownloadViewModel3.startDownload(((ApkDownloadState) downloadState3.getValue()).source, ((ApkDownloadState) downloadState3.getValue()).path, StringUtil.x1(filename).toString());
                return Unit.INSTANCE;
            case 12:
                String s = (String) obj;
                s.getClass();
                PairingViewModel pairingViewModel = (PairingViewModel) this.receiver;
                pairingViewModel.getClass();
                // Only the host passes through x1; the stored port and code are kept as they are.
                String value5 = StringUtil.x1(s).toString();
                MutableStateFlow pairingState = pairingViewModel.state;
                pairingViewModel.updateFields(value5, ((PairingState) pairingState.getValue()).port, ((PairingState) pairingState.getValue()).code);
                return Unit.INSTANCE;
            case 13:
                String input = (String) obj;
                input.getClass();
                PairingViewModel pairingViewModel2 = (PairingViewModel) this.receiver;
                pairingViewModel2.getClass();
                MutableStateFlow pairingState2 = pairingViewModel2.state;
                String host = ((PairingState) pairingState2.getValue()).host;
                StringBuilder sb = new StringBuilder();
                int length = input.length();
                // Non-digits are dropped before v1 is called with 5; e.g. input "12a34" becomes
                // "1234" before that call.
                for (int i3 = 0; i3 < length; i3++) {
                    char charAt = input.charAt(i3);
                    if (Character.isDigit(charAt)) {
                        sb.append(charAt);
                    }
                }
                pairingViewModel2.updateFields(host, StringUtil.v1(5, sb.toString()), ((PairingState) pairingState2.getValue()).code);
                return Unit.INSTANCE;
            case 14:
                String input2 = (String) obj;
                input2.getClass();
                PairingViewModel pairingViewModel3 = (PairingViewModel) this.receiver;
                pairingViewModel3.getClass();
                MutableStateFlow pairingState3 = pairingViewModel3.state;
                String host2 = ((PairingState) pairingState3.getValue()).host;
                String portText = ((PairingState) pairingState3.getValue()).port;
                StringBuilder sb2 = new StringBuilder();
                int length2 = input2.length();
                for (int i5 = 0; i5 < length2; i5++) {
                    char charAt2 = input2.charAt(i5);
                    if (Character.isDigit(charAt2)) {
                        sb2.append(charAt2);
                    }
                }
                // Same digit filter as the port branch, but with 6 passed to v1; host and port are
                // reread from state.
                pairingViewModel3.updateFields(host2, portText, StringUtil.v1(6, sb2.toString()));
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
                RemoteKey target = (RemoteKey) obj;
                target.getClass();
                RemoteViewModel remoteViewModel = (RemoteViewModel) this.receiver;
                remoteViewModel.getClass();
                String stringRes = AppUtils.getStringRes(target.labelRes);
                MutableStateFlow remoteState = remoteViewModel.state;
                RemoteState currentRemote = (RemoteState) remoteState.getValue();
                ProgressState sending = new ProgressState(AppUtils.getStringFormatted(R.string.remote_sending, stringRes), null);
                currentRemote.getClass();
                // The label string is resolved once and used both in the sending message and in
                // the h1 task (tag 24); the new RemoteState is built from the progress value
                // alone, not copied from the current state.
                remoteState.setValue(new RemoteState(sending));
                AbstractCertificateCleaner.launch(ViewModelKt.getViewModelScope(remoteViewModel), null, new h1(remoteViewModel, target, stringRes, null, (byte) 24), 3);
                return Unit.INSTANCE;
            case 19:
                String value6 = (String) obj;
                value6.getClass();
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.receiver;
                settingsViewModel.getClass();
                StringBuilder sb3 = new StringBuilder();
                int length3 = value6.length();
                for (int i7 = 0; i7 < length3; i7++) {
                    char charAt3 = value6.charAt(i7);
                    if (Character.isDigit(charAt3)) {
                        sb3.append(charAt3);
                    }
                }
                String string3 = sb3.toString();
                // Port text keeps digits only, then goes through v1 with 5, and the result is
                // parsed with StringReplacer.K0.
                String sanitized = StringUtil.v1(5, string3);
                Integer parsed = StringReplacer.K0(sanitized);
                UiText validationError = null;
                boolean isBlank = StringUtil.X0(sanitized);
                if (!isBlank) {
                    Integer port = parsed;
                    // Validation runs only when X0 returns false: a null parse gives the
                    // not-a-number error, 1 to 65535 passes, and anything else gets the
                    // out-of-range error; e.g. "70000" parses but fails the range test.
                    validationError = port == null ? new ResourceText(R.string.error_port_not_number, new ResourceText(R.string.unit_port)) : 1 <= port && port < 65536 ? null : new ResourceText(R.string.error_port_out_of_range, new ResourceText(R.string.unit_port));
                }
                String validationFailureMessage = validationError != null ? validationError.resolve(AppContextHolder.get()) : null;
                MutableStateFlow settingsState = settingsViewModel.state;
                // The sanitized text is stored even when it failed validation; saving is decided
                // separately below.
                settingsState.setValue(SettingsState.copy((SettingsState) settingsState.getValue(), sanitized, null, null, null, null, null, 62));
                Integer port2 = StringReplacer.K0(sanitized);
                // The d13 task (tag 13) starts only with a parsed port and no error message:
                // "8080" starts it, "0" does not.
                if (port2 != null && validationFailureMessage == null) {
                    AbstractCertificateCleaner.launch(ViewModelKt.getViewModelScope(settingsViewModel), null, new d13(settingsViewModel, port2, null, (byte) 13), 3);
                }
                return Unit.INSTANCE;
            case 20:
                String value7 = (String) obj;
                value7.getClass();
                SettingsViewModel settingsViewModel2 = (SettingsViewModel) this.receiver;
                settingsViewModel2.getClass();
                // Cases 20 and 21 both call updateTimeout and differ only in the i06 tag and in
                // the repository method wrapped by rr: the connection timeout versus the command
                // timeout.
                settingsViewModel2.updateTimeout(value7, new i06(settingsViewModel2, (byte) 0),
                        new rr(2, settingsViewModel2.repository, SettingsRepository.class, "updateConnectionTimeoutSeconds",
                        "updateConnectionTimeoutSeconds(ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                        0, (byte) 13));
                return Unit.INSTANCE;
            case 21:
                String value8 = (String) obj;
                value8.getClass();
                SettingsViewModel settingsViewModel3 = (SettingsViewModel) this.receiver;
                settingsViewModel3.getClass();
                settingsViewModel3.updateTimeout(value8, new i06(settingsViewModel3, (byte) 1),
                        new rr(2, settingsViewModel3.repository, SettingsRepository.class, "updateCommandTimeoutSeconds",
                        "updateCommandTimeoutSeconds(ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0,
                        (byte) 12));
                return Unit.INSTANCE;
            case 22:
                String rawValue = (String) obj;
                rawValue.getClass();
                SettingsViewModel settingsViewModel4 = (SettingsViewModel) this.receiver;
                settingsViewModel4.getClass();

                cr5 serialization = new cr5((byte) 23);
                // Leftover default-argument mask test; it is never true.
                if ((0x1e & 0x20) != 0) {
                    serialization = null;
                }

                StringBuilder sb4 = new StringBuilder();
                sb4.append((CharSequence) "");
                // Items yielded by sg3 over rawValue are written through MathUtils.j with the cr5
                // value, with a newline between items and an empty prefix and suffix; e.g. three
                // items give two newlines.
                Iterator it4 = new sg3(rawValue);
                int i8 = 0;
                while (true) {
                    if (!it4.hasNext()) {
                        break;
                    }
                    Object next = it4.next();
                    i8++;
                    if (i8 > 1) {
                        sb4.append((CharSequence) "\n");
                    }
                    MathUtils.j(sb4, next, serialization);
                }
                sb4.append((CharSequence) "");
                String serialized = sb4.toString();

                UiText port3 = InputValidators.validateLines(serialized);
                String validationFailureMessage2 = port3 != null ? port3.resolve(AppContextHolder.get()) : null;
                MutableStateFlow settingsState4 = settingsViewModel4.state;
                // The joined text is stored even if validateLines rejects it; the d13 task (tag
                // 15) runs only when validation returned null.
                settingsState4.setValue(SettingsState.copy((SettingsState) settingsState4.getValue(), null, null, null, serialized, null, null, 55));
                if (validationFailureMessage2 == null) {
                    AbstractCertificateCleaner.launch(ViewModelKt.getViewModelScope(settingsViewModel4), null, new d13(settingsViewModel4, serialized, null, (byte) 15), 3);
                }
                return Unit.INSTANCE;
            case 23:
                em6 newValue = (em6) obj;
                newValue.getClass();
                SettingsViewModel settingsViewModel5 = (SettingsViewModel) this.receiver;
                settingsViewModel5.getClass();
                MutableStateFlow settingsState5 = settingsViewModel5.state;
                // Cases 23 and 24 store the new value, then always start a d13 task (tags 16 and
                // 14) with no validation step.
                settingsState5.setValue(SettingsState.copy((SettingsState) settingsState5.getValue(), null, null, null, null, newValue, null, 47));
                AbstractCertificateCleaner.launch(ViewModelKt.getViewModelScope(settingsViewModel5), null, new d13(settingsViewModel5, newValue, null, (byte) 16), 3);
                return Unit.INSTANCE;
            case 24:
                xu3 newValue2 = (xu3) obj;
                newValue2.getClass();
                SettingsViewModel settingsViewModel6 = (SettingsViewModel) this.receiver;
                settingsViewModel6.getClass();
                MutableStateFlow settingsState6 = settingsViewModel6.state;
                settingsState6.setValue(SettingsState.copy((SettingsState) settingsState6.getValue(), null, null, null, null, null, newValue2, 31));
                AbstractCertificateCleaner.launch(ViewModelKt.getViewModelScope(settingsViewModel6), null, new d13(settingsViewModel6, newValue2, null, (byte) 14), 3);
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
                ((InputViewModel) this.receiver).onInputChanged(userInput);
                return Unit.INSTANCE;
            case 27:
                String userInput2 = (String) obj;
                userInput2.getClass();
                InputViewModel inputViewModel = (InputViewModel) this.receiver;
                inputViewModel.getClass();
                inputViewModel.onInputChanged(userInput2);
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
