// Stand-in for the billing library's internal builder of p3, which no registry serves.
package com.google.android.gms.internal.play_billing;

public final class n3 {
    private int responseCode;
    private String debugMessage;
    private int loggedCode;

    n3() {
    }

    public n3 j(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public n3 k(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }

    public n3 l(int loggedCode) {
        this.loggedCode = loggedCode;
        return this;
    }

    public p3 f() {
        return new p3(responseCode, debugMessage, loggedCode);
    }
}
