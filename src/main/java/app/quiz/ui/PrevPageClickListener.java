/*
 * Click handler for a prize row's "previous" button: it steps that winner group back one page and
 * reloads the names grid with it.
 */
package app.quiz.ui;

import android.view.View;

import java.util.ArrayList;

public class PrevPageClickListener implements View.OnClickListener {
    public final PrizeWinnerAdapter adapter;
    public final int position;
    public final PrizeWinnerAdapter.PrizeViewHolder holder;

    public PrevPageClickListener(PrizeWinnerAdapter adapter, int position, PrizeWinnerAdapter.PrizeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            // Going back from page 0 wraps to the last page. With pageCounts 3 the index goes 0,
            // 2, 1, 0.
            if (adapter.currentPageIndexes[position] - 1 >= 0) {
                adapter.currentPageIndexes[position] = adapter.currentPageIndexes[position] - 1;
            } else {
                adapter.currentPageIndexes[position] = adapter.pageCounts[position] - 1;
            }
            ArrayList tmp = adapter.pageSlice(holder.selectedWinnerIndex, adapter.currentPageIndexes[position]);
            holder.winnerAdapter.setWinners(tmp);
            // winnerCount must follow the new page's size before updateLayoutManager runs, because
            // it sets the grid's span count.
            holder.winnerCount = tmp.size();

            adapter.updateLayoutManager(holder, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
