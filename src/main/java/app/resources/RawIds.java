/*
 * Holds one raw resource identifier, which the static initializer assigns.
 */
package app.resources;

public final class RawIds {
    public static final int china_ip_list;

    static {
        china_ip_list = 2131689472;
    }
}
