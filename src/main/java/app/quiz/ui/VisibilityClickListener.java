/*
 * Click listener that makes its target view visible on every click, whichever view was tapped.
 */
package app.quiz.ui;

import android.view.View;

public class VisibilityClickListener implements View.OnClickListener {

    public final View target;

    public VisibilityClickListener(QuizPagerAdapter owner, View target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.setVisibility(View.VISIBLE);
    }
}
