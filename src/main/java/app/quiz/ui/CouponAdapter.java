/*
 * Shows a RecyclerView list in which each row hosts one banner ad built from the row's string
 * item, plus a coupon area with a countdown for views that BuzzAdHelper.isCoupangView accepts.
 * Binding creates the AdManagerAdView once per holder and wires its reward and ad listeners, and
 * the attach and detach callbacks resume and pause it. A click on such a view stores its time in
 * shared preferences and starts a one-second java.util.Timer. Each tick posts to the main thread
 * to redraw the remaining cooldown and hides the coupon area at zero. Rewards either update stored
 * event counts or ask RewardController to fetch.
 */
package app.quiz.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdType;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.rewardevent.RewardController;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CouponAdapter extends RecyclerView.Adapter {
    public static final String TAG = "RES/" + CouponAdapter.class.getSimpleName();

    /**
     * Raw list whose elements are cast to String when bound. A null list counts as zero rows, and
     * a null or empty list binds nothing.
     */
    public ArrayList items = null;
    /**
     * Gates only the resume on attach; detaching pauses the ad whatever this flag holds.
     */
    public boolean adsEnabled = false;
    public RecyclerView recyclerView = null;
    public Context context;


    public CouponAdapter(Context context) {
        this.context = context;
    }


    /**
     * Sets the items to display in the coupon adapter.
     *
     * @param items List of item objects to display
     */
    public void setItems(final ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position is read only when the list has elements, so a holder bound while the list is
        // empty keeps whatever it showed before.
        if (items != null && items.isEmpty() == false) {
            String item = (String)items.get(position);

            if (holder instanceof CouponViewHolder) {
                CouponViewHolder couponHolder = (CouponViewHolder) holder;
                couponHolder.bindAd(item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          View cellView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.couponItemLayout, parent, false);
            return new CouponViewHolder(cellView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A row that comes into view resumes its ad only when ads are enabled. Detaching, below,
        // always pauses the ad and stops any countdown.
        if (adsEnabled && holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).resumeAd();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).pauseAd();
        }
    }

    /**
     * Holds one row's ad view and countdown timer. Both live as long as the holder, so a recycled
     * holder keeps the ad created for its first item.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public AdViewContainer adContainer = null;
        public ViewGroup couponArea = null;

        public AdManagerAdView adView;
        public Timer timer = null;
        public TextView timerText = null;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(ViewIds.adContainerViewId);


            ViewGroup couponGroup = itemView.findViewById(ViewIds.couponGroupViewId);
            couponArea = itemView.findViewById(ViewIds.couponAreaViewId);
            ImageView couponImageView = itemView.findViewById(ViewIds.iconViewId);
            timerText = itemView.findViewById(ViewIds.timerTextViewId);
            couponArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        /**
         * A network listed in BuzzAdHelper.adNetworkNames with no session only sets the synced
         * flag and returns without logging; with a session it asks RewardController to fetch. Any
         * other network adds one to the stored count. Both paths that don't return then log a gift
         * event chosen by the view type.
         */
        private void handleReward(String networkName, RewardSession rewardSession) {
            boolean matchFound = false;
            for (String adNetworkName : BuzzAdHelper.adNetworkNames) {
                if (adNetworkName.equals(networkName)) {
                    matchFound = true;
                    break;
                }
            }

            if (matchFound) {
                if (rewardSession == null) {
                    EventPrefs.setTicketSynced(context, true);
                    return;
                }

                RewardController.fetchTickets(true);

            } else {
                EventPrefs.addTickets(context, 1);
            }

            EventLogger.logEvent(context, BuzzAdHelper.isCoupangView(adView) ? "gift_coupang_coupon" : "gift_zenvitec_coupon");
        }


        /**
         * For the cooldown view type, time left restarts the countdown; otherwise only the timer
         * text is hidden and the coupon area is left as it is. Every other view type hides the
         * coupon area.
         */
        public void refreshVisibility() {
            if (BuzzAdHelper.isCoupangView(adView)) {

                if (BuzzAdHelper.getCoupangClickCooldownMillis(itemView.getContext()) > 0) {
                    startCountdown();
                } else {
                    timerText.setVisibility(View.GONE);
                }
            } else {
                couponArea.setVisibility(View.GONE);
            }
        }

        public void bindAd(String item) {
            // Only the first bind builds and wires the ad view. Later binds of the same holder
            // skip straight to refreshVisibility, so the item passed then is not used.
            if  (adView == null) {
                adView = new AdManagerAdView(context, item, adContainer);

                adView.setAdType(AdType.BANNER);

                adView.setRewardListener((networkName, rewardSession) -> {
                    handleReward(networkName, rewardSession);
                });

                adView.setAdListener(new AdManagerAdView.AdListenerV2() {
                    @Override
                    public void onAdRequested(String s) {
                    }

                    @Override
                    public void onAdLoaded(String s) {
                        // After a load the coupon area stays visible only for the cooldown view
                        // type with cooldown time left, and is hidden in every other case.
                        if (BuzzAdHelper.isCoupangView(adView) == false) {
                            couponArea.setVisibility(View.GONE);
                        } else if (BuzzAdHelper.getCoupangClickCooldownMillis(context) == 0) {
                            couponArea.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(String s, String s1) {
                    }


                    @Override
                    public void onAdClicked(String networkName) {
                        EventLogger.logEvent(CouponAdapter.this.context, BuzzAdHelper.isCoupangView(adView) ? "gift_coupang_click" : "gift_zenvitec_click");

                        // For the cooldown view type, a click stores the current time under
                        // COUPANG_CLICK_TIME in the EventSDK preferences, written asynchronously
                        // by apply, and then restarts the countdown.
                        if(BuzzAdHelper.isCoupangView(adView) ) {
                            Context context = itemView.getContext();
                            // remember the click time to start the cooldown
                            SharedPreferences.Editor editor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
                            editor.putLong("COUPANG_CLICK_TIME", System.currentTimeMillis());
                            editor.apply();
                            startCountdown();
                        }
                    }

                });
            }
            refreshVisibility();
        }

        public void pauseAd() {
            if (adView != null) {
                adView.onPause();
            }

            stopCountdown();
        }

        public void resumeAd() {
            if (adView != null) {
                adView.onResume();
                refreshVisibility();
            }
            // Runs on every resume, even before this holder has created its ad view.
            RewardController.syncTicketsIfDue();
        }

        public void startCountdown() {
            // Cancelling first keeps at most one timer per holder; without it, each call would
            // leave the previous timer ticking with no reference to it.
            stopCountdown();
            timer = new Timer("CPANG_WAIT");
            // Fires at once and then every 1000 ms on the timer's own thread. The view updates are
            // posted to the main looper, since views may only be touched there.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (BuzzAdHelper.isCoupangView(adView) == false)
                                return;

                            timerText.setVisibility(View.VISIBLE);


                            long millis = BuzzAdHelper.getCoupangClickCooldownMillis(itemView.getContext());

                            // Whole seconds left, shown as seconds under a minute and as whole
                            // minutes otherwise. For example, 45000 ms shows 45 with the second
                            // unit, and 125000 ms gives 125 seconds, which shows 2 with the minute
                            // unit.
                            int second = (int) millis / 1000;
                            String timeString = "";
                            String minuteText = itemView.getContext().getString(StringRes.minuteUnit);
                            if (second < 60)
                                timeString = "" + second + itemView.getContext().getString(StringRes.secondUnit);
                            else {
                                timeString = "" + (int) (second / 60) + minuteText;
                            }

                            couponArea.setVisibility(View.VISIBLE);
                            timerText.setText(timeString);

                            // At zero, the area made visible just above is hidden again and the
                            // timer is cancelled, which ends the countdown.
                            if (millis == 0) {
                                stopCountdown();
                                couponArea.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }, 0, 1000);
        }

        public void stopCountdown() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
