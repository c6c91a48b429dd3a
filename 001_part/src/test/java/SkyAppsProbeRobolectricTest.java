/*
 * Runs the SkyAppsProbe process under Robolectric and checks its line protocol against app lists
 * loaded through DeviceApps. The protocol has a READY line first. LIST is answered by one APP line
 * per app followed by END. ICON with a package is answered by a Base64 PNG or by ERROR. Each test
 * loads its apps, feeds commands as UTF-8 text through probe, and reads the answers back with
 * label and icon. The last test also registers a launcher intent on the shadow package manager,
 * which changes which label the probe picks.
 */
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.AppProcess;
import stubs.DeviceApps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics make BitmapFactory decode the real PNG, so getPixel returns the drawn colour
 * that the icon tests compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkyAppsProbeRobolectricTest {
    /**
     * Tab-separated app lines in the form DeviceApps.load takes. The tests show that the colour
     * field becomes the icon colour and the label after .Main becomes the listed label. TV_APP
     * adds a .Leanback activity with its own label and colour.
     */
    private static final String NOTES = "com.example.notes\tNotes\t0\t1\t#3366FF\t.Main\tMy Notes";
    private static final String TV_APP =
            "com.example.tv\tTv\t0\t1\t#3366FF\t.Main\tPhone UI\t.Leanback\tTV UI\t#FF0000";

    private static List<String> probe(String input) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AppProcess.run("SkyAppsProbe",
                new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true, "UTF-8"));
        // String.split drops trailing empty strings, so the final newline adds no empty element
        // and the list holds only real answer lines.
        return List.of(out.toString("UTF-8").split("\n"));
    }

    private static String label(String appLine) {
        // Field 0 is APP and field 1 the package, so field 2 holds the Base64 label. Flag 0 is
        // Base64.DEFAULT.
        return new String(Base64.decode(appLine.split("\t")[2], 0), StandardCharsets.UTF_8);
    }

    private static Bitmap icon(String iconLine) {
        // The PNG bytes follow the ICON and tab prefix. decodeByteArray returns null if they are
        // not an image, which would fail the callers on their first getter.
        byte[] png = Base64.decode(iconLine.substring("ICON\t".length()), 0);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void sessionAnswersKnownCommandsOnlyAndStopsAtQuitOrEndOfInput() throws Exception {
        DeviceApps.load(List.of(NOTES));
        // HELLO gets no answer and QUIT ends the session, so the LIST after it is never answered.
        // Empty input still yields READY alone.
        assertEquals(List.of("READY"), probe("HELLO\nQUIT\nLIST\n"));
        assertEquals(List.of("READY"), probe(""));
    }

    @Test
    public void listGivesOneLineAnAppWithLauncherLabelAndFlags() throws Exception {
        DeviceApps.load(List.of(NOTES,
                "com.android.settings\tSettings\t1\t1\t#888888",
                "com.example.off\tTab\\there\\nnewline\t0\t0\t#00AA00"));
        List<String> lines = probe("LIST\n");
        // Three apps give READY at index 0, APP lines at 1 to 3 and END at index 4.
        assertEquals("READY", lines.get(0));
        assertEquals("END", lines.get(4));
        assertEquals("My Notes", label(lines.get(1)));
        assertEquals("APP\tcom.example.notes\tTXkgTm90ZXM=\t0\t1", lines.get(1));
        assertEquals("APP\tcom.android.settings\tU2V0dGluZ3M=\t1\t1", lines.get(2));
        // The third label holds a real tab and a real newline. Base64 keeps them out of the
        // framing, so the line still splits into exactly five fields.
        String[] off = lines.get(3).split("\t");
        assertEquals(5, off.length);
        assertEquals("Tab\there\nnewline", label(lines.get(3)));
        // The last two fields echo the third and fourth input fields: 0 and 0 here, and 1 and 1
        // for Settings on the line above.
        assertEquals(List.of("0", "0"), List.of(off[3], off[4]));
    }

    @Test
    public void iconIsA96PixelPngInTheAppsColourOrError() throws Exception {
        DeviceApps.load(List.of(NOTES));
        // No LIST is sent, so the first ICON answer sits at index 1 and the unknown package's
        // ERROR at index 2.
        List<String> lines = probe("ICON\tcom.example.notes\nICON\tno.such.app\n");
        Bitmap bitmap = icon(lines.get(1));
        assertEquals(96, bitmap.getWidth());
        assertEquals(96, bitmap.getHeight());
        // The #3366FF colour field shows up as opaque 0xFF3366FF at the centre of the 96 by 96
        // image.
        assertEquals(0xFF3366FF, bitmap.getPixel(48, 48));
        assertEquals("ERROR", lines.get(2));
    }

    @Test
    public void tvPrefersTheLeanbackLauncherForLabelAndIcon() throws Exception {
        // With the leading tv entry, the Leanback label and its #FF0000 colour win. Index 1 is the
        // APP line, and index 3 is the ICON answer after READY, APP and END.
        DeviceApps.load(List.of("tv", TV_APP));
        List<String> lines = probe("LIST\nICON\tcom.example.tv\n");
        assertEquals("TV UI", label(lines.get(1)));
        assertEquals(0xFFFF0000, icon(lines.get(3)).getPixel(48, 48));
    }

    @Test
    public void phonePrefersTheLauncherOverLeanback() throws Exception {
        // Without the tv entry, the ordinary launcher activity's label and #3366FF colour win over
        // Leanback.
        DeviceApps.load(List.of(TV_APP));
        List<String> lines = probe("LIST\nICON\tcom.example.tv\n");
        assertEquals("Phone UI", label(lines.get(1)));
        assertEquals(0xFF3366FF, icon(lines.get(3)).getPixel(48, 48));
    }

    @Test
    public void launcherWhoseActivityLookupFailsKeepsTheApplicationLabel() throws Exception {
        DeviceApps.load(List.of("com.example.gone\tApp Label\t0\t1\t#3366FF"));
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.gone";
        resolve.activityInfo.name = "com.example.gone.Missing";
        // The launcher intent resolves to an activity name that the loaded app does not declare.
        // The listed label then falls back to the application label from field 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage("com.example.gone"), resolve);
        assertEquals("App Label", label(probe("LIST\n").get(1)));
    }
}
