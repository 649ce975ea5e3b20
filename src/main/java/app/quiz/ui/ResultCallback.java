/*
 * Receives an untyped result with its ResultStatus; the quiz callbacks both implement and wrap it.
 */
package app.quiz.ui;

public interface ResultCallback {
     void onResult(Object resultObject, final ResultStatus status);

}
