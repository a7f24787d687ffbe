// Stand-in for the billing library's internal logger, which no registry serves: i() logs a warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class a0_2 {
    private a0_2() {
    }

    public static void i(String tag, String message) {
        Log.w(tag, message);
    }
}
