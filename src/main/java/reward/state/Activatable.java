/*
 * Exposes an active flag that implementers can both read and set.
 */
package reward.state;

public interface Activatable {
    boolean isActive();
    void setActive(boolean active);
}
