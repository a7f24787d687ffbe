// Stand-in for the billing library's internal builder of l3, which no registry serves.
package com.google.android.gms.internal.play_billing;

public final class k3 {
    private int statusCode;

    k3() {
    }

    public k3 j(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public l3 f() {
        return new l3(statusCode);
    }
}
