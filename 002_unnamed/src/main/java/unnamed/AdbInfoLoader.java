/*
 * Loads either device details or the installed-app list over the session in
 * AdbManager.kadb, as a coroutine body chosen by mode. create builds a fresh instance with
 * the same client, and any nonzero mode becomes 1. invoke then runs that instance's invokeSuspend.
 * The result is a ServiceSuccess wrapping a DeviceInfo or a sorted AppInfo list, or a Failure2. A
 * missing session and a failed shell step both end as a Failure2 with a localized title and
 * suggestion, and only cancellation escapes as an exception.
 */
package unnamed;

import com.bravevik.kadb.Kadb;
import com.bravevik.kadb.shell.AdbShellResponse;
import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/** Reads device details (mode 0) or the installed app list (other modes) over the connected ADB session. */
public final class AdbInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in create, invoke and invokeSuspend: 0 reads device info, and any other
     * value lists packages.
     */
    public final byte mode;
    /**
     * Supplies kadbClient, which is read once per run and is null when no ADB session exists.
     */
    public final AdbManager client;

    public AdbInfoLoader(AdbManager client, Continuation continuation, byte mode) {
        super(2, continuation);
        this.mode = mode;
        this.client = client;
    }

    /** Runs a package listing command and returns the package names, or null when the command fails. */
    public static final List listPackages(Kadb kadb, String command) {
        // The shell output goes through lazy sequence steps: it is split into lines, passed
        // through a line filter, mapped per line, then passed through a package filter. Nothing is
        // evaluated until toList builds the list. A nonzero exit code skips parsing, logs the
        // failure and returns null rather than an empty list.
        AdbShellResponse response = kadb.shell(command);
        if (response.getExitCode() == 0) {
            Sequence lines = StringsKt.lineSequence(response.getOutput());
            Function1<String, Boolean> lineFilter = line -> !StringsKt.isBlank(line);
            Sequence filtered = SequencesKt.filter(lines, lineFilter);
            Function1<String, String> lineMapper = line -> StringsKt.removePrefix(line.trim(), "package:").trim();
            Sequence mapped = SequencesKt.map(filtered, lineMapper);
            Function1<String, Boolean> packageFilter = name -> !name.isEmpty();
            return SequencesKt.toList(SequencesKt.filter(mapped, packageFilter));
        }
        ErrorLog.report("Package listing failed");
        return null;
    }

    /** Returns the property for the key, or the default when it is missing or blank. */
    public static final String getPropOrDefault(Map map, String defaultValue, String key) {
        // For example, a key mapped to "  " counts as blank and is nulled, so the default comes
        // back just as for an absent key. Nonblank values are returned exactly as stored, without
        // trimming.
        String value = (String) map.get(key);
        if (value != null) {
            if (StringsKt.isBlank(value)) {
                value = null;
            }
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        byte mode = this.mode;
        AdbManager client = this.client;
        // Only modes 0 and 1 reach the new instance, so a loader built with any other mode byte
        // acts as mode 1 after create.
        switch (mode) {
            case 0:
                return new AdbInfoLoader(client, continuation, (byte) 0);
            default:
                return new AdbInfoLoader(client, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation cont = (Continuation) continuation;
        switch (mode) {
            case 0:
                // Both branches are the same: a fresh instance from create runs with Unit as its
                // first result, and the receiver itself is never advanced.
                return ((AdbInfoLoader) create(coroutineScope, cont)).invokeSuspend(unit);
            default:
                return ((AdbInfoLoader) create(coroutineScope, cont)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                {
                    // Rethrows if the resumed result holds a failure, before any shell command
                    // runs.
                    ResultKt.throwOnFailure(result);
                    Kadb kadb = client.getKadb();
                    Object outcome;
                    // Without a session no command is tried, and the resulting failure carries no
                    // cause.
                    if (kadb == null) {
                        outcome = new Failure2(12, StringResources.getString(R.string.kadb_not_connected),
                                StringResources.getString(R.string.kadb_connect_before_device_info_suggestion), null);
                    } else {
                        try {
                            String unknown = StringResources.getString(R.string.unknown);
                            // The three shell commands run one after another on the same session.
                            // If any of them throws, the later ones are skipped and the whole read
                            // fails, so a partial DeviceInfo is never returned.
                            Map properties = ContextsKt.parseProperties(kadb.shell("getprop").getOutput());
                            String displaySize = client.parsePhysicalSize(kadb.shell("wm size").getOutput());
                            String batteryLevel = client.parseBatteryLevel(kadb.shell("dumpsys battery").getOutput());
                            // Every getprop field falls back to the localized unknown string.
                            // Display size and battery level come from their own parsers and have
                            // no such fallback here.
                            outcome = new ServiceSuccess(new DeviceInfo(getPropOrDefault(properties, unknown, "ro.product.brand"),
                                    getPropOrDefault(properties, unknown, "ro.product.manufacturer"),
                                    getPropOrDefault(properties, unknown, "ro.product.model"),
                                    getPropOrDefault(properties, unknown, "ro.product.device"),
                                    getPropOrDefault(properties, unknown, "ro.build.version.release"),
                                    getPropOrDefault(properties, unknown, "ro.build.version.sdk"),
                                    getPropOrDefault(properties, unknown, "ro.product.cpu.abi"),
                                    getPropOrDefault(properties, unknown, "ro.build.id"),
                                    getPropOrDefault(properties, unknown, "ro.build.version.security_patch"),
                                    displaySize, batteryLevel));
                        } catch (CancellationException e) {
                            // Cancellation is rethrown so the coroutine stops instead of reporting
                            // it as a read failure.
                            throw e;
                        } catch (Exception e) {
                            outcome = ResultKt.createFailure(e);
                        }
                        // Turns any caught exception into a Failure2 that keeps the
                        // exception as its cause; a ServiceSuccess passes through unchanged.
                        Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
                        if (error != null) {
                            outcome = new Failure2(8, StringResources.getString(R.string.kadb_read_device_info_failed),
                                    StringResources.getString(R.string.kadb_read_device_info_suggestion), error);
                        }
                    }
                    return outcome;
                }
            default:
                {
                    ResultKt.throwOnFailure(result);
                    Kadb kadb = client.getKadb();
                    Object outcome;
                    if (kadb == null) {
                        outcome = new Failure2(12, StringResources.getString(R.string.kadb_not_connected),
                                StringResources.getString(R.string.kadb_connect_before_list_apps_suggestion), null);
                    } else {
                        try {
                            // Disabled packages are gathered first so each user and system entry
                            // can be marked by a set lookup. For example, a package found in both
                            // the -3 and -d lists gets false as its last AppInfo argument.
                            Set disabled = CollectionsKt.toSet(listPackages(kadb, "pm list packages -d"));
                            Iterable userPackages = listPackages(kadb, "pm list packages -3");
                            // Presizes the list from the listing's size when it is known, else
                            // uses 10.
                            ArrayList userApps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(userPackages, 10));
                            for (String packageName : (Iterable<String>) userPackages) {
                                // The package name fills both of the first two AppInfo arguments;
                                // the third is false for user packages and true for system ones.
                                userApps.add(new AppInfo(packageName, packageName, false, !disabled.contains(packageName)));
                            }
                            Iterable systemPackages = listPackages(kadb, "pm list packages -s");
                            ArrayList systemApps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(systemPackages, 10));
                            for (String packageName : (Iterable<String>) systemPackages) {
                                systemApps.add(new AppInfo(packageName, packageName, true, !disabled.contains(packageName)));
                            }
                            // User and system entries are joined and then sorted by
                            // label (AppInfo.BY_LABEL), so the returned order does not follow the listing
                            // order.
                            outcome = new ServiceSuccess(CollectionsKt.sortedWith(CollectionsKt.plus(userApps, systemApps),
                                    AppInfo.BY_LABEL));
                        } catch (CancellationException e) {
                            throw e;
                        } catch (Exception e) {
                            outcome = ResultKt.createFailure(e);
                        }
                        Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
                        if (error != null) {
                            // A failure in any of the three listings is reported under the
                            // list-apps strings, with the original exception kept as the cause.
                            outcome = new Failure2(8, StringResources.getString(R.string.kadb_list_apps_failed),
                                    StringResources.getString(R.string.kadb_list_apps_suggestion), error);
                        }
                    }
                    return outcome;
                }
        }
    }
}
