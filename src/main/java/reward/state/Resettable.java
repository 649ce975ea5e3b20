/*
 * A single reset operation, taking no arguments and returning nothing, for implementers to define.
 */
package reward.state;

public interface Resettable {
    void reset();
}
