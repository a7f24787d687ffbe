/*
 * An empty abstract base class with no members or behaviour.
 */
package app.component;

public abstract class AbstractComponent {
}
