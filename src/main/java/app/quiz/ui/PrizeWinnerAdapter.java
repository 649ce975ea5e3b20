/*
 * Binds one row per quiz prize, showing rank, goods name, limit and image above either a paged
 * grid of winner names or a list of winner reviews. The constructor splits each winner group of
 * resultResponse.winnerList into pages of 20 and keeps per-group page counts and current page
 * indexes in arrays. NextPageClickListener and PrevPageClickListener change those arrays directly.
 * Each bind maps a prize to its winner group by rank minus one. It chooses review mode when that
 * group's first winner has a non-empty review. It then attaches new page listeners, which call
 * pageSlice and updateLayoutManager to redraw the grid.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;
import com.zensatia.rewardevent.control.model.WINNER_MODEL;

import java.util.ArrayList;
import java.util.HashMap;

public class PrizeWinnerAdapter extends RecyclerView.Adapter<PrizeWinnerAdapter.PrizeViewHolder> {
    public QuizDetailResponse quizDetail;
    public Context context;

    public QuizDetailResultResponse resultResponse;
    /**
     * Both arrays are indexed by winner group (the winnerList index), not by adapter position.
     * They are sized once in the constructor.
     */
    public int[] currentPageIndexes = null;
    public int[] pageCounts = null;
    /**
     * Holds each group's contents list through a cast, not a copy, so entry i lines up with
     * winnerList index i.
     */
    public ArrayList winnerPages = new ArrayList();

    public PrizeWinnerAdapter(Context context, QuizDetailResponse quizDetail, QuizDetailResultResponse resultResponse) {
        this.context = context;
        this.quizDetail = quizDetail;
        this.resultResponse = resultResponse;
        currentPageIndexes = new int[this.resultResponse.winnerList.size()];
        pageCounts = new int[this.resultResponse.winnerList.size()];
        winnerPages.clear();
        for (int i = 0; i < this.resultResponse.winnerList.size(); i++) {
            currentPageIndexes[i] = 0;
            ArrayList<WINNER_MODEL> arr = (ArrayList) this.resultResponse.winnerList.get(i).contents;
            winnerPages.add(arr);
            // Ceiling division by the page size of 20. For 45 winners, 45/20 = 2 and the remainder
            // 5 adds 1, giving 3 pages. For 40 winners it gives 2 pages, and an empty group gives
            // 0.
            pageCounts[i] = arr.size() / 20 + (arr.size() % 20 == 0 ? 0 : 1);
        }
    }

    /**
     * Returns up to 20 winners starting at pageIndex*20. For a group of 45, page 2 covers indices
     * 40 to 44, so 5 winners. It returns null for an empty or null group, and an empty list for a
     * page past the end.
     */
    public final ArrayList pageSlice(int winnerIndex, int pageIndex) {
        ArrayList winnerList = (ArrayList) winnerPages.get(winnerIndex);
        if (winnerList == null || winnerList.isEmpty()) return null;
        else {
            ArrayList tmp = new ArrayList();
            for (int i = pageIndex * 20; i < winnerList.size() && i < pageIndex * 20 + 20; i++) {
                tmp.add((WINNER_MODEL) winnerList.get(i));
            }
            return tmp;
        }
    }

    /**
     * Holds one prize row's views. selectedWinnerIndex and winnerCount are set on each bind and
     * changed by the page listeners. winnerCount feeds updateLayoutManager.
     */
    public class PrizeViewHolder extends RecyclerView.ViewHolder {
        public TextView rankText;
        public TextView goodsNameText;
        public TextView limitText;
        public ImageView goodsImage;
        public int selectedWinnerIndex = 0;
        public WinnerNameAdapter winnerAdapter;
        public WinnerReviewAdapter reviewAdapter;
        public RecyclerView winnerRecycler;
        public RecyclerView reviewRecycler;
        public LinearLayout winnerContainer;
        public RelativeLayout nextButton;
        public RelativeLayout prevButton;
        public LinearLayout reviewEmptyContainer;
        public int winnerCount = 0;

        public PrizeViewHolder(View view) {
            super(view);
            new HashMap<>();
            rankText = view.findViewById(ViewIds.rankTextViewId);
            goodsNameText = view.findViewById(ViewIds.goodsNameViewId);
            goodsImage = view.findViewById(ViewIds.goodsImageViewId);
            limitText = view.findViewById(ViewIds.limitTextViewId);
            winnerRecycler = view.findViewById(ViewIds.winnerRecyclerViewId);
            winnerContainer = view.findViewById(ViewIds.winnerContainerViewId);
            nextButton = view.findViewById(ViewIds.nextButtonViewId);
            prevButton = view.findViewById(ViewIds.prevButtonViewId);
            reviewEmptyContainer = view.findViewById(ViewIds.reviewEmptyViewId);
            reviewRecycler = view.findViewById(ViewIds.reviewRecyclerViewId);
        }
    }

    /**
     * In name mode it builds a horizontal grid, where spans are rows. The span count equals
     * winnerCount for 1 to 9, so 7 winners give 7 rows. Otherwise it is 10, so 20 winners fill 10
     * rows by 2 columns. A count of 0 also falls to 10, because GridLayoutManager rejects a span
     * count below 1.
     */
    public void updateLayoutManager(PrizeViewHolder holder, boolean isReviewOn) {
        if (!isReviewOn) {
            if (holder.winnerCount < 10 && holder.winnerCount != 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(context, holder.winnerCount, GridLayoutManager.HORIZONTAL, false);
                holder.winnerRecycler.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 10, GridLayoutManager.HORIZONTAL, false);
                holder.winnerRecycler.setLayoutManager(layoutManager);
            }
        } else {
            // Review mode uses a single-span vertical grid on the review recycler, so the name
            // recycler keeps whatever layout manager it had.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            holder.reviewRecycler.setLayoutManager(layoutManager);
        }
    }

    @Override
    public int getItemCount() {
        // One row per prize, and zero rows while quizDetail is null.
        return (quizDetail != null) ? quizDetail.quizDetail.prizeList.size() : 0;
    }

    @Override
    public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.prizeItem, parent, false);
        return new PrizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrizeViewHolder holder, final int position) {
        String rankPro = context.getResources().getString(StringRes.rankSuffix);
        String limitPro = context.getResources().getString(StringRes.limitSuffix);

        boolean single = quizDetail.quizDetail.prizeList.size() == 1;
        // The rank label is hidden when the quiz has a single prize.
        holder.rankText.setVisibility(single ? View.GONE : View.VISIBLE);
        holder.rankText.setText(String.valueOf(quizDetail.quizDetail.prizeList.get(position).rank) + rankPro);
        holder.goodsNameText.setText(quizDetail.quizDetail.prizeList.get(position).goods.goodsName);
        holder.limitText.setText(String.valueOf(quizDetail.quizDetail.prizeList.get(position).limit) + limitPro);
        // Rank 1 maps to winnerList index 0. This relies on winnerList holding one group per rank
        // in rank order, or the lookups below throw.
        holder.selectedWinnerIndex = quizDetail.quizDetail.prizeList.get(position).rank - 1;
        // Until a page button is pressed, winnerCount is the whole group's size, not the first
        // page's. A group of 45 therefore gets 10 spans.
        holder.winnerCount = resultResponse.winnerList.get(holder.selectedWinnerIndex).contents.size();

        // Loading through the application context ties the request to the application's lifecycle
        // rather than to a screen's.
        Glide.with(context.getApplicationContext())
                .load(quizDetail.quizDetail.prizeList.get(position).goods.goodsImg)
                .into(holder.goodsImage);


        // 이것의 리뷰포함하도록 사이즈 정하기
        ArrayList<WINNER_MODEL> winner = (ArrayList) resultResponse.winnerList.get(holder.selectedWinnerIndex).contents;
        boolean isReviewOn = false;
        // Review mode is decided from the first winner only. An empty group skips both modes and
        // hides the names grid.
        if(winner!=null&&!winner.isEmpty()) {
            try {
                String reviewPro = winner.get(0).review;
                if (reviewPro != null && !reviewPro.isEmpty())
                    isReviewOn = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!isReviewOn) {
                // The container's background must be a GradientDrawable (a shape), or this cast
                // throws. Its colour depends on adapter position 0, not on rank.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.winnerContainer.getBackground();
                gradientDrawable.setColor(context.getResources().getColor((position == 0) ? ColorRes.firstPrizeColor : ColorRes.otherPrizeColor));
                // The adapter is built with page 0, then the setWinners call below swaps in the
                // page stored in currentPageIndexes. A recycled row therefore reopens on the page
                // last viewed for that group.
                holder.winnerAdapter = new WinnerNameAdapter(context, resultResponse, holder.selectedWinnerIndex, pageSlice(holder.selectedWinnerIndex, 0),
                        (ArrayList)resultResponse.winnerList.get(holder.selectedWinnerIndex).contents);
                holder.winnerRecycler.setAdapter(holder.winnerAdapter);

                holder.prevButton.setVisibility((pageCounts[holder.selectedWinnerIndex] > 1) ? View.VISIBLE : View.INVISIBLE);
                holder.nextButton.setVisibility((pageCounts[holder.selectedWinnerIndex] > 1) ? View.VISIBLE : View.INVISIBLE);
                holder.winnerContainer.setVisibility(View.VISIBLE);
                holder.reviewEmptyContainer.setVisibility(View.GONE);
                holder.winnerAdapter.setWinners(pageSlice(holder.selectedWinnerIndex, currentPageIndexes[holder.selectedWinnerIndex]));
            } else {
                // Reviews are not paged: the adapter gets the group's whole list from winnerPages.
                holder.reviewAdapter = new WinnerReviewAdapter(context, resultResponse, holder.selectedWinnerIndex, (ArrayList)winnerPages.get(holder.selectedWinnerIndex));

                holder.reviewRecycler.setAdapter(holder.reviewAdapter);

                holder.winnerContainer.setVisibility(View.GONE);
                holder.reviewEmptyContainer.setVisibility(View.VISIBLE);

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(context.getResources().getDrawable(DrawableRes.reviewDivider,null));
                // Added once per recycler; a rebound holder already has it.
                if (holder.reviewRecycler.getItemDecorationCount() == 0) holder.reviewRecycler.addItemDecoration(dividerItemDecoration);
                WinnerReviewAdapter reviewAdapter = holder.reviewAdapter;
                // Sets the same group list again, then refreshes, so the recycler draws it
                // straight away.
                reviewAdapter.winners = winner;
                reviewAdapter.notifyDataSetChanged();
            }
        }else{
            holder.winnerContainer.setVisibility(View.GONE);
        }

        if (resultResponse != null && resultResponse.winnerList != null) {
            // Runs after the adapters are set, with isReviewOn choosing which recycler gets a
            // layout manager.
            updateLayoutManager(holder, isReviewOn);

            // This decides the buttons' final visibility, overriding what the name-mode branch set
            // earlier. Buttons show only for a multi-page group without reviews.
            if (pageCounts[holder.selectedWinnerIndex] > 1 && !isReviewOn) {
                holder.nextButton.setVisibility(View.VISIBLE);
                holder.prevButton.setVisibility(View.VISIBLE);
            } else {
                holder.nextButton.setVisibility(View.INVISIBLE);
                holder.prevButton.setVisibility(View.INVISIBLE);
            }

            // New listeners are created on each bind, so they carry this row's winnerList index
            // after the holder is recycled.
            holder.nextButton.setOnClickListener(new NextPageClickListener(this, holder.selectedWinnerIndex, holder));
            holder.prevButton.setOnClickListener(new PrevPageClickListener(this, holder.selectedWinnerIndex, holder));
        } else {
            holder.winnerContainer.setVisibility(View.GONE);
            holder.reviewEmptyContainer.setVisibility(View.GONE);
        }
    }
}
