/*
 * Holds array resource identifiers as integer constants; callers pass these numbers to a resource
 * lookup instead of writing them out.
 */
package app.resources;

public final class ArrayIds {
    /**
     * Set in the static block rather than inline, so it is not a compile-time constant: callers
     * read it when the class loads instead of having the number copied into their own bytecode.
     */
    public static final int bypass_private_route;
    public static final int enc_method_entry = 2130903041;
    public static final int enc_method_value = 2130903042;
    public static final int service_mode_values = 2130903043;
    public static final int service_modes = 2130903044;

    static {
        bypass_private_route = 2130903040;
    }
}
