/*
 * An abstract base whose subclasses return a providers.Provider from createProvider.
 */
package factories;

import providers.Provider;

public abstract class BaseProviderFactory {

    public abstract Provider createProvider();
}
