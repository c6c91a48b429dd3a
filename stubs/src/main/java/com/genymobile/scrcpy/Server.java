/*
 * Stand-in for the scrcpy server: the jar that the app pushes (asset scrcpy/scrcpy-server-v5.0.1)
 * and starts as "CLASSPATH=JAR app_process / com.genymobile.scrcpy.Server VERSION key=value ...",
 * run by the stand-in device's app_process on the Robolectric host. It speaks what the app's
 * mirror code reads and writes, with the stand-in device's files (.device/ in the folder that the
 * property "stubs.device.storage" names) in place of a screen, a speaker and the input system:
 *
 * - Arguments: the version first, then key=value: scid (hex; the sockets are named
 *   "scrcpy_" + 8 hex digits), tunnel_forward (must be true: the app connects to the device),
 *   video and control (default true), audio (default false), audio_codec (opus, aac, flac, raw;
 *   default opus), max_size (the video's longest side, 0 for none). Others are accepted.
 * - Sockets: one local abstract name (stubs.device.DeviceSockets), the app connecting through
 *   adb's localabstract:NAME; accepted in order video, audio (only with audio=true), control.
 *   The first one gets a dummy byte 0, then the device meta: the device name (ro.product.model)
 *   in 64 bytes, zero padded.
 * - Video: the codec id (int "h264"), then a 12-byte session header (int with the top bit set,
 *   width, height: the display size, standin.display.size, scaled to max_size, multiples of 8),
 *   then packets: a 12-byte header (long: bit 62 config, bit 61 key frame, the rest the PTS in
 *   microseconds; int: payload length) and the payload. The config packet holds the frame's
 *   PNG signature and IHDR; each key frame is screen.png at the video size, read again each
 *   second until the app closes the socket.
 * - Audio: the codec id (int, its name in ASCII), for aac a config packet (its 2-byte
 *   AudioSpecificConfig), then 20 ms packets of a 440 Hz tone, 48 kHz stereo 16-bit PCM.
 * - Control: see Controller (what reaches .device/input.log).
 * It stops when the app closes a socket or the shell stream it was started on; exit code 0.
 */
package com.genymobile.scrcpy;

import android.os.Looper;

import stubs.device.DeviceSockets;

import javax.imageio.ImageIO;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class Server {
    static final int H264 = 0x68323634;
    static final long CONFIG = 1L << 62, KEY_FRAME = 1L << 61, SESSION = 1L << 63;
    private static final Map<String, Integer> AUDIO_CODECS = Map.of(
            "opus", 0x6f707573, "aac", 0x00616163, "flac", 0x666c6163, "raw", 0x00726177);

    private final Path device;
    private final List<Closeable> open = new ArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);

    private Server(Path device) {
        this.device = device;
    }

    public static void main(String[] args) throws Exception {
        // app_process's main thread has a main Looper, as the probe's does (see AppProcess)
        Looper.prepareMainLooper();
        if (args.length == 0) {
            throw new IllegalArgumentException("Missing client version");
        }
        Map<String, String> options = new HashMap<>();
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            int eq = arg.indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("Invalid key=value pair: \"" + arg + "\"");
            }
            options.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        if (!"true".equals(options.get("tunnel_forward"))) {
            throw new IllegalArgumentException("The stand-in device serves only tunnel_forward=true");
        }
        boolean video = !"false".equals(options.get("video"));
        boolean audio = "true".equals(options.get("audio"));
        boolean control = !"false".equals(options.get("control"));
        Integer audioCodec = AUDIO_CODECS.get(options.getOrDefault("audio_codec", "opus"));
        if (audio && audioCodec == null) {
            throw new IllegalArgumentException("Unknown audio codec: " + options.get("audio_codec"));
        }
        String scid = options.get("scid");
        String name = scid == null ? "scrcpy"
                : String.format("scrcpy_%08x", Integer.parseUnsignedInt(scid, 16));
        Server server = new Server(Path.of(System.getProperty("stubs.device.storage"), ".device"));
        int[] display = server.displaySize();
        int[] size = videoSize(display, Integer.parseInt(options.getOrDefault("max_size", "0")));
        String model = server.property("ro.product.model", "");
        System.out.println("[server] INFO: stand-in scrcpy server " + args[0] + " on " + model
                + ", socket " + name + ", video " + size[0] + "x" + size[1]);
        server.serve(name, video, audio ? audioCodec : null, control, model, display, size);
    }

    private void serve(String name, boolean video, Integer audioCodec, boolean control,
            String model, int[] display, int[] size) throws Exception {
        DeviceSockets.Listener listener = DeviceSockets.listen(device.getParent(), name);
        InputStream stdin = System.in;
        add(listener);
        // the shell stream closing ends the process, as on a device
        thread("scrcpy stdin", () -> stdin.transferTo(OutputStream.nullOutputStream()));
        // video, audio, control: the first one accepted gets the dummy byte and the device meta
        // at once (the app reads the dummy byte before it connects the next one)
        boolean[] wanted = {video, audioCodec != null, control};
        DeviceSockets.Connection[] sockets = new DeviceSockets.Connection[3];
        byte[] meta = new byte[1 + 64];
        byte[] bytes = model.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, meta, 1, Math.min(bytes.length, 63));
        try {
            for (int i = 0; i < 3; i++) {
                if (wanted[i]) {
                    sockets[i] = add(listener.accept());
                    sockets[i].out.write(meta);
                    meta = new byte[0];
                }
            }
        } catch (IOException e) {
            stop(); // stopped while waiting for the app, or the app went away
            return;
        }
        listener.close();
        DeviceSockets.Connection videoSocket = sockets[0], audioSocket = sockets[1],
                controlSocket = sockets[2];
        if (videoSocket != null) {
            thread("scrcpy video", () -> streamVideo(videoSocket.out, size));
        }
        if (audioSocket != null) {
            thread("scrcpy audio", () -> streamAudio(audioSocket.out, audioCodec));
        }
        if (controlSocket != null) {
            thread("scrcpy control", () -> new Controller(device, display).serve(controlSocket.in));
        }
        done.await();
    }

    private void streamVideo(OutputStream out, int[] size) throws Exception {
        ByteBuffer head = ByteBuffer.allocate(16).putInt(H264)
                .putInt((int) (SESSION >>> 32)).putInt(size[0]).putInt(size[1]);
        out.write(head.array());
        byte[] frame = frame(size);
        packet(out, CONFIG, Arrays.copyOf(frame, Math.min(frame.length, 33)));
        long start = System.nanoTime();
        while (true) {
            packet(out, KEY_FRAME | (System.nanoTime() - start) / 1000, frame);
            Thread.sleep(1000);
            frame = frame(size);
        }
    }

    private void streamAudio(OutputStream out, int codec) throws Exception {
        out.write(ByteBuffer.allocate(4).putInt(codec).array());
        if (codec == AUDIO_CODECS.get("aac")) {
            // AAC LC, 48 kHz, 2 channels
            packet(out, CONFIG, new byte[] {0x11, (byte) 0x90});
        }
        int frames = 960;
        long start = System.nanoTime();
        for (long n = 0; ; n++) {
            ByteBuffer pcm = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < frames; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (n * frames + i) / 48000));
                pcm.putShort(sample).putShort(sample);
            }
            packet(out, n * 20_000, pcm.array());
            long wait = start + (n + 1) * 20_000_000 - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            }
        }
    }

    private static void packet(OutputStream out, long meta, byte[] payload) throws IOException {
        out.write(ByteBuffer.allocate(12 + payload.length).putLong(meta).putInt(payload.length)
                .put(payload).array());
    }

    /** The device's screen (screen.png) as a PNG of the given size. */
    private byte[] frame(int[] size) throws IOException {
        byte[] png = Files.readAllBytes(device.resolve("screen.png"));
        BufferedImage screen = ImageIO.read(new ByteArrayInputStream(png));
        if (screen == null) {
            throw new IOException("screen.png is no image");
        }
        if (screen.getWidth() == size[0] && screen.getHeight() == size[1]) {
            return png;
        }
        BufferedImage scaled = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.drawImage(screen, 0, 0, size[0], size[1], null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", bytes);
        return bytes.toByteArray();
    }

    /** The display's size, as wm size gives it (standin.display.size). */
    int[] displaySize() {
        String[] wh = property("standin.display.size", "1080x2400").split("x");
        return new int[] {Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())};
    }

    /** The display size with its longest side at most maxSize (0: any), in multiples of 8. */
    static int[] videoSize(int[] display, int maxSize) {
        int w = display[0], h = display[1];
        if (maxSize > 0 && Math.max(w, h) > maxSize) {
            if (w >= h) {
                h = h * maxSize / w;
                w = maxSize;
            } else {
                w = w * maxSize / h;
                h = maxSize;
            }
        }
        return new int[] {w & ~7, h & ~7};
    }

    String property(String name, String fallback) {
        try {
            String value = fallback;
            for (String line : Files.readAllLines(device.resolve("build.prop"))) {
                if (line.startsWith(name + "=")) {
                    value = line.substring(name.length() + 1);
                }
            }
            return value;
        } catch (IOException e) {
            return fallback;
        }
    }

    private synchronized <T extends Closeable> T add(T closeable) {
        open.add(closeable);
        return closeable;
    }

    /** Closes the listener and the connections (their ADB streams end) and lets main return. */
    private synchronized void stop() {
        done.countDown();
        for (Closeable closeable : open) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    interface Job {
        void run() throws Exception;
    }

    /** Runs the job on a thread of its own; its end, however it comes, stops the server. */
    private void thread(String name, Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // the app closed the socket, or the device's files are not readable
            } finally {
                stop();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }
}
