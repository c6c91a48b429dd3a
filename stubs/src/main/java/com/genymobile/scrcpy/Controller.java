/*
 * Stand-in for the scrcpy server's controller: reads the control messages that the app writes on
 * the control socket and does what the device's input system would, appending to .device/input.log
 * the line that the stand-in device's `input` command writes for the same input. The app's files
 * give the messages' names (inject keycode, inject text, inject touch event, back or screen on);
 * their binary layout is scrcpy's control protocol, big-endian, one type byte first:
 *
 *   0 inject keycode   action u8, keycode i32, repeat i32, meta state i32  -> "keyevent N" on down
 *   1 inject text      length i32, UTF-8 text                               -> "text T"
 *   2 inject touch     action u8, pointer id i64, x i32, y i32, screen width u16, screen height
 *                      u16, pressure u16, action button i32, buttons i32
 *                      -> "motionevent DOWN|UP|MOVE|CANCEL X Y" in display coordinates (x, y
 *                      scaled from the given screen size to the display's)
 *   3 inject scroll    x i32, y i32, width u16, height u16, hscroll i16, vscroll i16, buttons i32
 *   4 back or screen on  action u8                                          -> "keyevent 4" on down
 *   5, 6, 7, 11, 15, 17 (panels, rotate, keyboard settings, reset video): no payload
 *   8 get clipboard, 10 set display power: one byte
 * Scrolls and the others change nothing here. Any other type ends the session, as the stream can't
 * be followed past it.
 */
package com.genymobile.scrcpy;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

final class Controller {
    private static final String[] ACTIONS = {"DOWN", "UP", "MOVE", "CANCEL", null, "DOWN", "UP"};
    private final Path device;
    private final int[] display;

    Controller(Path device, int[] display) {
        this.device = device;
        this.display = display;
    }

    /** Reads messages until the app closes the socket. */
    void serve(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (true) {
            int type;
            try {
                type = in.readUnsignedByte();
            } catch (EOFException e) {
                return;
            }
            switch (type) {
                case 0 -> {
                    int action = in.readUnsignedByte();
                    int keycode = in.readInt();
                    in.skipNBytes(8);
                    if (action == 0) {
                        input("keyevent " + keycode);
                    }
                }
                case 1 -> input("text " + new String(in.readNBytes(in.readInt()), StandardCharsets.UTF_8));
                case 2 -> {
                    int action = in.readUnsignedByte();
                    in.skipNBytes(8);
                    int x = in.readInt(), y = in.readInt();
                    int width = in.readUnsignedShort(), height = in.readUnsignedShort();
                    in.skipNBytes(10);
                    if (action < ACTIONS.length && ACTIONS[action] != null) {
                        input("motionevent " + ACTIONS[action] + " " + scale(x, width, display[0])
                                + " " + scale(y, height, display[1]));
                    }
                }
                case 3 -> in.skipNBytes(20);
                case 4 -> {
                    if (in.readUnsignedByte() == 0) {
                        input("keyevent 4");
                    }
                }
                case 5, 6, 7, 11, 15, 17 -> { }
                case 8, 10 -> in.skipNBytes(1);
                default -> throw new IOException("Unknown control message type " + type);
            }
        }
    }

    private static int scale(int value, int from, int to) {
        return from <= 0 ? value : Math.round((float) value * to / from);
    }

    private void input(String line) throws IOException {
        Files.writeString(device.resolve("input.log"), line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
