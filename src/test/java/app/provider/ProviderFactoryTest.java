/*
 * Checks that ProviderFactory.createProvider returns a new DefaultProvider on each call.
 */
package app.provider;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import defaults.DefaultProvider;

public class ProviderFactoryTest {

    @Test
    public void eachCallGivesANewDefaultProvider() {
        ProviderFactory factory = new ProviderFactory();
        // The full name is needed because app.provider.Provider shares this package.
        providers.Provider first = factory.createProvider();
        assertTrue(first instanceof DefaultProvider);
        assertNotSame(first, factory.createProvider());
    }
}
