/*
 * Checks AdbCommandParser.parse against typed command lines in both modes, where the second
 * argument true selects fastboot. Each case compares the result with an AcceptedCommand holding
 * the text sent to the device, or with a RejectedCommand holding its RejectReason. Because
 * assertEquals is used, these cases pass only if those types compare by value.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AdbCommandParserTest {
    private static Object adb(String line) {
        return AdbCommandParser.parse(line, false);
    }

    private static Object fastboot(String line) {
        return AdbCommandParser.parse(line, true);
    }

    /**
     * In adb mode a leading adb or adb.exe and the shell word are stripped and surrounding spaces
     * trimmed. A bare adb shell leaves nothing and is Empty. A line that starts with fastboot is
     * WrongMode. Client options such as -s are refused, not skipped.
     */
    @Test
    public void adbPrefixAndShellWordAreDroppedAndHostCommandsRefused() {
        assertEquals(new AcceptedCommand("echo hi"), adb("adb shell echo hi"));
        assertEquals(new AcceptedCommand("ls /sdcard"), adb("  ls /sdcard "));
        assertEquals(new RejectedCommand(RejectReason.HostCommand), adb("adb connect 1.2.3.4"));
        assertEquals(new RejectedCommand(RejectReason.HostCommand), adb("adb.exe wait-for-device"));
        assertEquals(new RejectedCommand(RejectReason.ClientOptions), adb("adb -s serial shell ls"));
        assertEquals(new RejectedCommand(RejectReason.Devices), adb("adb devices"));
        assertEquals(new RejectedCommand(RejectReason.Empty), adb("adb shell"));
        assertEquals(new RejectedCommand(RejectReason.WrongMode), adb("fastboot getvar all"));
    }

    /**
     * A fastboot command with an argument takes its wire form word:argument, so getvar product
     * gives getvar:product and set_active b gives set_active:b. Reboot targets join with a dash,
     * and oem keeps its space. An unknown reboot target or a multi-word erase is FastbootSyntax,
     * and flash and boot, which take a local image, are FileTransfer.
     */
    @Test
    public void fastbootLinesTakeTheirColonAndDashForms() {
        assertEquals(new AcceptedCommand("getvar:product"), fastboot("fastboot getvar product"));
        assertEquals(new AcceptedCommand("reboot-bootloader"), fastboot("reboot bootloader"));
        assertEquals(new RejectedCommand(RejectReason.FastbootSyntax), fastboot("reboot sideways"));
        assertEquals(new RejectedCommand(RejectReason.FastbootSyntax), fastboot("erase user data"));
        assertEquals(new RejectedCommand(RejectReason.FileTransfer), fastboot("flash boot boot.img"));
        assertEquals(new RejectedCommand(RejectReason.HostCommand), fastboot("help"));
        assertEquals(new RejectedCommand(RejectReason.WrongMode), fastboot("adb shell ls"));
        assertEquals(new AcceptedCommand("reboot"), fastboot("fastboot reboot"));
        assertEquals(new AcceptedCommand("reboot-fastboot"), fastboot("reboot fastboot"));
        assertEquals(new AcceptedCommand("set_active:b"), fastboot("fastboot.exe set_active b"));
        assertEquals(new AcceptedCommand("oem device-info"), fastboot("oem device-info"));
        // A line break inside the text is refused as FastbootSyntax rather than split into two
        // commands.
        assertEquals(new RejectedCommand(RejectReason.FastbootSyntax), fastboot("getvar product\nreboot"));
        assertEquals(new RejectedCommand(RejectReason.ClientOptions), fastboot("fastboot -w"));
        assertEquals(new RejectedCommand(RejectReason.Devices), fastboot("devices"));
        assertEquals(new RejectedCommand(RejectReason.FileTransfer), fastboot("fastboot boot boot.img"));
    }
}
