/*
 * Holds one fixed integer resource identifier as a public static constant.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int resourceId = 2130903409;
}
