/*
 * When run, checks a Future and acts only if it is neither done nor cancelled: it cancels it with
 * interruption, reports the overrun through zze.zzl under the tag BillingClient, then runs the
 * timeout callback if one was given.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zze;

import java.util.concurrent.Future;

public final class TimeoutRunnable implements Runnable {
    public final Future future;
    public final Runnable timeoutCallback;

    public TimeoutRunnable(Future future, Runnable timeoutCallback) {
        this.future = future;
        this.timeoutCallback = timeoutCallback;
    }

    @Override
    public final void run() {
        if (future.isDone() || future.isCancelled()) {
            return;
        }
        future.cancel(true);
        zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
        if (timeoutCallback != null) {
            timeoutCallback.run();
        }
    }
}
