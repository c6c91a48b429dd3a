/*
 * Stand-in for an Android device reached over ADB: its sync: service, on the files of the
 * storage folder (device paths mapped by DeviceFiles.map). Each request is a 4-byte id, a
 * little-endian 4-byte length and that many bytes (a path); numbers are little-endian.
 *   STAT path   -> "STAT" mode size mtime (u32 each; all 0 for a missing file)
 *   STA2/LST2   -> "STA2"/"LST2" error dev ino mode nlink uid gid size atime mtime ctime
 *   LIST dir    -> "DENT" mode size mtime namelen name, one per entry ("." and ".." too),
 *                  then "DONE" and 16 zero bytes
 *   LIS2 dir    -> "DNT2" and the STA2 fields, namelen, name; then "DONE" and 72 zero bytes
 *   SEND "path,mode", then DATA chunks, then DONE with the mtime -> "OKAY" 0 or "FAIL" len msg
 *                  (parent folders are created)
 *   RECV path   -> DATA chunks (64 KiB at most) then "DONE" 0, or "FAIL" len msg
 *   QUIT        -> the stream ends
 */
package stubs.device;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Answers the sync: service from the storage folder, one request at a time, writing each answer
 * straight to the stream. The comments below mark only where its answers differ from those of a
 * real device's adbd.
 */
final class DeviceSync {
    private static final int CHUNK = 64 * 1024;
    private static final int ENOENT = 2;

    private final DeviceFiles files;
    private final DataInputStream in;
    private final OutputStream out;

    DeviceSync(DeviceFiles files, StandInDevice.Stream stream) {
        this.files = files;
        this.in = new DataInputStream(stream.in);
        this.out = stream.out;
    }

    void serve() throws IOException {
        while (true) {
            String id;
            try {
                id = readId();
            } catch (EOFException e) {
                return;
            }
            int length = readLength();
            if (id.equals("QUIT")) {
                return;
            }
            if (length < 0 || length > 4096) {
                fail("path too long");
                return;
            }
            String path = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            switch (id) {
                case "STAT" -> stat(path);
                // STA2 and LST2 both read attributes without following links, so STA2 here
                // describes a symbolic link itself, where adbd follows the link for STA2 and only
                // LST2 describes the link.
                case "STA2", "LST2" -> write(reply(id).put(statV2(files.map(path))));
                case "LIST", "LIS2" -> list(path, id.equals("LIS2"));
                case "SEND" -> send(path);
                case "RECV" -> receive(path);
                // Requests such as SND2 and RCV2, which adbd on newer Android serves, land here
                // and end the service after one FAIL.
                default -> {
                    fail("unknown sync request " + id);
                    return;
                }
            }
        }
    }

    private String readId() throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, StandardCharsets.US_ASCII);
    }

    private int readLength() throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static ByteBuffer reply(String id) {
        ByteBuffer buffer = ByteBuffer.allocate(4 + 76 + 1024).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(id.getBytes(StandardCharsets.US_ASCII));
        return buffer;
    }

    private void write(ByteBuffer reply) throws IOException {
        out.write(reply.array(), 0, reply.position());
    }

    private void fail(String message) throws IOException {
        byte[] text = message.getBytes(StandardCharsets.UTF_8);
        ByteBuffer reply = ByteBuffer.allocate(8 + text.length).order(ByteOrder.LITTLE_ENDIAN);
        out.write(reply.put("FAIL".getBytes(StandardCharsets.US_ASCII)).putInt(text.length)
                .put(text).array());
    }

    private static Map<String, Object> attributes(Path file) {
        try {
            // Any failure, including a file system with no unix attribute view, yields null, which
            // callers report as a missing file (STA2 always with ENOENT); adbd reports the actual
            // lstat error instead.
            return Files.readAttributes(file, "unix:*", LinkOption.NOFOLLOW_LINKS);
        } catch (IOException | UnsupportedOperationException e) {
            return null;
        }
    }

    private static long number(Map<String, Object> a, String name) {
        Object value = a.get(name);
        if (value instanceof FileTime time) {
            return time.toMillis() / 1000;
        }
        return value instanceof Number n ? n.longValue() : 0;
    }

    private void stat(String path) throws IOException {
        Map<String, Object> a = attributes(files.map(path));
        ByteBuffer reply = reply("STAT");
        if (a == null) {
            reply.putInt(0).putInt(0).putInt(0);
        } else {
            reply.putInt((int) number(a, "mode")).putInt((int) number(a, "size"))
                    .putInt((int) number(a, "lastModifiedTime"));
        }
        write(reply);
    }

    /** The STA2 fields after the id: 72 bytes. */
    private static ByteBuffer statV2(Path file) {
        ByteBuffer b = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, Object> a = attributes(file);
        if (a == null) {
            return b.putInt(ENOENT).position(72).flip();
        }
        b.putInt(0).putLong(number(a, "dev")).putLong(number(a, "ino"))
                .putInt((int) number(a, "mode")).putInt((int) number(a, "nlink"))
                .putInt((int) number(a, "uid")).putInt((int) number(a, "gid"))
                .putLong(number(a, "size")).putLong(number(a, "lastAccessTime"))
                .putLong(number(a, "lastModifiedTime")).putLong(number(a, "ctime"));
        return b.flip();
    }

    private void list(String path, boolean v2) throws IOException {
        Path dir = files.map(path);
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            names.add(".");
            names.add("..");
            try (Stream<Path> entries = Files.list(dir)) {
                // Names are sorted here, while adbd sends entries in the directory's own read
                // order.
                entries.map(p -> p.getFileName().toString()).sorted().forEach(names::add);
            }
        }
        ByteArrayOutputStream listing = new ByteArrayOutputStream();
        for (String name : names) {
            Path file = name.equals(".") ? dir : name.equals("..") ? dir.getParent() : dir.resolve(name);
            byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
            ByteBuffer entry = reply(v2 ? "DNT2" : "DENT");
            if (v2) {
                entry.put(statV2(file));
            } else {
                Map<String, Object> a = attributes(file);
                entry.putInt(a == null ? 0 : (int) number(a, "mode"))
                        .putInt(a == null ? 0 : (int) number(a, "size"))
                        .putInt(a == null ? 0 : (int) number(a, "lastModifiedTime"));
            }
            entry.putInt(bytes.length);
            listing.write(entry.array(), 0, entry.position());
            listing.write(bytes);
        }
        listing.write("DONE".getBytes(StandardCharsets.US_ASCII));
        listing.write(new byte[v2 ? 72 : 16]);
        out.write(listing.toByteArray());
    }

    private void send(String spec) throws IOException {
        int comma = spec.lastIndexOf(',');
        String path = comma < 0 ? spec : spec.substring(0, comma);
        int mode = 0644;
        try {
            mode = comma < 0 ? mode : Integer.parseInt(spec.substring(comma + 1));
        } catch (NumberFormatException ignored) {
        }
        Path file = files.map(path);
        String error = null;
        OutputStream data = null;
        try {
            Files.createDirectories(file.getParent());
            data = Files.newOutputStream(file);
        } catch (IOException e) {
            error = "couldn't create file: " + e.getMessage();
        }
        long mtime;
        try {
            while (true) {
                String id = readId();
                int length = readLength();
                if (id.equals("DONE")) {
                    mtime = length & 0xffffffffL;
                    break;
                } else if (!id.equals("DATA") || length < 0) {
                    fail("invalid data message " + id);
                    throw new IOException("bad sync data");
                }
                byte[] chunk = in.readNBytes(length);
                if (data != null && error == null) {
                    try {
                        data.write(chunk);
                    } catch (IOException e) {
                        error = "write failed: " + e.getMessage();
                    }
                }
            }
        } finally {
            if (data != null) {
                data.close();
            }
        }
        if (error == null) {
            try {
                Files.setLastModifiedTime(file, FileTime.fromMillis(mtime * 1000));
                // Only the low nine permission bits of mode are applied, and a regular file is
                // always written, even for a symbolic-link mode that adbd would turn into a link.
                Files.setPosixFilePermissions(file, permissions(mode));
            } catch (IOException | UnsupportedOperationException ignored) {
            }
            write(reply("OKAY").putInt(0));
        } else {
            fail(error);
        }
    }

    private static Set<PosixFilePermission> permissions(int mode) {
        Set<PosixFilePermission> set = EnumSet.noneOf(PosixFilePermission.class);
        PosixFilePermission[] all = PosixFilePermission.values(); // OWNER_READ .. OTHERS_EXECUTE
        for (int i = 0; i < 9; i++) {
            if ((mode & (0400 >> i)) != 0) {
                set.add(all[i]);
            }
        }
        return set;
    }

    private void receive(String path) throws IOException {
        Path file = files.map(path);
        if (!Files.isRegularFile(file)) {
            fail(Files.isDirectory(file) ? "Is a directory" : "No such file or directory");
            return;
        }
        try (InputStream data = Files.newInputStream(file)) {
            byte[] chunk = new byte[CHUNK];
            for (int n; (n = data.readNBytes(chunk, 0, CHUNK)) > 0; ) {
                ByteBuffer message = ByteBuffer.allocate(8 + n).order(ByteOrder.LITTLE_ENDIAN);
                out.write(message.put("DATA".getBytes(StandardCharsets.US_ASCII)).putInt(n)
                        .put(chunk, 0, n).array());
            }
        }
        write(reply("DONE").putInt(0));
    }
}
