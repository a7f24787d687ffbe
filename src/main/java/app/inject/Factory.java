/*
 * A Provider subtype that adds nothing; get comes from Provider.
 */
package app.inject;

import app.provider.Provider;

public interface Factory<T> extends Provider<T> {
}
