// Stand-in for the billing library's internal builder of h3, which no registry serves.
package com.google.android.gms.internal.play_billing;

public final class g3 {
    private p3 result;
    private int index;

    g3() {
    }

    public g3 j(n3 result) {
        this.result = result.f();
        return this;
    }

    public g3 k(int index) {
        this.index = index;
        return this;
    }

    public h3 f() {
        return new h3(result, index);
    }
}
