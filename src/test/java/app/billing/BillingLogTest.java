/*
 * Robolectric tests for the billing helpers. ProtoFactory's response and status messages must
 * equal those from the library's zzcg builder. TimeoutRunnable must cancel a running future and
 * call its callback, but must leave a finished future alone.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.zzcg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BillingLogTest {

    @Test
    public void buildResponseCarriesResultCodeAndIndex() {
        // zzcg is the billing library's own builder of these log messages.
        BillingResult result = BillingResult.newBuilder().setResponseCode(4).setDebugMessage("item unavailable").build();
        assertEquals(zzcg.zzb(7, 3, result), ProtoFactory.buildResponse(7, 3, result));
        // Argument order matters: swapping 7 and 3 must give a different message.
        assertNotEquals(zzcg.zzb(3, 7, result), ProtoFactory.buildResponse(7, 3, result));
        assertEquals(zzcg.zzd(12), ProtoFactory.buildStatus(12));
    }

    @Test
    public void timeoutCancelsARunningFutureAndRunsTheCallback() {
        CompletableFuture<Object> future = new CompletableFuture<Object>();
        AtomicBoolean called = new AtomicBoolean();
        // Running the timeout on an unfinished future cancels it and runs the callback.
        new TimeoutRunnable(future, () -> called.set(true)).run();
        assertTrue(future.isCancelled());
        assertTrue(called.get());
        // A null callback is allowed.
        CompletableFuture<Object> other = new CompletableFuture<Object>();
        new TimeoutRunnable(other, null).run();
        assertTrue(other.isCancelled());
    }

    @Test
    public void timeoutLeavesADoneFutureAlone() {
        CompletableFuture<Object> future = CompletableFuture.completedFuture("done");
        AtomicBoolean called = new AtomicBoolean();
        // The future has already completed, so it is neither cancelled nor is the callback run.
        new TimeoutRunnable(future, () -> called.set(true)).run();
        assertFalse(future.isCancelled());
        assertFalse(called.get());
    }
}
