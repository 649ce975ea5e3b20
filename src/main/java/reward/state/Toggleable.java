/*
 * Read-only on/off query; unlike Activatable, it offers no setter.
 */
package reward.state;

public interface Toggleable {
    boolean isOn();
}
