/*
 * Checks a command line meant for adb or fastboot and returns either AcceptedCommand with the text
 * to run or RejectedCommand with a reason. parse drops an optional leading adb or fastboot word
 * and splits off the next word. It then applies one of two rule sets chosen by allowLongForm. When
 * false, only shell text and non-host commands pass. When true, the line is checked and sometimes
 * rewritten into fastboot's colon or dash form.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.text.CharsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class AdbCommandParser {
    /**
     * Argument form required after set_active, getvar and erase: letters, digits, underscore, dot,
     * colon and hyphen only.
     */
    public static final Regex validTokenPattern = new Regex("[A-Za-z0-9_.:-]+");
    public static final Set<String> hostCommands = SetsKt.setOf(new String[]{"connect", "disconnect", "pair", "mdns", "start-server", "kill-server", "server", "version", "help", "get-state", "get-serialno", "get-devpath", "features", "host-features", "install", "install-multiple", "install-multi-package", "uninstall", "push", "pull", "sync", "forward", "reverse", "tcpip", "usb", "root", "unroot", "remount", "disable-verity", "enable-verity", "sideload", "bugreport", "keygen", "emu", "jdwp", "track-jdwp", "attach", "detach", "track-devices", "reconnect"});
    public static final Set<String> localCommands = SetsKt.setOf(new String[]{"help", "version", "wait-for-device"});
    public static final Set<String> fastbootCommands = SetsKt.setOf(new String[]{"flash", "flash:raw", "flashall", "update", "boot", "fetch", "download", "upload", "stage", "get_staged"});

    public static ParsedCommand parse(String input, boolean allowLongForm) {
        String trimmed;
        boolean hasBinary;
        String prefixEnd;
        input.getClass();
        String s = StringsKt.trim((CharSequence) input).toString();
        int length = s.length();
        int i = 0;
        // The first word ends at the first white space character; if none does, the whole string
        // is the word.
        while (true) {
            if (i >= length) {
                trimmed = s;
                break;
            } else if (CharsKt.isWhitespace(s.charAt(i))) {
                trimmed = s.substring(0, i);
                break;
            } else {
                i++;
            }
        }
        String prefix = StringsKt.removeSuffix(trimmed, ".exe");
        if (prefix.equals("adb") || prefix.equals("fastboot")) {
            boolean isFastbootBinary = prefix.equals("fastboot");
            // A named binary must match the mode: fastboot only when allowLongForm is true, adb
            // only when it is false.
            if (isFastbootBinary != allowLongForm) {
                return new RejectedCommand(RejectReason.WrongMode);
            }
            hasBinary = true;
            s = StringsKt.trimStart((CharSequence) StringsKt.drop(s, trimmed.length())).toString();
        } else {
            hasBinary = false;
        }
        if (StringsKt.isBlank(s)) {
            return new RejectedCommand(RejectReason.Empty);
        }
        int length2 = s.length();
        int i2 = 0;
        while (true) {
            if (i2 >= length2) {
                prefixEnd = s;
                break;
            } else if (CharsKt.isWhitespace(s.charAt(i2))) {
                prefixEnd = s.substring(0, i2);
                break;
            } else {
                i2++;
            }
        }
        String remainder = StringsKt.trim((CharSequence) StringsKt.drop(s, prefixEnd.length())).toString();
        // Once a binary name was given, a first word that starts with '-' is refused as
        // a client option.
        if (hasBinary && StringsKt.startsWith(prefixEnd, '-', false)) {
            return new RejectedCommand(RejectReason.ClientOptions);
        }
        // devices is refused whenever a binary was named or allowLongForm is set; a bare devices
        // without either passes through as an accepted command.
        if ((hasBinary || allowLongForm) && prefixEnd.equals("devices")) {
            return new RejectedCommand(RejectReason.Devices);
        }
        if (!allowLongForm) {
            // Only a named adb followed by shell unwraps, so the text after shell becomes the
            // command. Without a binary name, the whole line is accepted as is, even when it
            // starts with a host command.
            if (hasBinary && prefixEnd.equals("shell")) {
                if (StringsKt.isBlank(remainder)) {
                    return new RejectedCommand(RejectReason.Empty);
                }
                if (StringsKt.startsWith(remainder, '-', false)) {
                    return new RejectedCommand(RejectReason.ClientOptions);
                }
                return new AcceptedCommand(remainder);
            } else if (hasBinary && (hostCommands.contains(prefixEnd) || StringsKt.startsWith(prefixEnd, "wait-for-", false))) {
                return new RejectedCommand(RejectReason.HostCommand);
            } else {
                return new AcceptedCommand(s);
            }
        } else {
            // A fastboot command has to stay on a single line.
            for (int i3 = 0; i3 < s.length(); i3++) {
                char ch = s.charAt(i3);
                if (ch == '\n' || ch == '\r' || ch == 0) {
                    return new RejectedCommand(RejectReason.FastbootSyntax);
                }
            }
            // Words from localCommands, or starting with '-', are refused as host
            // commands; flash, boot and the other transfer words are refused as file transfers.
            if (localCommands.contains(prefixEnd) || StringsKt.startsWith(prefixEnd, '-', false)) {
                return new RejectedCommand(RejectReason.HostCommand);
            } else if (fastbootCommands.contains(prefixEnd)) {
                return new RejectedCommand(RejectReason.FileTransfer);
            } else {
                switch (prefixEnd) {
                    case "set_active":
                    case "getvar":
                    case "erase":
                        // These three take one token joined with a colon, so getvar with remainder
                        // product becomes getvar:product.
                        if (!validTokenPattern.matches(remainder)) {
                            return new RejectedCommand(RejectReason.FastbootSyntax);
                        }
                        s = prefixEnd + ":" + remainder;
                        break;
                    case "reboot":
                        // reboot maps to fastboot's dashed forms: bootloader gives
                        // reboot-bootloader, recovery gives reboot-recovery, empty gives plain
                        // reboot, and anything else is refused.
                        switch (remainder) {
                            case "":
                                s = "reboot";
                                break;
                            case "bootloader":
                                s = "reboot-bootloader";
                                break;
                            case "recovery":
                            case "fastboot":
                                s = "reboot-".concat(remainder);
                                break;
                            default:
                                return new RejectedCommand(RejectReason.FastbootSyntax);
                        }
                        break;
                    default:
                        break;
                }
                return new AcceptedCommand(s);
            }
        }
    }
}
