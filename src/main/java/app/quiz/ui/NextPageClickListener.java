/*
 * Click handler for a prize row's "next" button: it moves that winner group to its next page and
 * reloads the names grid with that page.
 */
package app.quiz.ui;

import android.view.View;

import java.util.ArrayList;

public class NextPageClickListener implements View.OnClickListener {
    public final PrizeWinnerAdapter adapter;
    public final int position;
    public final PrizeWinnerAdapter.PrizeViewHolder holder;

    public NextPageClickListener(PrizeWinnerAdapter adapter, int position, PrizeWinnerAdapter.PrizeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            // Wraps back to page 0 after the last page. With pageCounts 3 the index goes 0, 1, 2,
            // 0. The position field holds a winner group index (the binder passes
            // selectedWinnerIndex), not an adapter position.
            if (adapter.currentPageIndexes[position] + 1 < adapter.pageCounts[position])
                adapter.currentPageIndexes[position] = adapter.currentPageIndexes[position] + 1;
            else
                adapter.currentPageIndexes[position] = 0;
            ArrayList tmp = adapter.pageSlice(holder.selectedWinnerIndex, adapter.currentPageIndexes[position]);
            holder.winnerAdapter.setWinners(tmp);
            // Setting winnerCount to the page size lets updateLayoutManager resize the grid. A
            // last page of 5 winners gets 5 spans instead of 10.
            holder.winnerCount = tmp.size();

            // layout manager 다시 만들기
            adapter.updateLayoutManager(holder, false);
        } catch (Exception ex) {
            // Any failure in paging or rebinding is printed and the click is dropped.
            ex.printStackTrace();
        }
    }
}
