// Stand-in for the billing library's internal billing result log message, which no registry
// serves. Built by n3.
package com.google.android.gms.internal.play_billing;

public final class p3 {
    public final int responseCode;
    public final String debugMessage;
    public final int loggedCode;

    p3(int responseCode, String debugMessage, int loggedCode) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.loggedCode = loggedCode;
    }

    public static n3 w() {
        return new n3();
    }
}
