/*
 * StateBase implementation that declares no members of its own.
 */
package reward.state;

public final class EmptyState implements StateBase {
}
