package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.d_2;
import com.google.android.gms.internal.play_billing.h3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BillingLogTest {

    @Test
    public void buildResponseCarriesResultCodeAndIndex() {
        h3 response = ProtoFactory.buildResponse(7, 3, new d_2(4, "item unavailable"));
        assertEquals(4, response.result.responseCode);
        assertEquals("item unavailable", response.result.debugMessage);
        assertEquals(7, response.result.loggedCode);
        assertEquals(3, response.index);
        assertEquals(12, ProtoFactory.buildStatus(12).statusCode);
    }

    @Test
    public void timeoutCancelsARunningFutureAndRunsTheCallback() {
        CompletableFuture<Object> future = new CompletableFuture<Object>();
        AtomicBoolean called = new AtomicBoolean();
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
        new TimeoutRunnable(future, () -> called.set(true)).run();
        assertFalse(future.isCancelled());
        assertFalse(called.get());
    }
}
