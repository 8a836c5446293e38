/*
 * Mutable holder of a label with enabled and verbose flags, all set by the constructor.
 */
package app.util;

public class Option {
  public boolean enabled;
  public String label;
  public boolean verbose;

  public Option(String label, boolean enabled, boolean verbose) {
    this.label = label;
    this.enabled = enabled;
    this.verbose = verbose;
  }
}
