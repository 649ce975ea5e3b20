/*
 * Handles focus on the phone field. On gain it scrolls to the bottom of the input container, shows
 * the hint view and lengthens the footer by the submit layout's height. On loss it shortens the
 * footer by that height and hides the submit layout.
 */
package app.quiz.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public class QuizFocusListener implements View.OnFocusChangeListener {

    public final ViewGroup container;
    public final View hintView;
    public final ConstraintLayout layout;
	public final View footer;
	public final NestedScrollView scrollView;

	public QuizFocusListener(QuizPagerAdapter pagerAdapter, NestedScrollView scrollView, ViewGroup container, View hintView, ConstraintLayout layout, View footer) {
        this.scrollView = scrollView;
		this.container = container;
        this.hintView = hintView;
        this.layout = layout;
		this.footer = footer;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if(focused) {
                // Posted so the scroll runs after the pending layout pass, when
                // container.getBottom() reflects the current layout.
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, container.getBottom());
                    }
                });

            this.hintView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lytParams = layout.getLayoutParams();
			ViewGroup.LayoutParams ftrParams = footer.getLayoutParams();
			// The layout's height is added on every focus gain and taken off again on focus loss.
			ftrParams.height += lytParams.height;
			this.footer.setLayoutParams(ftrParams);
        } else {
			ViewGroup.LayoutParams ftrParams = footer.getLayoutParams();
			// Example: a 100px footer and a 60px layout give 160 on gain and 100 again here; this
			// holds only if the layout's fixed height has not changed in between.
			ftrParams.height -= layout.getLayoutParams().height;
			this.footer.setLayoutParams(ftrParams);

            this.layout.setVisibility(View.GONE);
		}
	}

}
