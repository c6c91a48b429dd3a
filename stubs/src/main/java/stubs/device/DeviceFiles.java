/*
 * Stand-in for an Android device reached over ADB: the folder that plays its storage, and the
 * device commands as plain /bin/sh scripts. Layout of the storage folder:
 *
 *   sdcard/              /sdcard, /storage/emulated/0 and /storage/self/primary
 *   data/local/tmp/      /data/local/tmp
 *   any/other/path       /any/other/path (sync maps every absolute path into the folder)
 *   .device/build.prop   properties, NAME=VALUE lines (getprop, the CNXN banner, and
 *                        standin.battery.level / standin.display.size / .density for dumpsys, wm)
 *   .device/apps.txt     installed apps, in stubs.DeviceApps's format (pm reads and edits it)
 *   .device/logcat.txt   what logcat prints;  .device/screen.png  what screencap gives
 *   .device/input.log, am.log, reboot.log   one line per input / am / reboot call, for tests
 *   .device/bin/         getprop dumpsys wm pm cmd am input logcat screencap reboot app_process
 *
 * The data files are written with defaults only when missing; the scripts are rewritten on each
 * start. Shell commands run in the storage folder with .device/bin first on PATH, after the
 * device prefixes above (/sdcard, /storage/emulated/0, /storage/self/primary, /data/local/tmp)
 * are rewritten in the command text to the folders that play them, wherever such a prefix
 * starts a word (after a space, quote, '=', ':' , ';', '(' , '|', '&', '<' or '>').
 */
package stubs.device;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes a host folder act as an Android device's storage and command set: prepare creates the
 * folders, writes the missing data files with defaults and rewrites the scripts; map and rewrite
 * turn device paths into host paths, property reads build.prop, and record appends to the .device
 * logs, which the scripts also write to.
 */
final class DeviceFiles {
    /** Device path prefixes and the folders (inside storage) that play them. */
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("/storage/emulated/0", "sdcard");
        PREFIXES.put("/storage/self/primary", "sdcard");
        PREFIXES.put("/sdcard", "sdcard");
        PREFIXES.put("/data/local/tmp", "data/local/tmp");
    }

    private static final Pattern DEVICE_PATH = Pattern.compile(
            "(?<=^|[\\s'\"=:;(|&<>])(/storage/emulated/0|/storage/self/primary|/sdcard"
                    + "|/data/local/tmp)(?=$|[/\\s'\";:)|&<>])");

    final Path storage;
    final Path dir;
    final Path bin;

    private DeviceFiles(Path storage) {
        this.storage = storage;
        this.dir = storage.resolve(".device");
        this.bin = dir.resolve("bin");
    }

    static DeviceFiles prepare(Path storage) throws IOException {
        DeviceFiles files = new DeviceFiles(storage.toAbsolutePath().normalize());
        for (String folder : List.of("sdcard/Download", "sdcard/DCIM", "data/local/tmp",
                ".device/bin")) {
            Files.createDirectories(files.storage.resolve(folder));
        }
        files.writeIfMissing("build.prop", BUILD_PROP);
        files.writeIfMissing("apps.txt", APPS);
        files.writeIfMissing("logcat.txt", LOGCAT);
        if (!Files.exists(files.dir.resolve("screen.png"))) {
            BufferedImage image = new BufferedImage(1080, 2400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x1E88E5));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ImageIO.write(image, "png", files.dir.resolve("screen.png").toFile());
        }
        for (Map.Entry<String, String> script : SCRIPTS.entrySet()) {
            Path file = files.bin.resolve(script.getKey());
            Files.writeString(file, script.getValue(), StandardCharsets.UTF_8);
            Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rwxr-xr-x"));
        }
        return files;
    }

    private void writeIfMissing(String name, String text) throws IOException {
        Path file = dir.resolve(name);
        if (!Files.exists(file)) {
            Files.writeString(file, text, StandardCharsets.UTF_8);
        }
    }

    /** The host file that plays a device path. */
    Path map(String devicePath) {
        String path = devicePath.startsWith("/") ? devicePath : "/" + devicePath;
        for (Map.Entry<String, String> prefix : PREFIXES.entrySet()) {
            String p = prefix.getKey();
            if (path.equals(p) || path.startsWith(p + "/")) {
                path = "/" + prefix.getValue() + path.substring(p.length());
                break;
            }
        }
        Path file = storage.resolve(path.substring(1)).normalize();
        return file.startsWith(storage) ? file : storage;
    }

    /** The command text with device path prefixes pointing at their folders. */
    String rewrite(String command) {
        Matcher m = DEVICE_PATH.matcher(command);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(
                    storage.resolve(PREFIXES.get(m.group(1))).toString()));
        }
        return m.appendTail(out).toString();
    }

    /** A property from build.prop, or "" when it is not there. */
    String property(String name) {
        try {
            String value = "";
            for (String line : Files.readAllLines(dir.resolve("build.prop"))) {
                if (line.startsWith(name + "=")) {
                    value = line.substring(name.length() + 1);
                }
            }
            return value;
        } catch (IOException e) {
            return "";
        }
    }

    /** Appends a line to one of the .device logs. */
    void record(String log, String line) throws IOException {
        Files.writeString(dir.resolve(log), line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static final String BUILD_PROP = """
            ro.product.model=Pixel 7
            ro.product.manufacturer=Google
            ro.product.brand=google
            ro.product.name=panther
            ro.product.device=panther
            ro.product.cpu.abi=arm64-v8a
            ro.build.version.release=15
            ro.build.version.sdk=35
            ro.build.id=AP4A.250105.002
            ro.build.fingerprint=google/panther/panther:15/AP4A.250105.002/12701944:user/release-keys
            ro.serialno=STANDIN0001
            ro.debuggable=0
            standin.battery.level=85
            standin.display.size=1080x2400
            standin.display.density=420
            """;

    private static final String APPS = """
            # package<TAB>label<TAB>system<TAB>enabled<TAB>icon colour<TAB>launcher activity<TAB>its label
            com.android.settings\tSettings\t1\t1\t#607D8B\t.Settings\tSettings
            com.android.chrome\tChrome\t1\t1\t#4285F4\tcom.google.android.apps.chrome.Main\tChrome
            com.android.systemui\tSystem UI\t1\t1\t#000000
            com.example.notes\tNotes\t0\t1\t#FFC107\t.MainActivity\tNotes
            com.example.game\tGame\t0\t0\t#E91E63\t.MainActivity\tGame
            """;

    private static final String LOGCAT = """
            01-01 12:00:00.000  1000  1000 I ActivityManager: Start proc 1234:com.android.settings/1000 for activity
            01-01 12:00:01.000  1234  1234 D Settings: onCreate
            01-01 12:00:02.000  2345  2345 W System: A resource failed to call close.
            01-01 12:00:03.000  1000  1100 E BatteryService: stand-in battery at 85%
            """;

    private static final String HEAD = "#!/bin/sh\n"
            + "# Stand-in Android device command (see stubs.device.DeviceFiles).\n"
            + "D=$(cd \"$(dirname \"$0\")/..\" && pwd)\n";

    private static final Map<String, String> SCRIPTS = new LinkedHashMap<>();

    static {
        SCRIPTS.put("getprop", HEAD + """
                # getprop [NAME [DEFAULT]]: the properties in ../build.prop
                if [ $# -eq 0 ]; then
                  grep -v '^#' "$D/build.prop" | grep '=' | sort | sed 's/=/]: [/; s/^/[/; s/$/]/'
                else
                  awk -v k="$1" -v d="$2" 'index($0, k "=") == 1 { v = substr($0, length(k) + 2); f = 1 }
                    END { print (f ? v : d) }' "$D/build.prop"
                fi
                """);
        // Every battery field except level is a fixed value, and window and display show only size
        // and density from build.prop, unlike Android's dumpsys, which reports the device's live
        // state.
        SCRIPTS.put("dumpsys", HEAD + """
                # dumpsys [battery|window|display]
                SIZE=$(getprop standin.display.size 1080x2400); W=${SIZE%x*}; H=${SIZE#*x}
                DPI=$(getprop standin.display.density 420)
                case "$1" in
                battery) cat <<EOF
                Current Battery Service state:
                  AC powered: false
                  USB powered: true
                  Wireless powered: false
                  Max charging current: 500000
                  Max charging voltage: 5000000
                  Charge counter: 3000000
                  status: 2
                  health: 2
                  present: true
                  level: $(getprop standin.battery.level 85)
                  scale: 100
                  voltage: 4200
                  temperature: 250
                  technology: Li-ion
                EOF
                ;;
                window) cat <<EOF
                WINDOW MANAGER DISPLAY CONTENTS (dumpsys window displays)
                  Display: mDisplayId=0 rootTasks=1
                    init=${W}x${H} ${DPI}dpi base=${W}x${H} ${DPI}dpi cur=${W}x${H} app=${W}x${H}
                  mCurrentFocus=Window{1f2e3d4 u0 com.android.launcher3/com.android.launcher3.uioverrides.QuickstepLauncher}
                EOF
                ;;
                display) cat <<EOF
                DISPLAY MANAGER (dumpsys display)
                  mBaseDisplayInfo=DisplayInfo{"Built-in Screen", displayId 0, real ${W} x ${H}, largest app ${W} x ${H}, smallest app ${W} x ${H}, density ${DPI} (${DPI}.0 x ${DPI}.0) dpi, rotation 0, state ON}
                EOF
                ;;
                "") printf 'Currently running services:\\n  battery\\n  display\\n  window\\n' ;;
                *) echo "Can't find service: $1" ;;
                esac
                """);
        SCRIPTS.put("wm", HEAD + """
                # wm size | wm density (setting them is accepted and ignored)
                case "$1" in
                size) [ $# -gt 1 ] || echo "Physical size: $(getprop standin.display.size 1080x2400)" ;;
                density) [ $# -gt 1 ] || echo "Physical density: $(getprop standin.display.density 420)" ;;
                *) echo "Error: unknown command '$1'" >&2; exit 1 ;;
                esac
                """);
        // pm clear only checks that the package is listed and prints Success without removing
        // anything, unlike Android, where it deletes the app's data; install-create, install-write
        // and install-commit print Success without installing.
        SCRIPTS.put("pm", HEAD + """
                # pm list packages [-s|-3|-d|-e|-f] [FILTER], path, clear, enable, disable, disable-user,
                # uninstall, install: over ../apps.txt (tab-separated: package label system enabled ...)
                A="$D/apps.txt"; [ -f "$A" ] || : > "$A"
                cmd=$1; [ $# -gt 0 ] && shift
                flags=" "; words=
                while [ $# -gt 0 ]; do
                  case "$1" in
                  --user) [ $# -gt 1 ] && shift ;;
                  -*) flags="$flags$1 " ;;
                  *) words="$words $1" ;;
                  esac
                  shift
                done
                set -- $words
                field() { awk -F'\\t' -v p="$1" -v n="$2" '$1 == p && NF >= 4 { print $n; exit }' "$A"; }
                known() { [ -n "$1" ] && [ -n "$(field "$1" 1)" ]; }
                unknown() {
                  echo "Exception occurred while executing '$cmd':" >&2
                  echo "java.lang.IllegalArgumentException: Unknown package: $1" >&2
                  exit 255
                }
                state() {
                  known "$1" || unknown "$1"
                  awk -F'\\t' -v OFS='\\t' -v p="$1" -v v="$2" '$1 == p && NF >= 4 { $4 = v } { print }' "$A" > "$A.new" && mv "$A.new" "$A"
                  echo "Package $1 new state: $3"
                }
                case "$cmd" in
                list)
                  case "$1" in packages|package) ;; *) echo "Error: unknown list type '$1'" >&2; exit 255 ;; esac
                  awk -F'\\t' -v f="$flags" -v q="$2" '
                    function has(o) { return index(f, " " o " ") > 0 }
                    /^#/ || NF < 4 { next }
                    has("-s") && $3 != "1" { next }
                    has("-3") && $3 == "1" { next }
                    has("-d") && $4 != "0" { next }
                    has("-e") && $4 == "0" { next }
                    q != "" && index($1, q) == 0 { next }
                    { print "package:" (has("-f") ? ($3 == "1" ? "/system/app/" : "/data/app/") $1 "/base.apk=" : "") $1 }' "$A"
                  ;;
                path)
                  known "$1" || exit 1
                  if [ "$(field "$1" 3)" = 1 ]; then f="/system/app/$1/base.apk"; else f="/data/app/$1/base.apk"; fi
                  h="$D/..$f"
                  [ -f "$h" ] || { mkdir -p "$(dirname "$h")"; printf 'PK\\005\\006\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000\\000' > "$h"; }
                  echo "package:$f"
                  ;;
                clear) if known "$1"; then echo Success; else echo Failed; exit 1; fi ;;
                enable) state "$1" 1 enabled ;;
                disable) state "$1" 0 disabled ;;
                disable-user) state "$1" 0 disabled-user ;;
                uninstall)
                  if known "$1"; then
                    awk -F'\\t' -v p="$1" '$1 != p' "$A" > "$A.new" && mv "$A.new" "$A"
                    echo Success
                  else
                    echo "Failure [DELETE_FAILED_INTERNAL_ERROR]"; exit 1
                  fi
                  ;;
                install)
                  # the APK's package and label, as aapt reads them; the app joins apps.txt
                  eval f=\\${$#}
                  b=$(aapt dump badging "$f" 2>/dev/null)
                  p=$(printf '%s\n' "$b" | sed -n "s/^package: name='\\([^']*\\)'.*/\\1/p")
                  if [ -z "$p" ]; then
                    echo "Failure [INSTALL_PARSE_FAILED_NOT_APK: Failed to parse $f]"; exit 1
                  fi
                  l=$(printf '%s\n' "$b" | sed -n "s/^application-label:'\\(.*\\)'$/\\1/p")
                  awk -F'\\t' -v p="$p" '$1 != p' "$A" > "$A.new" && mv "$A.new" "$A"
                  printf '%s\t%s\t0\t1\t#9E9E9E\n' "$p" "${l:-$p}" >> "$A"
                  echo Success
                  ;;
                install-create|install-write|install-commit) echo Success ;;
                *) echo "Unknown command: $cmd" >&2; exit 255 ;;
                esac
                """);
        // Only the package service is served; any other service gives the "Can't find service"
        // error, unlike Android's cmd, which reaches every registered service.
        SCRIPTS.put("cmd", HEAD + """
                # cmd package ARGS: as pm ARGS; install -S SIZE takes the APK's SIZE bytes on stdin
                [ "$1" = package ] || { echo "cmd: Can't find service: $1" >&2; exit 255; }
                shift
                [ "$1" = install ] || exec pm "$@"
                size=; for a in "$@"; do [ "$prev" = -S ] && size=$a; prev=$a; done
                t="$D/../data/local/tmp/cmd-install-$$.apk"
                head -c "${size:-0}" > "$t"
                pm install "$t"; code=$?
                rm -f "$t"
                exit $code
                """);
        // start prints the Starting line without launching anything, and force-stop, kill and
        // kill-all do nothing, unlike Android, where they start or stop the app's processes;
        // extras are skipped and do not appear in the printed intent.
        SCRIPTS.put("am", HEAD + """
                # am start|start-activity|startservice|broadcast|force-stop|kill: prints what Android
                # prints; each call is recorded in ../am.log
                echo "$*" >> "$D/am.log"
                what=$1; [ $# -gt 0 ] && shift
                act=; dat=; cmp=; cats=; pkg=
                while [ $# -gt 0 ]; do
                  case "$1" in
                  -a) act=$2; shift ;;
                  -d) dat=$2; shift ;;
                  -n) cmp=$2; shift ;;
                  -p) pkg=$2; shift ;;
                  -c) cats="${cats:+$cats,}$2"; shift ;;
                  -e|--es|--ei|--ez|--el|--ef|--eu) shift; [ $# -gt 0 ] && shift ;;
                  --user|-t|-f|--display|--activity-task-on-home) shift ;;
                  esac
                  [ $# -gt 0 ] && shift
                done
                intent="Intent {${act:+ act=$act}${cats:+ cat=[$cats]}${dat:+ dat=$dat}${pkg:+ pkg=$pkg}${cmp:+ cmp=$cmp} }"
                case "$what" in
                start|start-activity)
                  if [ -z "$cmp" ] && [ -n "$pkg" ]; then
                    # the package's launcher activity (apps.txt's sixth field), as the intent resolves
                    a=$(awk -F'\\t' -v p="$pkg" '$1 == p && $6 != "" && $6 != "-" { print $6; exit }' "$D/apps.txt")
                    [ -n "$a" ] || { echo "Error: Activity not started, unable to resolve $intent"; exit 1; }
                    cmp="$pkg/$a"
                    intent="Intent {${act:+ act=$act}${cats:+ cat=[$cats]} cmp=$cmp }"
                  fi
                  echo "Starting: $intent"
                  p=${cmp%%/*}
                  if [ -n "$cmp" ] && ! awk -F'\\t' -v p="$p" '$1 == p { f = 1 } END { exit !f }' "$D/apps.txt"; then
                    echo "Error type 3"
                    echo "Error: Activity class {$cmp} does not exist."
                    exit 1
                  fi
                  ;;
                startservice|start-service) echo "Starting service: $intent" ;;
                broadcast) echo "Broadcasting: $intent"; echo "Broadcast completed: result=0" ;;
                force-stop|kill|kill-all) ;;
                *) echo "Error: unknown command '$what'" >&2; exit 255 ;;
                esac
                """);
        // Events are only appended to input.log and never reach any app, unlike Android's input,
        // which injects them.
        SCRIPTS.put("input", HEAD + """
                # input ...: each event is recorded as one line in ../input.log
                [ $# -gt 0 ] || { echo "Usage: input [<source>] <command> [<arg>...]" >&2; exit 1; }
                echo "$*" >> "$D/input.log"
                """);
        // -v and -b are skipped, so every line comes out as stored in logcat.txt whatever format
        // or buffer is asked for, unlike Android's logcat, which reformats and filters by buffer.
        SCRIPTS.put("logcat", HEAD + """
                # logcat [-d] [-t N] [-c] [-v FORMAT] [-b BUFFER]: the lines of ../logcat.txt; without
                # -d or -t it keeps following the file, as logcat keeps streaming
                L="$D/logcat.txt"; [ -f "$L" ] || : > "$L"
                dump=; n=
                while [ $# -gt 0 ]; do
                  case "$1" in
                  -d) dump=1 ;;
                  -c) : > "$L"; exit 0 ;;
                  -t|-T) n=$2; dump=1; shift ;;
                  -t*) n=${1#-t}; dump=1 ;;
                  -v|-b|-e|-m|--pid|-r|-n|-f|-G) shift ;;
                  esac
                  [ $# -gt 0 ] && shift
                done
                case "$n" in
                ''|*[!0-9]*) cat "$L" ;;
                *) tail -n "$n" "$L" ;;
                esac
                [ -n "$dump" ] || exec tail -n 0 -f "$L"
                """);
        // -d is skipped, so the same stored PNG is given for any display, and it does not follow
        // what any app shows, unlike Android's screencap.
        SCRIPTS.put("screencap", HEAD + """
                # screencap [-p] [-d ID] [FILE]: the PNG ../screen.png, to FILE or to stdout
                out=
                while [ $# -gt 0 ]; do
                  case "$1" in
                  -d) [ $# -gt 1 ] && shift ;;
                  -*) ;;
                  *) out=$1 ;;
                  esac
                  shift
                done
                if [ -n "$out" ]; then cp "$D/screen.png" "$out"; else cat "$D/screen.png"; fi
                """);
        // Only the mode is appended to reboot.log; nothing restarts, unlike Android's reboot.
        SCRIPTS.put("reboot", HEAD + """
                # reboot [MODE]: recorded in ../reboot.log
                echo "${1:-system}" >> "$D/reboot.log"
                """);
        // Run directly, this script always fails with exit status 1 and starts no Java process,
        // unlike Android's app_process, which runs the named class.
        SCRIPTS.put("app_process", HEAD + """
                # The stand-in runs app_process itself (DeviceShell), only as a whole command:
                # [VAR=VALUE ...] app_process DIR CLASS [ARGS] [2>&1 | 2>/dev/null], after other words
                echo "app_process: on this stand-in device only as a whole command" >&2
                exit 1
                """);
    }
}
