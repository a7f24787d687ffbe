/*
 * An implementation of the empty providers.Provider interface that adds no members.
 */
package defaults;

import providers.Provider;

public class DefaultProvider implements Provider {
}
