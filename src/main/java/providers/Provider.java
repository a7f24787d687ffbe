/*
 * A marker interface with no methods.
 */
package providers;

public interface Provider {
}
