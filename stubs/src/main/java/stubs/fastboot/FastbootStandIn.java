/*
 * Stands in for an Android device in fastboot mode (its bootloader) at the other end of a USB
 * cable. It answers the fastboot protocol on two byte channels: the host's bulk OUT transfers come
 * in on a stream (one command at a time, then a download's data), and each answer goes out as one
 * packet (a bulk IN transfer): INFO, OKAY, FAIL or DATA followed by its text. Its state is a
 * folder of its own:
 *   variables.txt   the variables that getvar reads, one NAME=VALUE a line (for example
 *                   product=stand-in, max-download-size=0x4000000, partition-size:boot=0x800000,
 *                   has-slot:boot=yes, current-slot=a); set_active writes current-slot back
 *   PARTITION.img   what flash wrote to PARTITION (a sparse image is written out whole: its RAW and
 *                   FILL chunks at their blocks, DONT_CARE leaving the blocks as they were); erase
 *                   empties it
 *   flash.log       one line per flash: the partition, raw or sparse, the bytes downloaded
 *   reboot.log      one line per reboot: system, bootloader, recovery, fastboot (and boot for a
 *                   downloaded image that was booted)
 * A partition with a partition-size variable takes no more bytes than that (FAIL otherwise).
 * After a reboot or a boot the device leaves: serve() returns and onGone runs.
 */
package stubs.fastboot;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class FastbootStandIn {
    private static final int SPARSE_MAGIC = 0xED26FF3A;
    private static final long DEFAULT_MAX_DOWNLOAD = 0x10000000L;

    private final File folder;
    private final Consumer<byte[]> toHost;
    private byte[] downloaded;

    /** folder: the device's state (above); toHost: receives each answer packet. */
    public FastbootStandIn(File folder, Consumer<byte[]> toHost) {
        this.folder = folder;
        this.toHost = toHost;
        folder.mkdirs();
    }

    /** The device's USB serial: the serialno variable, else the folder's name. */
    public String serial() throws IOException {
        String serial = variables().get("serialno");
        return serial != null ? serial : folder.getName();
    }

    /** The product name for the USB descriptor: the product variable. */
    public String product() throws IOException {
        String product = variables().get("product");
        return product != null ? product : "fastboot";
    }

    /**
     * Answers commands read from fromHost until it ends or the device reboots; returns true when
     * it left by a reboot (or a boot).
     */
    public boolean serve(InputStream fromHost) throws IOException {
        DataInputStream in = new DataInputStream(fromHost);
        byte[] buffer = new byte[4096];
        while (true) {
            int n = in.read(buffer);
            if (n < 0) {
                return false;
            }
            if (n == 0) {
                continue;
            }
            String command = new String(buffer, 0, n, StandardCharsets.US_ASCII);
            if (handle(command, in)) {
                return true;
            }
        }
    }

    /** One command; true when the device leaves after it. */
    private boolean handle(String command, DataInputStream in) throws IOException {
        int colon = command.indexOf(':');
        String name = colon < 0 ? command : command.substring(0, colon);
        String argument = colon < 0 ? "" : command.substring(colon + 1);
        switch (name) {
            case "getvar":
                getvar(argument);
                return false;
            case "download":
                download(argument, in);
                return false;
            case "flash":
                flash(argument);
                return false;
            case "erase":
                if (!validPartition(argument)) {
                    fail("invalid partition name");
                } else {
                    Files.write(image(argument).toPath(), new byte[0]);
                    okay("");
                }
                return false;
            case "set_active":
                setActive(argument);
                return false;
            case "boot":
                if (downloaded == null) {
                    fail("no image downloaded");
                    return false;
                }
                okay("");
                return leave("boot");
            case "continue":
            case "reboot":
                okay("");
                return leave("system");
            case "reboot-bootloader":
                okay("");
                return leave("bootloader");
            case "reboot-recovery":
                okay("");
                return leave("recovery");
            case "reboot-fastboot":
                okay("");
                return leave("fastboot");
            default:
                fail("unknown command");
                return false;
        }
    }

    private void getvar(String name) throws IOException {
        Map<String, String> variables = variables();
        if (name.equals("all")) {
            for (Map.Entry<String, String> entry : variables.entrySet()) {
                send("INFO" + entry.getKey() + ":" + entry.getValue());
            }
            okay("");
            return;
        }
        if (name.equals("max-download-size") && !variables.containsKey(name)) {
            okay("0x" + Long.toHexString(DEFAULT_MAX_DOWNLOAD));
            return;
        }
        if (name.startsWith("has-slot:") && !variables.containsKey(name)) {
            okay("no");
            return;
        }
        String value = variables.get(name);
        if (value == null) {
            fail("GetVar Variable Not found");
        } else {
            okay(value);
        }
    }

    private void download(String hexSize, DataInputStream in) throws IOException {
        long size;
        try {
            size = Long.parseLong(hexSize, 16);
        } catch (NumberFormatException e) {
            fail("invalid download size");
            return;
        }
        if (hexSize.length() != 8 || size <= 0 || size > maxDownloadSize()) {
            fail("data too large");
            return;
        }
        send(String.format("DATA%08x", size));
        byte[] data = new byte[(int) size];
        try {
            in.readFully(data);
        } catch (EOFException e) {
            throw new IOException("host went away during the download", e);
        }
        downloaded = data;
        okay("");
    }

    private void flash(String partition) throws IOException {
        if (!validPartition(partition)) {
            fail("invalid partition name");
            return;
        }
        if (downloaded == null) {
            fail("no image downloaded");
            return;
        }
        Long limit = parseNumber(variables().get("partition-size:" + partition));
        send("INFOWriting '" + partition + "'");
        ByteBuffer data = ByteBuffer.wrap(downloaded).order(ByteOrder.LITTLE_ENDIAN);
        boolean sparse = downloaded.length >= 28 && data.getInt(0) == SPARSE_MAGIC;
        String error = sparse ? writeSparse(data, image(partition), limit) : writeRaw(image(partition), limit);
        log("flash.log", partition + " " + (sparse ? "sparse" : "raw") + " " + downloaded.length + (error == null ? "" : " FAIL " + error));
        if (error != null) {
            fail(error);
        } else {
            okay("");
        }
    }

    private String writeRaw(File target, Long limit) throws IOException {
        if (limit != null && downloaded.length > limit) {
            return "size too large";
        }
        Files.write(target.toPath(), downloaded);
        return null;
    }

    /** Writes a sparse image's chunks into the partition's file; null, or what went wrong. */
    private String writeSparse(ByteBuffer data, File target, Long limit) throws IOException {
        int fileHeader = data.getShort(8) & 0xFFFF;
        int chunkHeader = data.getShort(10) & 0xFFFF;
        int blockSize = data.getInt(12);
        long totalBlocks = data.getInt(16) & 0xFFFFFFFFL;
        long chunks = data.getInt(20) & 0xFFFFFFFFL;
        if (data.getShort(4) != 1 || blockSize <= 0 || blockSize % 4 != 0) {
            return "invalid sparse image";
        }
        int position = fileHeader;
        long block = 0;
        try (RandomAccessFile file = new RandomAccessFile(target, "rw")) {
            for (long i = 0; i < chunks; i++) {
                if (position + chunkHeader > data.limit()) {
                    return "sparse image truncated";
                }
                int type = data.getShort(position) & 0xFFFF;
                long blocks = data.getInt(position + 4) & 0xFFFFFFFFL;
                long total = data.getInt(position + 8) & 0xFFFFFFFFL;
                int payload = position + chunkHeader;
                long bytes = blocks * blockSize;
                if (payload + total - chunkHeader > data.limit()) {
                    return "sparse image truncated";
                }
                if ((type == 0xCAC1 || type == 0xCAC2) && limit != null && (block * blockSize + bytes) > limit) {
                    return "write past end of partition";
                }
                if (type == 0xCAC1) {
                    if (total - chunkHeader != bytes) {
                        return "bad RAW chunk";
                    }
                    file.seek(block * blockSize);
                    file.write(downloaded, payload, (int) bytes);
                } else if (type == 0xCAC2) {
                    byte[] word = new byte[4];
                    System.arraycopy(downloaded, payload, word, 0, 4);
                    byte[] run = new byte[blockSize];
                    for (int j = 0; j < blockSize; j += 4) {
                        System.arraycopy(word, 0, run, j, 4);
                    }
                    file.seek(block * blockSize);
                    for (long j = 0; j < blocks; j++) {
                        file.write(run);
                    }
                } else if (type != 0xCAC3 && type != 0xCAC4) {
                    return "unknown chunk type";
                }
                if (type != 0xCAC4) {
                    block += blocks;
                }
                position += (int) total;
            }
            if (file.length() < totalBlocks * blockSize && (limit == null || totalBlocks * blockSize <= limit)) {
                file.setLength(totalBlocks * blockSize);
            }
        }
        return null;
    }

    private void setActive(String slot) throws IOException {
        if (!slot.equals("a") && !slot.equals("b")) {
            fail("invalid slot");
            return;
        }
        Map<String, String> variables = variables();
        variables.put("current-slot", slot);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : variables.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        Files.write(new File(folder, "variables.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        okay("");
    }

    private boolean leave(String mode) throws IOException {
        log("reboot.log", mode);
        return true;
    }

    private void log(String name, String line) throws IOException {
        Files.write(new File(folder, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private boolean validPartition(String partition) {
        return partition.matches("[A-Za-z0-9_.-]+");
    }

    private File image(String partition) {
        return new File(folder, partition + ".img");
    }

    private long maxDownloadSize() throws IOException {
        Long size = parseNumber(variables().get("max-download-size"));
        return size != null ? size : DEFAULT_MAX_DOWNLOAD;
    }

    private Map<String, String> variables() throws IOException {
        Map<String, String> variables = new LinkedHashMap<>();
        File file = new File(folder, "variables.txt");
        if (!file.isFile()) {
            return variables;
        }
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                variables.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
        return variables;
    }

    private static Long parseNumber(String value) {
        if (value == null) {
            return null;
        }
        try {
            return value.startsWith("0x") ? Long.parseLong(value.substring(2), 16) : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void okay(String message) {
        send("OKAY" + message);
    }

    private void fail(String message) {
        send("FAIL" + message);
    }

    private void send(String packet) {
        toHost.accept(packet.getBytes(StandardCharsets.US_ASCII));
    }
}
