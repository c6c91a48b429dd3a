/*
 * Stand-in for the scrcpy server's FakeContext, which the probe reaches by reflection and which
 * on a device comes from the scrcpy server jar pushed beside it. get() hands the Robolectric
 * host's application context, whose PackageManager is the stand-in device's.
 */
package com.genymobile.scrcpy;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

public final class FakeContext {
    private FakeContext() {
    }

    public static Context get() {
        return RuntimeEnvironment.getApplication();
    }
}
