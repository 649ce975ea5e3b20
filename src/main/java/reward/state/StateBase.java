package reward.state;

/**
 * The common type of the reward states; it asks nothing of them.
 */
public interface StateBase {
}
