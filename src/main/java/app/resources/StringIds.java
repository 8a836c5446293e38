/*
 * Holds string resource identifiers. hosts_summary is set in the static block, so callers read it
 * at runtime rather than inlining it.
 */
package app.resources;

public final class StringIds {
    public static final int hosts_summary;
    public static final int mtrl_badge_content_description = 2131623937;
    public static final int removed = 2131623938;

    static {
        hosts_summary = 2131623936;
    }
}
