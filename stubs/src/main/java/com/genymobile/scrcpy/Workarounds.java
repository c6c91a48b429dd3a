/*
 * Stand-in for the scrcpy server's Workarounds, which the probe reaches by reflection and which
 * on a device comes from the scrcpy server jar pushed beside it. On a device apply() prepares
 * what app_process lacks for a Context; the Robolectric host already holds all of that, so there
 * is nothing to prepare here.
 */
package com.genymobile.scrcpy;

public final class Workarounds {
    private Workarounds() {
    }

    public static void apply() {
    }
}
