// Stand-in for the billing library's internal status log message, which no registry serves.
// Built by k3.
package com.google.android.gms.internal.play_billing;

public final class l3 {
    public final int statusCode;

    l3(int statusCode) {
        this.statusCode = statusCode;
    }

    public static k3 w() {
        return new k3();
    }
}
