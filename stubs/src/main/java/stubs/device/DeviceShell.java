/*
 * Stand-in for an Android device reached over ADB: its shell. A command from shell:, shell,v2:
 * or exec: runs as /bin/sh -c in the storage folder, with the device scripts first on PATH and
 * the device path prefixes rewritten (see DeviceFiles). shell: (v1, raw) sends stdout and stderr
 * together as plain stream data; exec: sends stdout only; shell,v2 uses the shell protocol, where
 * each packet is an id byte, a little-endian 4-byte length and the data: 0 stdin, 1 stdout,
 * 2 stderr, 3 exit (one byte, the exit code), 4 close stdin, 5 window size (ignored).
 *
 * app_process is not run through /bin/sh: a command ending in
 *   [VAR=VALUE ...] app_process DIR CLASS [ARGS...] [2>&1 | 2>/dev/null]
 * (after other shell words and a ';' or '&&', such as the probe's "trap '...' EXIT;") runs CLASS
 * in this JVM through stubs.AppProcess, the stream's data as its stdin and its stdout going back
 * over the stream. CLASSPATH's entries are device paths, mapped into the storage folder as sync
 * maps them (DeviceFiles.map); CLASS and what those files hold are loaded from them through a
 * class loader whose parent is this one, so android.* is the Robolectric host's. A missing file
 * or class fails as on a device: a message on stderr (unless sent to /dev/null), exit code 1.
 * The shell words before it run through /bin/sh once the class's main has returned, so an EXIT
 * trap fires when the real one would. Only one app_process runs at a time (AppProcess sets
 * System.in/out for the JVM), and only inside a Robolectric sandbox (the classes need Android);
 * while it runs, the system property "stubs.device.storage" names this device's storage folder,
 * so that the class finds its device's files and local sockets (DeviceSockets).
 */
package stubs.device;

import stubs.AppProcess;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceShell {
    static final int RAW = 1, V2 = 2, EXEC = 3;
    private static final int STDIN = 0, STDOUT = 1, STDERR = 2, EXIT = 3, CLOSE_STDIN = 4;
    private static final ReentrantLock APP_PROCESS = new ReentrantLock();
    private static final Pattern APP_COMMAND = Pattern.compile(
            "^(?:(.*)(?:;|&&))?\\s*(?:exec\\s+)?((?:[A-Za-z_]\\w*=\\S*\\s+)*)app_process\\s+\\S+"
                    + "\\s+([\\w.$]+)((?:\\s+[^\\s;&|<>]+)*)\\s*(2>&1|2>\\s*/dev/null)?\\s*$",
            Pattern.DOTALL);
    private static final Pattern CLASSPATH = Pattern.compile("(?:^|\\s)CLASSPATH=(\\S*)");

    private final DeviceFiles files;
    volatile Runnable beforeAppProcess;

    DeviceShell(DeviceFiles files) {
        this.files = files;
    }

    /** Runs the command on the stream in the given mode; returns once its output has been sent. */
    void run(String command, StandInDevice.Stream stream, int mode) throws Exception {
        InputStream stdin = mode == V2 ? new V2Input(stream.in) : stream.in;
        OutputStream stdout = mode == V2 ? new V2Output(stream.out, STDOUT) : stream.out;
        OutputStream stderr = mode == V2 ? new V2Output(stream.out, STDERR)
                : mode == EXEC ? OutputStream.nullOutputStream() : stream.out;
        Matcher app = APP_COMMAND.matcher(command);
        int code = app.matches() ? appProcess(app, stdin, stdout, stderr, stream)
                : shell(command, stdin, stdout, stderr, stream);
        if (mode == V2) {
            stream.out.write(new byte[] {EXIT, 1, 0, 0, 0, (byte) code});
        }
    }

    private int shell(String command, InputStream stdin, OutputStream stdout, OutputStream stderr,
            StandInDevice.Stream stream) throws Exception {
        ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", files.rewrite(command))
                .directory(files.storage.toFile());
        Map<String, String> env = builder.environment();
        env.put("PATH", files.bin + ":" + env.getOrDefault("PATH", "/usr/bin:/bin"));
        env.put("EXTERNAL_STORAGE", files.storage.resolve("sdcard").toString());
        if (stderr == stdout) {
            builder.redirectErrorStream(true);
        }
        Process process = builder.start();
        stream.onRemoteClose(() -> {
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly();
        });
        StandInDevice.daemon("stand-in device stdin", () -> {
            try (OutputStream in = process.getOutputStream()) {
                // each chunk is flushed through the process's buffered stdin as it comes
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = stdin.read(buffer)) > 0; ) {
                    in.write(buffer, 0, n);
                    in.flush();
                }
            } catch (IOException ignored) {
            }
        });
        Thread errors = stderr == stdout ? null : StandInDevice.daemon("stand-in device stderr",
                () -> copy(process.getErrorStream(), stderr));
        copy(process.getInputStream(), stdout);
        if (errors != null) {
            errors.join();
        }
        return process.waitFor();
    }

    private static void copy(InputStream from, OutputStream to) {
        byte[] buffer = new byte[64 * 1024];
        try (from) {
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
            // the client closed the stream, or the command ended
        }
    }

    private int appProcess(Matcher app, InputStream stdin, OutputStream stdout,
            OutputStream stderr, StandInDevice.Stream stream) throws Exception {
        String redirect = app.group(5) == null ? "" : app.group(5);
        OutputStream errors = redirect.equals("2>&1") ? stdout
                : redirect.isEmpty() ? stderr : OutputStream.nullOutputStream();
        String[] args = app.group(4).isBlank() ? new String[0]
                : app.group(4).trim().replaceAll("['\"]", "").split("\\s+");
        List<Path> classPath = new ArrayList<>();
        Matcher variable = CLASSPATH.matcher(app.group(2));
        if (variable.find()) {
            for (String entry : variable.group(1).replaceAll("['\"]", "").split(":")) {
                if (!entry.isEmpty()) {
                    classPath.add(files.map(entry));
                }
            }
        }
        PrintStream out = new PrintStream(new BufferedOutputStream(stdout, 8192), true, "UTF-8");
        int code = 0;
        APP_PROCESS.lock();
        try {
            Runnable hook = beforeAppProcess;
            if (hook != null) {
                hook.run();
            }
            System.setProperty("stubs.device.storage", files.storage.toString());
            AppProcess.run(app.group(3), classPath, stdin, out, args);
        } catch (Exception e) {
            PrintStream err = new PrintStream(errors, true, "UTF-8");
            e.printStackTrace(err);
            code = 1;
        } finally {
            APP_PROCESS.unlock();
            out.flush();
        }
        if (app.group(1) != null && !app.group(1).isBlank()) {
            shell(app.group(1), InputStream.nullInputStream(), stdout, errors, stream);
        }
        return code;
    }

    /** The stdin packets of a shell v2 stream, as plain data; ends at "close stdin". */
    private static final class V2Input extends InputStream {
        private final DataInputStream packets;
        private int left;
        private boolean ended;

        V2Input(InputStream in) {
            packets = new DataInputStream(in);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            while (left == 0 && !ended) {
                try {
                    int id = packets.readUnsignedByte();
                    int size = Integer.reverseBytes(packets.readInt());
                    if (id == STDIN) {
                        left = size;
                    } else {
                        packets.skipNBytes(size);
                        ended = id == CLOSE_STDIN;
                    }
                } catch (EOFException e) {
                    ended = true;
                }
            }
            if (left == 0) {
                return -1;
            }
            int n = packets.read(buffer, offset, Math.min(length, left));
            if (n < 0) {
                ended = true;
                left = 0;
                return -1;
            }
            left -= n;
            return n;
        }
    }

    /** Writes each chunk as one shell v2 packet of the given id. */
    private static final class V2Output extends OutputStream {
        private final OutputStream stream;
        private final int id;

        V2Output(OutputStream stream, int id) {
            this.stream = stream;
            this.id = id;
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            ByteBuffer packet = ByteBuffer.allocate(5 + length).order(ByteOrder.LITTLE_ENDIAN);
            packet.put((byte) id).putInt(length).put(buffer, offset, length);
            stream.write(packet.array());
        }
    }
}
