/*
 * Scrolls the dialog's open list to the quiz adapter's selected position and, on the first scroll
 * change after that, sets isRewardBlocked on the dialog.
 */
package app.quiz.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollToPositionTask implements Runnable {
    public final WinnerListDialog target;

    public ScrollToPositionTask(WinnerListDialog target) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            int position    = target.quizAdapter.selectedPosition;
            Context context = target.getContext();
            RecyclerView.LayoutManager manager = target.openList.getLayoutManager();

            // Does nothing when the dialog has no context or the list has no layout manager; any
            // exception is printed and swallowed.
            if(context == null)
                return;

            if(manager == null)
                return;

            target.openList.scrollToPosition(position);
            target.openList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int x, int y, int z, int w) {
                    // Removes itself first so the flag is set by one scroll event only.
                    view.setOnScrollChangeListener(null);
                    target.isRewardBlocked = true;
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
