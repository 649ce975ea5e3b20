/*
 * Custom RelativeLayout that shows the event ticket count as a badge, together with a dismissible
 * guide. When built, it reads the stored count and registers an EventPrefs listener that updates
 * the badge on each EVENT_TICKET event. Closing the guide records the time in shared preferences.
 */
package app.quiz.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatia.rewardevent.control.setting.EventPrefs;

public class TicketBadgeView extends RelativeLayout {
    public LayoutInflater inflater = null;
    public TextView countText = null;
    public ViewGroup badgeLayout = null;
    public ImageView badgeIcon = null;
    public ViewGroup guideLayout = null;
    public ImageView closeButton = null;
    public TextView guideText = null;
    /**
     * Holds the listener registered in initViews.
     */
    public EventPrefs.EventListener listener = null;

    public TicketBadgeView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Stores the close time in milliseconds under INIT_GUIDE_TIME in the private EventSDK
     * preferences. apply() writes asynchronously, and the guide is hidden right away.
     */
    private void onGuideClosed(View v) {
        Context context = getContext();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
        editor.putLong("INIT_GUIDE_TIME", now);
        editor.apply();
        guideLayout.setVisibility(View.GONE);
    }

    public void initViews() {
        // attachToRoot is true, so the layout's views become children of this view and root is
        // this view itself.
        View root = inflater.inflate(LayoutRes.ticketBadge, this, true);
        countText = root.findViewById(ViewIds.eventTicketCount);
        badgeLayout = root.findViewById(ViewIds.badgeLayout);
        badgeIcon = root.findViewById(ViewIds.badgeIcon);
        guideLayout = root.findViewById(ViewIds.guideLayout);
        closeButton = root.findViewById(ViewIds.guideCloseButton);
        guideText = root.findViewById(ViewIds.guideText);
        TextView activeText = root.findViewById(ViewIds.event);
        closeButton.setOnClickListener((v) -> onGuideClosed(v));

        int ticketCount = EventPrefs.getTicketCount(getContext());
        setTicketCount(ticketCount);

        EventPrefs.addListener(listener = new EventPrefs.EventListener() {
            @Override
            public void onEvent(String name, String value) {
                if ("EVENT_TICKET".equals(name)) {
                    // value is parsed with Integer.valueOf, so a non-numeric string throws
                    // NumberFormatException.
                    setTicketCount(Integer.valueOf(value));
                }
            }
        });
    }

    /**
     * Picks the badge art by digit count: 7 uses the one-digit icon, 42 the two-digit one, and 150
     * the overflow icon with the text capped at "99+". Zero or a negative count hides the badge
     * and leaves countText unchanged.
     */
    public void setTicketCount(int count) {
        if (count > 0) {
            countText.setText("" + count);
            badgeLayout.setVisibility(View.VISIBLE);
            if (count < 10) {
                badgeIcon.setImageResource(DrawableRes.oneDigitIcon);
            } else if (count < 100) {
                badgeIcon.setImageResource(DrawableRes.twoDigitIcon);
            } else if (count >= 100) {
                badgeIcon.setImageResource(DrawableRes.overflowIcon);
                countText.setText("99+");
            }
        } else {
            badgeIcon.setImageResource(DrawableRes.noTicketsIcon);
            badgeLayout.setVisibility(View.GONE);
        }
    }
}
