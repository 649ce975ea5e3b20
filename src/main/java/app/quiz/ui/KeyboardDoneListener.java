/*
 * Hides the soft keyboard when the editor reports its Next action on the attached field, and
 * consumes that action; every other action is left to the default handling.
 */
package app.quiz.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardDoneListener implements TextView.OnEditorActionListener {

    public final QuizPagerAdapter owner;
    public final EditText input;

    public KeyboardDoneListener(QuizPagerAdapter owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The owner's context is read at event time; with no context the keyboard stays up and
        // returning false lets the editor handle Next as usual.
        if(actionId == EditorInfo.IME_ACTION_NEXT && owner.context != null) {
            InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
