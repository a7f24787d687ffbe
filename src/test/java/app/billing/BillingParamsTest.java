/*
 * Checks BillingParams' builder: a set purchase token is kept, and a build without one throws
 * IllegalArgumentException.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BillingParamsTest {

    @Test
    public void buildKeepsTheToken() {
        assertEquals("token-1", BillingParams.newBuilder().setPurchaseToken("token-1").build().getPurchaseToken());
    }

    @Test(expected = IllegalArgumentException.class)
    public void buildWithoutTokenThrows() {
        BillingParams.newBuilder().build();
    }
}
