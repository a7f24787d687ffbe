/*
 * Supplies BaseProviderFactory's provider: every createProvider call returns a new
 * DefaultProvider.
 */
package app.provider;

import defaults.DefaultProvider;
import factories.BaseProviderFactory;
import providers.Provider;

public class ProviderFactory extends BaseProviderFactory {

    @Override
    public Provider createProvider() {
        return new DefaultProvider();
    }

}
