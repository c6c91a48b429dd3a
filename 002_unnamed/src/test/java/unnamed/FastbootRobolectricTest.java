package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;

import com.zenvovia.skyadb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import stubs.fastboot.FastbootUsbDevice;
import stubs.usb.StandInUsb;
import stubs.usb.StandInUsbConnection;
import stubs.usb.StandInUsbManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInUsbManager.class, StandInUsbConnection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastbootRobolectricTest extends StandInDeviceTest {
    private File folder(String maxDownloadSize, String bootSize) throws IOException {
        File folder = storage.newFolder("fastboot");
        Files.writeString(new File(folder, "variables.txt").toPath(), "product=standin_phone\nserialno=FB1\n"
                + "version-bootloader=SB-1.0\ncurrent-slot=b\nis-userspace=no\nmax-download-size=" + maxDownloadSize
                + "\npartition-size:boot=" + bootSize + "\n");
        return folder;
    }

    /** Random blocks with a run of zero blocks and a run of one repeated word in the middle. */
    private static byte[] image(int size) {
        byte[] bytes = new byte[size];
        // The fixed seed 21 gives the same random content on every run.
        new Random(21).nextBytes(bytes);
        // Blocks 8 to 19 become zero and blocks 24 to 29 a repeated 0x5A byte, so the converter
        // meets zero runs and repeated-word runs as well as random data.
        Arrays.fill(bytes, 8 * 4096, 20 * 4096, (byte) 0);
        Arrays.fill(bytes, 24 * 4096, 30 * 4096, (byte) 0x5A);
        return bytes;
    }

    // Runs a suspending call on the calling thread until it ends, returning its result or throwing
    // its exception.
    private static Object block(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    @Test
    public void thePanelReadsTheVariablesFlashesAnImageInSparsePiecesAndRebootsToRecovery() throws Exception {
        File folder = folder("0x100000", "0x800000");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String name = FastbootUsbDevice.attach(folder).getDeviceName();
        HomeRobolectricTest.await("Fastboot · " + name);
        assertTrue(HOST.tapText("standin_phone"));
        HomeRobolectricTest.await("已通过 USB 连接到 fastboot:" + name);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("SB-1.0");
        for (String shown : List.of("已连接", "standin_phone", "FB1", "b", "Bootloader")) {
            assertNotNull(shown, HOST.findText(shown));
        }

        File picked = storage.newFile("new-boot.img");
        // 3 << 20 is 3 MiB, larger than the 1 MiB (0x100000) download size, so the flash goes out
        // in several sparse pieces. This is why flash.log must hold more than one line.
        Files.write(picked.toPath(), image(3 << 20));
        assertTrue(HOST.tapText("选择镜像"));
        // Answers the picker intent the activity started with the file's URI, as if the user had
        // chosen it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        HomeRobolectricTest.await("new-boot.img");
        assertTrue(HOST.tapText("刷入"));
        HomeRobolectricTest.await("OKAY:");
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(folder, "boot.img").toPath()));
        List<String> flashes = Files.readAllLines(new File(folder, "flash.log").toPath());
        assertTrue(flashes.toString(), flashes.size() > 1 && flashes.stream().allMatch(line -> line.startsWith("boot sparse ")));

        assertTrue(HOST.tapText("Recovery"));
        HomeRobolectricTest.await("未连接 Fastboot 设备");
        assertEquals(List.of("recovery"), Files.readAllLines(new File(folder, "reboot.log").toPath()));
    }

    /** A fastboot session (FastbootConnectTask) on the plugged device. */
    private static FastbootDevice connect(UsbDevice usb) throws InterruptedException {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        UsbManager manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        // Permission is granted up front so the connect task can open the device.
        manager.grantPermission(usb);
        FastbootDevice device = new FastbootDevice();
        Object result = block((scope, completion) -> new FastbootConnectTask((byte) 0, device, usb, manager).run(completion));
        assertTrue(result.toString(), result instanceof ServiceSuccess);
        return device;
    }

    /** A device that answers each command with the next of the given packets (and ignores what it is sent). */
    private static UsbDevice answering(String... packets) {
        LinkedBlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();
        Arrays.stream(packets).forEach(packet -> answers.add(packet.getBytes()));
        // Each read hands back the next queued packet whole, or -1 if none arrives within the
        // timeout. Writes are dropped, so the answers follow the order of reads whatever commands
        // are sent.
        return StandInUsb.attach("Scripted", () -> new StandInUsb.Link() {
            @Override
            public int read(byte[] buffer, int offset, int length, int timeoutMs) throws IOException {
                try {
                    byte[] packet = answers.poll(timeoutMs, TimeUnit.MILLISECONDS);
                    if (packet == null) {
                        return -1;
                    }
                    // Copies the whole packet into the buffer, which the short scripted strings
                    // always fit.
                    System.arraycopy(packet, 0, buffer, offset, packet.length);
                    return packet.length;
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
            }

            @Override
            public void close() {
            }
        }, StandInUsb.bulkInterface(0, 255, 66, 3));
    }

    @Test
    public void statusPacketsAreParsedIntoTheResponseOrTheirErrors() throws Exception {
        // The first packet is used up by the connect, and the rest answer the commands below in
        // order. The first command consumes four packets up to OKAYdone, and each later command
        // consumes one.
        FastbootTransport client = connect(answering("OKAYprobe", "INFOline one", "TEXTprogress", "INFO", "OKAYdone",
                "FAILnope", "DATA0000100G", "BUSY")).getClient();
        List<Object> lines = new ArrayList<>();
        // INFO lines, the empty one included, go both to the callback and into the response, while
        // the TEXT packet adds no line. OKAY ends the command, and its text becomes the value.
        FastbootResponse response = (FastbootResponse) block((scope, completion) ->
                client.sendCommand("getvar:all", line -> lines.add(line) ? Unit.INSTANCE : Unit.INSTANCE, null, completion));
        assertEquals(new FastbootResponse("done", List.of("line one", ""), MessageStatus.OKAY), response);
        assertEquals(List.of("line one", ""), lines);

        // A FAIL packet becomes a command exception carrying the device's text.
        FastbootCommandException refused = assertThrows(FastbootCommandException.class,
                () -> block((scope, completion) -> client.sendCommand("getvar:x", null, null, completion)));
        assertEquals("remote: 'nope'", refused.getMessage());
        // The size after DATA must be hexadecimal, so the G makes 0000100G invalid.
        assertEquals("Invalid DATA size field: '0000100G'", assertThrows(FastbootException.class,
                () -> block((scope, completion) -> client.sendCommand("getvar:x", null, null, completion))).getMessage());
        assertEquals("Device sent unknown status code: BUSY", assertThrows(FastbootException.class,
                () -> block((scope, completion) -> client.sendCommand("getvar:x", null, null, completion))).getMessage());
        // writeString checks the command before sending, so the newline is refused without any
        // packet being read.
        assertEquals("Command must be printable ASCII", assertThrows(FastbootException.class,
                () -> client.writeString("getvar:a\nb")).getMessage());
    }

    @Test
    public void aPartitionNamedWithItsSlotIsKeptAndAnotherTakesTheCurrentSlot() throws Exception {
        // boot_b already names a slot and comes back unchanged, without reading packets. That
        // leaves the yes and a answers for resolving boot, which takes the current slot a.
        FastbootFlasher flasher = new FastbootFlasher(connect(answering("OKAYprobe", "OKAYyes", "OKAYa")).getClient());
        assertEquals("boot_b", block((scope, completion) -> flasher.resolveSlot("boot_b", completion)));
        assertEquals("boot_a", block((scope, completion) -> flasher.resolveSlot("boot", completion)));
    }

    @Test
    public void withoutASessionOrAFastbootInterfaceNothingIsSent() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FastbootDevice none = new FastbootDevice();
        assertEquals("未连接 Fastboot 设备", ((Failure2) block((scope, completion) -> none.execute("getvar:product", completion))).message);
        // This is the same bulk interface with a last argument of 1 instead of 3. The connect task
        // finds no fastboot interface there, fails, and leaves the device without a client.
        UsbDevice adb = StandInUsb.attach("Android", null, StandInUsb.bulkInterface(0, 255, 66, 1));
        UsbManager manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        Failure2 failure = (Failure2) block((scope, completion) -> new FastbootConnectTask((byte) 0, none, adb, manager).run(completion));
        assertEquals("未找到 Fastboot 接口", failure.message);
        assertNull(none.getClient());
    }

    /** The pieces' bytes, expanded as a device writes sparse images: each piece's chunks at their blocks. */
    private static byte[] expand(List<SparseChunk> pieces, ChannelSource source, int size) throws Exception {
        byte[] out = new byte[size];
        for (SparseChunk piece : pieces) {
            byte[] bytes = bytes(piece, source);
            ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // Skips the 28-byte file header. The chunk count is the little-endian int at offset
            // 20.
            int position = 28;
            long block = 0;
            for (int chunk = 0; chunk < data.getInt(20); chunk++) {
                // Each chunk has a 12-byte header: the type in its first short, the block count at
                // +4 and the chunk's total size, header included, at +8.
                int type = data.getShort(position) & 0xFFFF;
                int blocks = data.getInt(position + 4);
                // Writing stops at size, so the last block, short by 1000 bytes in the test image,
                // is cut. 0xCAC1 chunks copy their own bytes and 0xCAC2 chunks repeat one 4-byte
                // word. Any other type writes nothing, leaving zeros.
                for (int i = 0; i < blocks * 4096 && block * 4096 + i < size; i++) {
                    if (type == 0xCAC1) {
                        out[(int) (block * 4096 + i)] = bytes[position + 12 + i];
                    } else if (type == 0xCAC2) {
                        out[(int) (block * 4096 + i)] = bytes[position + 12 + i % 4];
                    }
                }
                // The block position advances for every chunk type, so later chunks still land at
                // their own blocks.
                block += blocks;
                position += data.getInt(position + 8);
            }
        }
        return out;
    }

    /** A piece's bytes as they are downloaded (ChunkReader). */
    private static byte[] bytes(SparseChunk piece, ChannelSource source) {
        byte[] bytes = new byte[(int) piece.byteSize];
        ChunkReader reader = new ChunkReader(piece, source);
        // Keeps asking the ChunkReader from the current offset until byteSize bytes are filled,
        // since one call may return fewer.
        for (int done = 0; done < bytes.length; ) {
            byte[] buffer = new byte[bytes.length - done];
            int n = reader.invoke((long) done, buffer.length, buffer);
            System.arraycopy(buffer, 0, bytes, done, n);
            done += n;
        }
        return bytes;
    }

    private static List<SparseChunk> split(File file, long limit) throws Exception {
        RandomAccessFile opened = new RandomAccessFile(file, "r");
        ImageSource image = new ImageSource(new ChannelSource(file.length(), opened.getChannel()), EmptyCoroutineContext.INSTANCE, false);
        @SuppressWarnings("unchecked")
        List<SparseChunk> pieces = (List<SparseChunk>) new SparseImageConverter(image, limit, null).invokeSuspend(Unit.INSTANCE);
        return pieces;
    }

    @Test
    public void sparseSplitKeepsEachPieceUnderTheLimitAndThePiecesAddUpToTheImage() throws Exception {
        // 40 blocks less 1000 bytes, so the final block is partial.
        byte[] raw = image(40 * 4096 - 1000);
        File file = storage.newFile("raw.img");
        Files.write(file.toPath(), raw);
        // The limit is five blocks plus 200 bytes, so each piece holds only a few blocks and the
        // roughly 160 KiB image needs more than three pieces.
        long limit = 5 * 4096 + 200;
        List<SparseChunk> pieces = split(file, limit);
        assertTrue(pieces.size() > 3);
        pieces.forEach(piece -> assertTrue(piece.byteSize <= limit));
        ChannelSource source = new ChannelSource(file.length(), new RandomAccessFile(file, "r").getChannel());
        assertArrayEquals(raw, expand(pieces, source, raw.length));

        // A sparse image (the whole raw image as one piece) splits again and adds up the same.
        List<SparseChunk> whole = split(file, 1 << 20);
        // At a 1 MiB limit the whole image fits one piece, whose bytes are saved as a sparse file
        // and split again.
        assertEquals(1, whole.size());
        File sparse = storage.newFile("sparse.img");
        Files.write(sparse.toPath(), bytes(whole.get(0), source));
        List<SparseChunk> again = split(sparse, limit);
        again.forEach(piece -> assertTrue(piece.byteSize <= limit));
        ChannelSource sparseSource = new ChannelSource(sparse.length(), new RandomAccessFile(sparse, "r").getChannel());
        assertArrayEquals(raw, expand(again, sparseSource, raw.length));

        // The converter refuses this small a limit with IllegalArgumentException rather than
        // splitting.
        assertThrows(IllegalArgumentException.class, () -> split(file, 4096 + 75));
    }

    @Test
    public void aFailMidFlashStopsThePiecesAndKeepsTheSession() throws Exception {
        File folder = folder("0x100000", "0x200000");
        FastbootDevice device = connect(FastbootUsbDevice.attach(folder));
        File picked = storage.newFile("big.img");
        Files.write(picked.toPath(), image(3 << 20));
        Object result;
        List<Progress> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (FileInputStream input = new FileInputStream(picked)) {
            // The progress callback records every update and returns Unit so the flash goes on.
            result = block((scope, completion) -> new FastbootImageTask(device, device.getSerial(), "flash", "boot", input,
                    picked.length(), null, (progress, next) -> seen.add(progress) ? Unit.INSTANCE : null).run(completion));
        }
        // The pieces' progress counts over the whole image: one total, the bytes only grow.
        assertTrue(seen.size() > 1);
        for (int i = 1; i < seen.size(); i++) {
            assertTrue(seen.toString(), seen.get(i).total == seen.get(0).total && seen.get(i).current > seen.get(i - 1).current);
        }
        Failure2 failure = (Failure2) result;
        assertEquals("Fastboot 命令执行失败", failure.message);
        assertEquals("remote: 'write past end of partition'", failure.suggestion);
        List<String> flashes = Files.readAllLines(new File(folder, "flash.log").toPath());
        int sent = flashes.size();
        assertTrue(flashes.toString(), sent > 1 && flashes.get(sent - 1).endsWith("FAIL write past end of partition"));
        assertTrue(failure.output, failure.output.contains("Sending sparse 'boot' " + sent + "/")
                && !failure.output.contains("Sending sparse 'boot' " + (sent + 1) + "/"));

        // The same session still answers a command after the failed flash.
        ServiceSuccess product = (ServiceSuccess) block((scope, completion) -> device.execute("getvar:product", completion));
        assertEquals("standin_phone", ((FastbootResponse) product.value).getValue());
    }
}
