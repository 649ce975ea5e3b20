/*
 * Lists a quiz's prizes in a RecyclerView and picks one of two row layouts: a lone prize gets the
 * single layout, and any other count gets the ranked layout with rank and status views. Each
 * holder keeps the prize it was last bound to, so its detail panel can show that prize's
 * description on demand. Prize images load through Glide with the application context.
 */
package app.quiz.ui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensatia.rewardevent.control.model.PRIZE_MODEL;

import java.util.List;

public class PrizeAdapter extends RecyclerView.Adapter {



    /**
     * Holder for the single layout and base of the ranked one. It wires the detail panel once in
     * the constructor, and its handlers read the prize field that bind sets.
     */
    public class PrizeViewHolder extends RecyclerView.ViewHolder {

        public PRIZE_MODEL prize;

        public TextView nameText;
        public ImageView goodsImage;
        public TextView limitText;
        public View detailButton;

        public ViewGroup detailPanel = null;
        public View detailToggle = null;
        public TextView descText = null;

        public PrizeViewHolder(View view) {
            super(view);

            nameText = view.findViewById(ResId.prizeName);
            goodsImage = view.findViewById(ResId.prizeImage);
            limitText = view.findViewById(ResId.prizeLimit);
            detailButton = view.findViewById(ResId.prizeDetailButton);

            detailPanel = view.findViewById(ResId.prizeDetail);
            detailToggle = detailPanel.findViewById(ResId.prizeDetailClose);
            descText = detailPanel.findViewById(ResId.prizeDesc);


            detailToggle.setOnClickListener(v -> hideDetail(v));



            // A scrolling movement method lets a long description scroll inside its own bounds
            // instead of growing the panel.
            descText.setMovementMethod(new ScrollingMovementMethod());
            descText.setVerticalScrollBarEnabled(true);
            descText.setOnTouchListener((v, event) -> onDescTouch(v, event));

            detailButton.setOnClickListener(v -> showDetail(v));
        }

        /**
         * Resets the scroll to the top before swapping the text, so a reopened panel does not
         * start partway down an earlier description; prize must already be bound.
         */
        private void showDetail(View v) {
            descText.setScrollY(0);
            descText.setText(prize.goods.getDesc());
            detailPanel.setVisibility(View.VISIBLE);
        }


        /**
         * Stops the parent list from taking over the gesture, so vertical drags scroll the
         * description; returning false leaves the event to the TextView's own scrolling.
         */
        private boolean onDescTouch(View v, MotionEvent event) {
            descText.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }

        private void hideDetail(View v) {
            detailPanel.setVisibility(View.GONE);
        }
    }

    public class RankedPrizeViewHolder extends PrizeViewHolder {

        public TextView rankView;
        public TextView statusView;

        public RankedPrizeViewHolder(View view) {
            super(view);

            rankView = view.findViewById(ResId.prizeRank);
            statusView = view.findViewById(ResId.prizeStatus);

        }
    }


    /**
     * Raw list of PRIZE_MODEL entries, assigned directly by the caller, who then notifies the
     * adapter.
     */
    public List prizes = null;
    public Context context;

    public PrizeAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // A null list still reports one row; that row gets the ranked layout and binds nothing,
        // because onBindViewHolder returns early.
        return prizes == null ? 1 : prizes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the single layout in onCreateViewHolder; a list of three prizes gives
        // type 1 for every row.
        if(prizes != null && prizes.size() == 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(prizes == null || prizes.isEmpty()) return;

        PRIZE_MODEL prize = (PRIZE_MODEL)prizes.get(position);
        if(prize == null) return;

        if(holder instanceof RankedPrizeViewHolder) {
            RankedPrizeViewHolder rankHolder = (RankedPrizeViewHolder)holder;
            rankHolder.rankView.setText("" + prize.rank);

            rankHolder.prize = prize;
            // Rank and status show only when the list holds a number of prizes other than one,
            // which matches the layout choice in getItemViewType.
            boolean isRanked = prizes != null && prizes.size() != 1;

            rankHolder.rankView.setVisibility(isRanked ? View.VISIBLE : View.GONE);
            rankHolder.statusView.setVisibility(isRanked ? View.VISIBLE : View.GONE);

            rankHolder.nameText.setText(prize.goods.goodsName);
            // The ranked row shows the bare limit, while the single row adds the peopleSuffix
            // string, so a limit of 5 reads as just 5 here.
            rankHolder.limitText.setText(String.valueOf(prize.limit));
            Glide.with(context.getApplicationContext())
                    .load(prize.goods.goodsImg)
                    .into(rankHolder.goodsImage);

            // The detail button appears only when the prize has a description, so showDetail can
            // only be reached when there is text to show.
            rankHolder.detailButton.setVisibility(UiUtils.isNullOrEmpty(prize.goods.desc) ? View.GONE : View.VISIBLE);

        }
        else {
            PrizeViewHolder prizeHolder = (PrizeViewHolder)holder;

            prizeHolder.prize = prize;

            prizeHolder.nameText.setText(prize.goods.goodsName);
            prizeHolder.limitText.setText(prize.limit + context.getString(ResString.peopleSuffix));
            Glide.with(context.getApplicationContext())
                    .load(prize.goods.goodsImg)
                    .into(prizeHolder.goodsImage);

            prizeHolder.detailButton.setVisibility(UiUtils.isNullOrEmpty(prize.goods.desc) ? View.GONE : View.VISIBLE);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    ResLayout.singlePrize, parent, false
            );
            return new PrizeViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(
                    ResLayout.rankedPrize, parent, false
        );


        return new RankedPrizeViewHolder(view);
    }

}
