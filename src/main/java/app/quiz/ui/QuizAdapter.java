/*
 * Builds the quiz screen from a flat list of QuizDetailResponse items, where each item's dataType
 * picks its row: 1 a quiz card, 2 an end row, 3 a rotating review banner, 4 the event title, 5 a
 * nested coupon list, and any other value an empty row. Quiz cards compare the stored ticket count
 * with each quiz's lockCount to draw a locked or unlocked state, and they route lock taps to
 * lockClickListener. Review and coupon rows run ongoing work that the attach and detach callbacks
 * start and stop, and refreshVisibleHolders restarts that work for rows already on screen.
 * setReviews inserts the review row on demand.
 */
package app.quiz.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.RewardController;
import com.zensatia.rewardevent.control.model.DEVICE_MODEL;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.model.Review;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

public class QuizAdapter extends RecyclerView.Adapter {



    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Banner that cycles through the reviews: startRotation schedules a ReviewRotateTask, which
     * advances reviewIndex on the main thread and calls showCurrentReview.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView = null;
        public TextView messageView = null;

        /**
         * Holds the adapter's review list by reference; bind assigns it and resets reviewIndex to
         * 0.
         */
        public ArrayList reviews = null;
        public int reviewIndex = 0;

        public Timer rotateTimer = null;
        /**
         * Milliseconds before the first switch and between each later switch.
         */
        public static final long rotateDelay = 3000;

        /**
         * updatedAt is parsed with format and rewritten with compactFormat into the compact form
         * TimeDiffUtil takes. Both are used only from the main thread, in bind and in the posted
         * rotation step, because SimpleDateFormat keeps mutable state.
         */
        public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        public SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        public ReviewViewHolder(View view) {
            super(view);



            titleView = view.findViewById(ResId.reviewTitle);
            messageView = view.findViewById(ResId.reviewMessage);


        }

        public void startRotation() {
            // Cancelling any earlier timer first keeps a single rotation per holder, since attach,
            // bind and refreshVisibleHolders can all call this.
            stopRotation();

            // With no reviews nothing is scheduled, so an empty banner stays still.
            if(reviews == null || reviews.isEmpty()) return;


            rotateTimer = new Timer("ReviewUpdater");
            rotateTimer.schedule(new ReviewRotateTask(this), rotateDelay, rotateDelay);

        }

        public final void stopRotation() {
            if(rotateTimer != null) {
                // cancel stops future runs and purge drops the cancelled task from the queue; a
                // step already posted to the main thread can still run once.
                rotateTimer.cancel();
                rotateTimer.purge();
                rotateTimer = null;
            }
        }

        public final void showCurrentReview() {

            // The title is set before the try block, so an updatedAt that fails to parse still
            // updates the title while the message keeps its previous text.
            titleView.setText(((Review)reviews.get(reviewIndex)).quizTitle);

            Date today = new Date();
            try {
                // Both times go through compactFormat, so TimeDiffUtil gets two strings of the
                // same fourteen-digit shape, year through seconds.
                String reviewTime = compactFormat.format(format.parse(((Review)reviews.get(reviewIndex)).updatedAt));
                String nowTime = compactFormat.format(today);

                long[] diff = TimeDiffUtil.elapsedParts(reviewTime, nowTime);

                String preText = "";
                // A prefix is added only when diff[0] is below 1: a nonzero diff[1] fills the
                // hoursAgo string, otherwise diff[2] fills minutesAgo. For {0, 2, 40} the prefix
                // uses 2, and for {0, 0, 40} it uses 40; when diff[0] is 1 or more, the message
                // shows alone.
                if(diff[0] < 1) {
                    if(diff[1] != 0) {
                        preText = String.format(itemView.getContext().getString(ResString.hoursAgo) + " ", (int)diff[1]);
                    }
                    else {
                        preText = String.format(itemView.getContext().getString(ResString.minutesAgo) + " ", (int)diff[2]);
                    }
                }

                messageView.setText(preText + ((Review)reviews.get(reviewIndex)).message);

            }
            catch(Exception e) {
                // Parse and format failures are only logged, and the rotation keeps running.
                e.printStackTrace();
            }
        }

    }

    /**
     * Row that holds an inner CouponAdapter list. pauseItems and resumeItems flip its adsEnabled
     * flag and pass pause or resume on to each coupon holder that is currently laid out.
     */
    public class NestedListViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView innerRecycler = null;
        public CouponAdapter innerAdapter = null;

        public NestedListViewHolder(View view) {
            super(view);
            innerRecycler = view.findViewById(ResId.couponList);

            innerAdapter = new CouponAdapter(view.getContext());
            innerRecycler.setAdapter(innerAdapter);

            // Seeded from the shared appIds when they are present; each bind refreshes the list
            // again.
            if(RewardController.appIds != null) {
                innerAdapter.setItems(RewardController.appIds);
            }

            DividerItemDecoration obj = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);

            obj.setDrawable(
                    view.getContext()
                            .getResources()
                            .getDrawable(DrawableRes.couponDivider, null)
            );

            innerRecycler.addItemDecoration(
                    obj
            );


        }

        public void pauseItems() {
            // The flag is set before the attach check, so the inner adapter holds the paused state
            // even when its list is not attached yet.
            innerAdapter.adsEnabled = false;
            if(innerAdapter.recyclerView == null) return;
            for(int i = 0; innerAdapter.items != null && i < innerAdapter.items.size(); i++) {
                // findViewHolderForAdapterPosition returns null for positions that are not laid
                // out, so only on-screen coupon holders receive pauseAd.
                RecyclerView.ViewHolder holder = innerAdapter.recyclerView.findViewHolderForAdapterPosition(i);
                if(holder instanceof CouponAdapter.CouponViewHolder) {
                    ((CouponAdapter.CouponViewHolder)holder).pauseAd();
                }
            }
        }

        public void resumeItems() {

            innerAdapter.adsEnabled = true;
            if(innerAdapter.recyclerView == null) return;
            for(int i = 0; innerAdapter.items != null && i < innerAdapter.items.size(); i++) {
                RecyclerView.ViewHolder holder = innerAdapter.recyclerView.findViewHolderForAdapterPosition(i);
                if(holder instanceof CouponAdapter.CouponViewHolder) {
                    ((CouponAdapter.CouponViewHolder)holder).resumeAd();
                }
            }
        }
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for a quiz card. It only looks up views; onBindViewHolder fills their content and
     * sets their click handlers.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {

        public TextView firstBadge = null;

        public TextView titleView = null;

        public TextView endDateView = null;
        public TextView resultDateView = null;

        public TextView deviceDrawCountView = null;

        public ImageView lockedImage = null;
        public TextView totalDrawView = null;
        public RecyclerView prizeList = null;

        public ViewGroup detailPanel = null;

        public ViewGroup expandButton = null;

        public ViewGroup lockContainer = null;
        public TextView lockCountView = null;
        public TextView lockLabel = null;
        public TextView statusText = null;

        public TextView couponView = null;

        public QuizViewHolder(View view) {
            super(view);

            detailPanel = view.findViewById(ResId.cardBody);

            firstBadge = view.findViewById(ResId.cardFirstBadge);


            titleView = view.findViewById(ResId.quizTitle);


            endDateView = view.findViewById(ResId.endDate);
            resultDateView = view.findViewById(ResId.resultDate);

            deviceDrawCountView = view.findViewById(ResId.cardMyDraws);


            ImageView iconView = view.findViewById(ResId.cardIcon);
            lockedImage = view.findViewById(ResId.cardLockImage);
            totalDrawView = view.findViewById(ResId.cardTotalDraws);


            prizeList = view.findViewById(ResId.cardPrizeList);


            couponView = view.findViewById(ResId.cardCoupon);

            lockContainer = view.findViewById(ResId.cardLock);

            lockCountView = lockContainer.findViewById(ResId.cardLockCount);
            lockLabel = lockContainer.findViewById(ResId.cardLockLabel);

            ViewGroup countLabel = lockContainer.findViewById(ResId.cardCountLabel);
            statusText = lockContainer.findViewById(ResId.cardStatus);


            // This second lookup is the panel that bind toggles, and it replaces the cardBody view
            // stored in detailPanel above.
            detailPanel = view.findViewById(ResId.cardDetail);
            expandButton = view.findViewById(ResId.cardExpand);

        }
    }

    public class EventTitleViewHolder extends RecyclerView.ViewHolder {


        public TextView titleView = null;

        public EventTitleViewHolder(View view) {
            super(view);

            titleView = view.findViewById(ResId.eventTitle);

        }
    }





    public Context context = null;

    /**
     * QuizDetailResponse entries, cast by position; setReviews may insert a review entry at index
     * 0.
     */
    public ArrayList items = null;

    /**
     * Replaced by a new adapter on each quiz-card bind, so it refers to the card bound most
     * recently.
     */
    public PrizeAdapter prizeAdapter = null;

    public ResultCallback lockClickListener = null;

    /**
     * Used only by refreshVisibleHolders, which does nothing while this is null.
     */
    public RecyclerView recyclerView = null;

    public ArrayList reviews = null;

    /**
     * Review and coupon holders are added on bind, and the contains check keeps each holder from
     * being added twice.
     */
    public ArrayList<RecyclerView.ViewHolder> animatedHolders = new ArrayList<>();

    /**
     * A card's coupon view can show only when the card's position equals this value; the default
     * NO_POSITION matches no row.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;



    public QuizAdapter(Context context) {
        this.context = context;

    }

    public void refreshVisibleHolders() {
        if(recyclerView == null) return;
        if(items == null) return;

        // Walks every item position, but only holders that are currently laid out come back, so
        // rows off screen are left to onViewAttachedToWindow.
        for(int position = 0; position < items.size(); position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if(holder instanceof NestedListViewHolder) {
                ((NestedListViewHolder)holder).resumeItems();
            }
            else if(holder instanceof ReviewViewHolder) {
                    ((ReviewViewHolder)holder).startRotation();
            }
        }
    }

    /**
     * The listener fires only when the ticket count, read at bind time, has reached the quiz's
     * lockCount. A quiz without a lockCount stays locked.
     */
    private void handleLockClick(final int drawCount, QuizModel quizDetail, View view) {
        if(lockClickListener != null && quizDetail.lockCount != null && drawCount >= quizDetail.lockCount) {
            lockClickListener.onResult(quizDetail, null);
        }
    }

    public void setReviews(ArrayList reviews) {

        this.reviews = reviews;

        // A review row is added only when reviews are non-empty, items exist and no dataType 3
        // entry is present yet, so repeated calls insert at most one. Null or empty reviews leave
        // any existing row in place, and its bind then hides it.
        if(reviews != null && !reviews.isEmpty() && items != null) {
            boolean reviewExists = false;
            for (Object item : items) {

                if(((QuizDetailResponse)item).dataType == 3) {
                    reviewExists = true;
                    break;
                }
            }

            if(!reviewExists) {
                QuizDetailResponse reviewItem = new QuizDetailResponse();
                reviewItem.dataType = 3;

                // Index 0 puts the banner above every other row.
                items.add(0, reviewItem);

                notifyDataSetChanged();
            }
        }


        // Notifies in every case, so an already bound review row picks up the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        if(items == null || items.isEmpty()) {
            return 0;
        }

        // dataType doubles as the view type, so each value must be one that onCreateViewHolder
        // handles.
        return ((QuizDetailResponse)items.get(position)).dataType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that visible holders can be looked up later.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(items == null || items.isEmpty()) return;

        int dataType = getItemViewType(position);

        if(dataType == 3 || dataType == 5) {
            if (!animatedHolders.contains(holder)) {
                animatedHolders.add(holder);
            }
        }

        if(dataType == 1) {

            final QuizModel quizDetail = ((QuizDetailResponse)items.get(position)).quizDetail;
            final DEVICE_MODEL deviceInfo = ((QuizDetailResponse)items.get(position)).deviceInfo;

            // A card entry without quizDetail is skipped, and its views are left as they are.
            if(quizDetail == null) return;

            if(holder instanceof QuizViewHolder) {

                QuizViewHolder quizHolder = ((QuizViewHolder) holder);


                if(((QuizDetailResponse)items.get(position)).isFirst) {
                    quizHolder.firstBadge.setVisibility(View.VISIBLE);
                }
                else {
                    quizHolder.firstBadge.setVisibility(View.GONE);
                }


                quizHolder.titleView.setText(quizDetail.title);

                // Recycled cards start collapsed; expandButton opens the panel, and a tap on the
                // panel closes it again.
                quizHolder.detailPanel.setVisibility(View.GONE);

                // M/dd gives a month without padding and a two-digit day, so the fifth of March
                // reads 3/05.
                SimpleDateFormat sdf = new SimpleDateFormat("M/dd");
                String s = sdf.format(quizDetail.endDate);
                quizHolder.endDateView.setText(s);

                s = sdf.format(quizDetail.resultDate);
                quizHolder.resultDateView.setText(s);

                // A missing lockCount or device draw count shows as 0.
                quizHolder.lockCountView.setText(quizDetail.lockCount != null ? quizDetail.lockCount.toString() : "0");
                quizHolder.deviceDrawCountView.setText(deviceInfo != null ? (deviceInfo.deviceDrawCount != null ? deviceInfo.deviceDrawCount.toString() : "0") : "0");
                quizHolder.totalDrawView.setText(quizDetail.totalDrawCount);


                // Read once per bind and captured by the lock listener, so the drawn state and the
                // tap check use the same count until the card is bound again.
                final int drawCount = EventPrefs.getTicketCount(holder.itemView.getContext());

                quizHolder.lockContainer.setOnClickListener(v -> handleLockClick(drawCount, quizDetail, v));
                quizHolder.expandButton.setOnClickListener(v -> quizHolder.detailPanel.setVisibility(View.VISIBLE));
                quizHolder.detailPanel.setOnClickListener(v -> quizHolder.detailPanel.setVisibility(View.GONE));

                // Each bind creates a fresh prize adapter for this card's list and loads the
                // quiz's prizeList into it.
                prizeAdapter = new PrizeAdapter(holder.itemView.getContext());
                quizHolder.prizeList.setAdapter(prizeAdapter);
                prizeAdapter.prizes = quizDetail.prizeList;
                prizeAdapter.notifyDataSetChanged();



                // Unlocked when tickets reach lockCount. For example, 3 tickets with a lockCount
                // of 3 unlocks the card; 2 does not. A card without a lockCount stays locked.
                if(quizDetail.lockCount != null && drawCount >= quizDetail.lockCount) {
                    // Unlocked cards use a 17dp status text, against 15dp when locked, and a fully
                    // opaque lock image.
                    quizHolder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(ColorRes.unlockedText));
                    quizHolder.statusText.setText(holder.itemView.getContext().getString(ResString.unlockedStatus));
                    quizHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

                    quizHolder.lockCountView.setTextColor(holder.itemView.getContext().getResources().getColor(ColorRes.unlockedText));

                    quizHolder.lockedImage.setAlpha(1.0f);

                    quizHolder.lockLabel.setTextColor(holder.itemView.getContext().getResources().getColor(ColorRes.unlockedLabelText));

                    // The coupon view shows only on an unlocked card at selectedPosition, and only
                    // when isGuideNotShown returns false.
                    if(!EventPrefs.isGuideNotShown(holder.itemView.getContext()) && position == selectedPosition) {
                        quizHolder.couponView.setVisibility(View.VISIBLE);
                    }
                    else {
                        quizHolder.couponView.setVisibility(View.GONE);
                    }


                }
                else {
                    // Locked cards use the locked colors and a half-transparent lock image, and
                    // they never show the coupon view.
                    quizHolder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(ColorRes.lockedStatusText));
                    quizHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    quizHolder.statusText.setText(holder.itemView.getContext().getString(ResString.lockedStatus));

                    quizHolder.lockCountView.setTextColor(holder.itemView.getContext().getResources().getColor(ColorRes.lockedText));
                    quizHolder.lockLabel.setTextColor(holder.itemView.getContext().getResources().getColor(ColorRes.lockedText));
                    quizHolder.lockedImage.setAlpha(0.5f);

                    quizHolder.couponView.setVisibility(View.GONE);
                }
            }
        }
        else if(dataType == 0) {

        }
        else if(dataType == 2) {

        }
        else if(dataType == 4) {
            EventTitleViewHolder eventTitleHolder = ((EventTitleViewHolder)holder);

            // The title comes from the shared sdkApp; while that is null, the row keeps whatever
            // text it already had.
            SdkApp app = RewardController.sdkApp;
            if(app != null) {
                eventTitleHolder.titleView.setText(app.getEventTitleText());
            }
        }
        else if(dataType == 5) {
            NestedListViewHolder nestedHolder = ((NestedListViewHolder)holder);
            // Resumed here as well as on attach, then refilled from appIds when they are present.
            nestedHolder.resumeItems();

            if(RewardController.appIds != null) {
                nestedHolder.innerAdapter.setItems(RewardController.appIds);
            }

        }
        else if(dataType == 3) {
            final ReviewViewHolder reviewHolder = ((ReviewViewHolder)holder);

            // The listener reads reviewIndex at tap time, so it opens the quiz of the review shown
            // at that moment, which rotation may have changed since bind.
            reviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Review review = null;

                    if(reviewHolder.reviews != null && !reviewHolder.reviews.isEmpty()) {
                        review = (Review)reviewHolder.reviews.get(reviewHolder.reviewIndex);
                    }

                    if(review == null) {
                        return;
                    }

                    QuizApi api = QuizApi.getInstance();

                    ResultCallback callback = new ResultCallback(){

                        @Override
                        public void onResult(Object result, ResultStatus status) {

                            // A null result leaves nothing to show; otherwise the detail goes into
                            // a one-element array for the dialog.
                            QuizDetailResponse r = (QuizDetailResponse)result;

                            if(r == null) {
                                return;
                            }

                            QuizDetailResponse[] target = new QuizDetailResponse[1];
                            target[0] = r;

                            // context must be a FragmentActivity, because the dialog is added
                            // through its support fragment manager.
                            QuizDialogFragment newFragment = new QuizDialogFragment(context, target);

                            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                    .add(newFragment, QuizDialogFragment.class.getName())
                                    .commit();
                        }

                    };

                    // fetch the quiz detail of the review and show it in a dialog
                    String quizId = review.quizId;
                    // The request URL is QuizApi.baseUrl plus the quizzes path and the review's
                    // quizId, and deviceId is the only parameter.
                    String url = QuizApi.baseUrl + "/api/quizzes/" + quizId;
                    HashMap params = api.createSingleParam("deviceId", api.deviceId);
                    ApiRequest request = new ApiRequest(url);
                    HashMap headers = api.buildAuthParams();
                    // Any existing headers are cleared and replaced by the auth headers, and no
                    // JSON body is sent.
                    request.headers.clear();
                    request.headers.putAll(headers);
                    QuizDetailCallback handler = new QuizDetailCallback(api, callback);
                    request.jsonBody = null;
                    // The response goes to handler, which was built with callback.
                    request.send(handler, params);
                }
            });


            // Rebinding restarts the banner from the first review of the adapter's current list.
            reviewHolder.reviews = reviews;
            reviewHolder.reviewIndex = 0;

            if(reviewHolder.reviews != null && !reviewHolder.reviews.isEmpty()) {
                reviewHolder.showCurrentReview();
                reviewHolder.itemView.setVisibility(View.VISIBLE);
            }
            else {
                // Without reviews the row stays in the list but is hidden.
                reviewHolder.itemView.setVisibility(View.GONE);
            }

            // startRotation stops any earlier timer and schedules a new one only when reviews
            // exist.
            reviewHolder.startRotation();
        }




    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These view types must match the dataType values that getItemViewType returns.
        if(1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    ResLayout.cardRow, parent, false
            );
            return new QuizViewHolder(view);
        }
        else if(2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    ResLayout.endRow, parent, false
            );
            return new PlaceholderViewHolder(view);
        }
        else if(4 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    ResLayout.titleRow, parent, false
            );
            return new EventTitleViewHolder(view);
        }
        else if(5 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    ResLayout.couponsRow, parent, false
            );
            return new NestedListViewHolder(view);
        }
        else if(3 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    ResLayout.reviewRow, parent, false
            );
            return new ReviewViewHolder(view);
        }

        // Any other type, 0 included, falls back to the empty row.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                ResLayout.emptyRow, parent, false
        );
        return new EmptyViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Coupon ads resume and review rotation starts whenever a row comes on screen, and
        // detaching pauses or stops them, so this work runs while the row is visible.
        if(holder instanceof NestedListViewHolder) {
            ((NestedListViewHolder)holder).resumeItems();
        }
        else if(holder instanceof ReviewViewHolder) {

            ((ReviewViewHolder)holder).startRotation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof NestedListViewHolder) {
            ((NestedListViewHolder)holder).pauseItems();
        }
        else if(holder instanceof ReviewViewHolder) {
            ((ReviewViewHolder)holder).stopRotation();
        }
    }
}
