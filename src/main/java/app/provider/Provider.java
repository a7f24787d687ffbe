/*
 * Supplies a value of type T through get, with no arguments.
 */
package app.provider;

public interface Provider<T> {
	T get();
}
