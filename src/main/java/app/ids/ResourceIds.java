/*
 * Holds a single fixed integer resource identifier, exposed as playerResourceId.
 */
package app.ids;

public abstract class ResourceIds {

    public static final int playerResourceId = 2130903339;
}
