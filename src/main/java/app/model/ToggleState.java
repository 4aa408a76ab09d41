/*
 * Mutable holder for one enabled flag, false unless the constructor is given a value.
 */
package app.model;

public final class ToggleState {
   public boolean enabled;

   public ToggleState(boolean enabled) {
      this.enabled = enabled;
   }

    public ToggleState() {
    }
}
