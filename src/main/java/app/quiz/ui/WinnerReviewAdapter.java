/*
 * Binds winner review cards: nickname, phone and an optional review text on a background chosen by
 * variant. Nicknames are masked as in the name list, but unmasked ones are cut only past nine
 * characters. A non-empty review gets a ReviewLayoutListener that clips long text after layout,
 * and the more button gets an ExpandReviewClickListener that shows it in full.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;
import com.zensatia.rewardevent.control.model.WINNER_MODEL;

import java.util.ArrayList;

public class WinnerReviewAdapter extends RecyclerView.Adapter {
    public ArrayList winners;
    public final int variant;

    public WinnerReviewAdapter(Context context,
                               QuizDetailResultResponse quizDetailResult,
                               int mode,
                               ArrayList winners){
        variant = mode;
        this.winners = winners;
    }

    @Override
    public int getItemCount() {
        if(winners != null){
            return winners.size();
        }
        else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResLayout.winnerReviewItem, parent,false);
        return new WinnerReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WinnerReviewViewHolder viewHolder = (WinnerReviewViewHolder) holder;
        // Position indexes the raw list; the element is cast to WINNER_MODEL.
        WINNER_MODEL winnerReview = (WINNER_MODEL) winners.get(position);

        String nick = winnerReview.nickname;
        Boolean badnick = winnerReview.badnick;

        // E.g. "abcdefg" becomes "a****": the first character plus asterisks capped at four; the
        // nickname must be non-empty.
        if(badnick) {
            StringBuilder renamedNickname = new StringBuilder().append(nick.charAt(0));
            int limit = nick.length() - 1;
            int joker = 0;
            for(int i = 0 ; i < limit; i++) {
                renamedNickname.append("*");
                if(++joker >= 4)
                    break;
            }

            nick = renamedNickname.toString();
        }
        else if(nick.length() > 9) {
            String longNickName = "";
            for(int i = 0; i < 8; i++) {
                longNickName = longNickName + nick.charAt(i);
            }
            nick = longNickName + "⋯";
        }

        viewHolder.nicknameText.setText(nick);
        viewHolder.phoneText.setText(winnerReview.phone);

        // A fresh listener is attached on every bind, so a recycled holder always expands its own
        // current review.
        viewHolder.moreButton.setOnClickListener
                (new ExpandReviewClickListener(this, viewHolder));

        Drawable drawable;
        // Variant 0 uses the default card background; any other value uses the alternate one.
        if(variant == 0){
            drawable = holder.itemView.getResources().getDrawable(
                    DrawableRes.reviewCardDefault, null);
        }
        else{
            drawable = holder.itemView.getResources().getDrawable(
                    DrawableRes.reviewCardAlt, null);
        }
        viewHolder.cardLayout.setBackground(drawable);
        String review = winnerReview.review;
        // A null or empty review counts as none.
        if (review != null && review.isEmpty() == false) {
            viewHolder.reviewText.setText(winnerReview.review);
            viewHolder.reviewText.setVisibility(View.VISIBLE);
            // Line count is only known after layout, so the clipping decision waits for the next
            // global layout pass.
            viewHolder.reviewText.getViewTreeObserver().addOnGlobalLayoutListener
                    (new ReviewLayoutListener(this, viewHolder));
        } else {
            // All three views are hidden so a recycled holder shows no leftover more button or
            // collapse view.
            viewHolder.reviewText.setVisibility(View.GONE);
            viewHolder.moreButton.setVisibility(View.GONE);
            viewHolder.collapseView.setVisibility(View.GONE);
        }
    }

    /**
     * Holder with the card, text and toggle views looked up once; ReviewLayoutListener and
     * ExpandReviewClickListener change its views directly.
     */
    public class WinnerReviewViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup cardLayout = null;
        public TextView nicknameText = null;
        public TextView phoneText = null;
        public TextView reviewText = null;
        public ViewGroup moreButton = null;
        public View collapseView = null;

        public WinnerReviewViewHolder(View view) {
            super(view);
            cardLayout = view.findViewById(ResId.cardLayout);
            nicknameText = view.findViewById(ResId.nicknameText);
            phoneText = view.findViewById(ResId.phoneText);
            reviewText = view.findViewById(ResId.reviewText);
            moreButton = view.findViewById(ResId.moreButton);
            ImageView iconImage = view.findViewById(ResId.iconImage);
            collapseView = view.findViewById(ResId.collapseView);
        }
    }
}
