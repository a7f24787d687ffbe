/*
 * Abstract component base whose public config-taking constructor delegates to a private
 * no-argument constructor that does nothing.
 */
package app.core;

import app.component.AbstractComponent;
import app.component.Component;

import app.support.ComponentConfig;

public abstract class ComponentBase extends AbstractComponent implements Component {
    private ComponentBase() {}

    public ComponentBase(ComponentConfig config) {
        this();
    }
}
