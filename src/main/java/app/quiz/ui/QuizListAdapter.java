/*
 * Binds quiz cards to a RecyclerView from a list of QuizDetailResponse items. Each bind clears and
 * refills up to five prize images, then styles the card by the quiz's progress string as open,
 * finished, expired or waiting, and hides it for any other value. Finished quizzes count as
 * expired once more than three days lie between resultDate and the time given to the constructor.
 * Open and recent finished cards show a read icon when the quiz id is a key in the "EVENT_READ"
 * map from EventPrefs. A tap hands the item to the callback with null as the second argument.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class QuizListAdapter extends RecyclerView.Adapter {
    /**
     * Raw list; every element is cast to QuizDetailResponse in bindQuizItem and onItemClick, so
     * any other element type throws ClassCastException.
     */
    public ArrayList quizList;
    public final ResultCallback listener;
    public Context context;
    /**
     * Set at construction and not refreshed by this class, so a card's finished-or-expired choice
     * stays fixed while this value does.
     */
    public long currentTime;

    public QuizListAdapter(Context context, ArrayList quizList,
                           Long nowTimeMillis, ResultCallback listener){
        this.context = context;
        this.quizList = quizList;
        this.listener = listener;
        this.currentTime = nowTimeMillis;
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so the adapter can be built before data arrives.
        if(quizList != null){
            return quizList.size();
        }
        else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResLayout.quizItem, parent,false);
        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuizViewHolder quizViewHolder = (QuizViewHolder) holder;
        bindQuizItem(quizViewHolder, position);
    }

    /**
     * Holder caching the card views looked up once at creation.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView statusImage;
        public TextView statusText;
        public TextView dateText;
        public TextView subText;
        public TextView titleText;
        public LinearLayout prizeContainer = null;
        public QuizViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(ResId.itemLayout);
            statusImage = view.findViewById(ResId.statusImage);
            statusText = view.findViewById(ResId.statusText);
            dateText = view.findViewById(ResId.dateText);
            subText = view.findViewById(ResId.subText);
            titleText = view.findViewById(ResId.titleText);
            prizeContainer = view.findViewById(ResId.prizeContainer);
        }
    }

    /**
     * Creates the list on first use, appends the batch and rebinds all rows; a null batch makes
     * addAll throw.
     */
    public void addQuizzes(ArrayList arrayList) {
        if (quizList == null)
            quizList = new ArrayList<QuizDetailResponse>();
        quizList.addAll(arrayList);
        notifyDataSetChanged();
    }

    private void onItemClick(int position, View view) {
        // Looks the item up again by position at tap time; the second callback argument is always
        // null here.
        listener.onResult((QuizDetailResponse) quizList.get(position), null);
    }

    public void bindQuizItem(QuizViewHolder holder, int position) {
        QuizDetailResponse quizResult = (QuizDetailResponse) quizList.get(position);
        QuizModel quiz = quizResult.quizDetail;

        Long startDateTime    = quiz.startDate;
        Long endDateTime      = quiz.endDate;
        Long resultDateTime   = quiz.resultDate;

        // DateFormat.format accepts a Number as epoch milliseconds; "M/dd " renders March 5 as
        // "3/05 " with a trailing space, in the default time zone.
        String openDate     = new SimpleDateFormat("M/dd ").format(startDateTime);
        String endDate      = new SimpleDateFormat("M/dd ").format(endDateTime);
        String resultDate = new SimpleDateFormat("M/dd ").format(resultDateTime);

        // Holders are recycled, so this is cleared first. Otherwise the previous item's prize
        // images would pile up. A card hidden for an unknown progress is shown again.
        holder.prizeContainer.removeAllViews();
        holder.itemLayout.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(holder.itemView.getContext());

        // Loads at most five prizes and stops early when prizeList is null; prizes with an empty
        // or null image URL add no view, so a card may show fewer than five.
        for(int i=0; quiz.prizeList != null && i < quiz.prizeList.size() && i < 5; i++) {
            try {
                String img_url = quiz.prizeList.get(i).goods.goodsImg;

                if(img_url != null && !img_url.isEmpty()) {
                    ViewGroup prizeLayout =
                            (ViewGroup) layoutInflater.inflate(ResLayout.prizeImageItem, null);
                    RoundedImageView image = prizeLayout.findViewById(ResId.goodsImageViewId);

                    // Glide is tied to the application context, so loads are not bound to an
                    // activity's lifecycle.
                    Glide.with(holder.itemView.getContext().getApplicationContext())
                            .load(img_url)
                            .into(image);

                    holder.prizeContainer.addView(prizeLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
                
        if(TextUtils.equals(quiz.progress, QuizApi.QuizStatus.OPEN.getString())){
            String id = quiz._id;
            // Uses the read icon if the id is a key in the stored map, the unread icon if the map
            // is missing or lacks it.
            HashMap cards = EventPrefs.loadHashMap(context.getApplicationContext(), "EVENT_READ");
            holder.statusImage.setImageResource(
                    (cards != null && cards.containsKey(id)) ?
                            DrawableRes.readIcon :
                            DrawableRes.unreadIcon);
            // The card background must be a GradientDrawable; its color is changed in place on
            // every bind because the style depends on progress.
            GradientDrawable bgShape = (GradientDrawable)holder.itemLayout.getBackground();
            bgShape.setColor(context.getResources().getColor(ColorRes.openCardBackground));
            holder.statusText.setText(context.getResources().getString(ResString.openStatus));
            holder.statusText.setTextColor(context.getResources().getColor(ColorRes.openStatusText));
            // Shows the range, e.g. "3/05  ~ 3/12 ", with two spaces coming from the pattern's
            // trailing space.
            holder.dateText.setText(openDate + " ~ " + endDate);
            holder.dateText.setTextColor(context.getResources().getColor(ColorRes.openSubText));
            holder.subText.setText(context.getResources().getString(ResString.openSub));
            holder.subText.setTextColor(context.getResources().getColor(ColorRes.openSubText));
            holder.titleText.setText(quiz.title);
            holder.titleText.setTextColor(context.getResources().getColor(ColorRes.openTitleText));
        }
        else if(TextUtils.equals(quiz.progress, QuizApi.QuizStatus.FINISH.getString())){
            // 결과 발표 후 3일 이내인지 확인
            long checkTime = 3 * 24 * 3600 * 1000;
            // E.g. a result two days before currentTime gives 172,800,000 ms, within the limit, so
            // the finished style; four days gives 345,600,000 ms and the expired style. A
            // resultDate after currentTime gives a negative gap and also counts as recent.
            boolean isReadinFinishedTime = (currentTime - quiz.resultDate) <= checkTime;
            if(isReadinFinishedTime) {
                String id = quiz._id;
                HashMap cards = EventPrefs.loadHashMap(context.getApplicationContext(), "EVENT_READ");
                holder.statusImage.setImageResource(
                        (cards != null && cards.containsKey(id)) ?
                                DrawableRes.readIcon :
                                DrawableRes.unreadIcon);
                GradientDrawable bgShape = (GradientDrawable) holder.itemLayout.getBackground();
                bgShape.setColor(context.getResources().getColor(ColorRes.finishCardBackground));
                holder.statusText.setText(context.getResources().getString(ResString.finishStatus));
                holder.statusText.setTextColor(context.getResources().getColor(ColorRes.finishStatusText));
                holder.dateText.setText(resultDate);
                holder.dateText.setTextColor(context.getResources().getColor(ColorRes.finishSubText));
                holder.subText.setText(context.getResources().getString(ResString.resultSub));
                holder.subText.setTextColor(context.getResources().getColor(ColorRes.finishSubText));
                holder.titleText.setText(quiz.title);
                holder.titleText.setTextColor(context.getResources().getColor(ColorRes.finishTitleText));
            }else{
                // Expired cards always get the expired icon, whatever the read map holds.
                holder.statusImage.setImageResource(DrawableRes.expiredIcon);
                GradientDrawable bgShape = (GradientDrawable) holder.itemLayout.getBackground();
                bgShape.setColor(context.getResources().getColor(ColorRes.expiredCardBackground));
                holder.statusText.setText(context.getResources().getString(ResString.expiredStatus));
                holder.statusText.setTextColor(context.getResources().getColor(ColorRes.expiredStatusText));
                holder.dateText.setText(resultDate);
                holder.dateText.setTextColor(context.getResources().getColor(ColorRes.expiredSubText));
                holder.subText.setText(context.getResources().getString(ResString.resultSub));
                holder.subText.setTextColor(context.getResources().getColor(ColorRes.expiredSubText));
                holder.titleText.setText(quiz.title);
                holder.titleText.setTextColor(context.getResources().getColor(ColorRes.expiredTitleText));
            }
        }
        else if(TextUtils.equals(quiz.progress, QuizApi.QuizStatus.WAIT.getString())) {
            // Waiting cards reuse the open background but the expired sub-text color, and show the
            // result date.
            holder.statusImage.setImageResource(DrawableRes.waitIcon);
            GradientDrawable bgShape = (GradientDrawable) holder.itemLayout.getBackground();
            bgShape.setColor(context.getResources().getColor(ColorRes.openCardBackground));
            holder.statusText.setText(context.getResources().getString(ResString.waitStatus));
            holder.statusText.setTextColor(context.getResources().getColor(ColorRes.waitStatusText));
            holder.dateText.setText(resultDate);
            holder.dateText.setTextColor(context.getResources().getColor(ColorRes.expiredSubText));
            holder.subText.setText(context.getResources().getString(ResString.resultSub));
            holder.subText.setTextColor(context.getResources().getColor(ColorRes.expiredSubText));
            holder.titleText.setText(quiz.title);
            holder.titleText.setTextColor(context.getResources().getColor(ColorRes.waitTitleText));
        }else{
            // Any progress other than the three known values, null included, hides the card.
            holder.itemLayout.setVisibility(View.GONE);
        }

        // Captures this bind's position; addQuizzes only appends and rebinds everything, so
        // existing positions stay valid.
        holder.itemLayout.setOnClickListener((view) -> onItemClick(position, view));
    }
}
