// Stand-in for the billing library's internal response log message, which no registry serves:
// a billing result and the index of the data. Built by g3.
package com.google.android.gms.internal.play_billing;

public final class h3 {
    public final p3 result;
    public final int index;

    h3(p3 result, int index) {
        this.result = result;
        this.index = index;
    }

    public static g3 x() {
        return new g3();
    }
}
