/*
 * Lets an implementer record and report whether something succeeded.
 */
package reward.state;

public interface Outcome {
    void setSuccess(boolean success);
    boolean isSuccess();
}
