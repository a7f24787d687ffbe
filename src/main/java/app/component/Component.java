/*
 * An empty interface that declares no methods of its own.
 */
package app.component;

public interface Component {
}
