/*
 * Watches a phone number field and, on every text change, sets the owner adapter's submitEnabled
 * flag and restyles the submit area to match. Only onTextChanged does any work. The flag is set
 * first, so it stays current even when the owner has no context and the styling step is skipped.
 */
package app.quiz.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class PhoneTextWatcher implements TextWatcher {

    public final QuizPagerAdapter owner;
    public final EditText input;
    public final TextView countLabel;
    public final ViewGroup container;

    public PhoneTextWatcher(QuizPagerAdapter owner, EditText input, TextView countLabel, ViewGroup container) {
        this.owner = owner;
        this.input = input;
        this.countLabel = countLabel;
        this.container = container;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly 11 characters enables submit, so 10 or 12 disables it. The length is read from
        // the field itself rather than from s, and the count label shows only in the enabled
        // state.
        if(input.getText().toString().length() == 11) {
            // enable
            owner.submitEnabled = true;
            countLabel.setVisibility(View.VISIBLE);
        }
        else {
            // disable
            owner.submitEnabled = false;
            countLabel.setVisibility(View.GONE);
        }

        Context context = owner.context;
        if(context != null) {

            // All three views are looked up inside container on each change, so container must be
            // the page layout that holds the submit background, label and area.
            View outerLayout = container.findViewById(ResId.pageSubmitBackground);

            TextView submitButtonLabel = container.findViewById(ResId.pageSubmitLabel);

            ViewGroup submitButton = (ConstraintLayout) container.findViewById(ResId.pageSubmitArea);
            // Enabling the area and choosing the on or off colors both follow the flag just set,
            // so the button's state and its look always agree.
            if(owner.submitEnabled == true) {
                submitButton.setEnabled(true);
                outerLayout.setBackgroundColor(context.getResources().getColor(ColorRes.submitOnBackground));
                submitButtonLabel.setTextColor(context.getResources().getColor(ColorRes.submitOnText));
            }
            else {
                submitButton.setEnabled(false);
                outerLayout.setBackgroundColor(context.getResources().getColor(ColorRes.submitOffBackground));
                submitButtonLabel.setTextColor(context.getResources().getColor(ColorRes.submitOffText));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
