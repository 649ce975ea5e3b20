/*
 * Shows a full-screen translucent notice about the publisher in the notice_activity layout.
 * onCreate styles the window, wires both close buttons to onClick, and renders HTML text whose
 * link taps come back through a ResultCallback. Each tapped link becomes an ACTION_VIEW intent
 * started through LockerViewService from the hosting MainActivity, so the dialog must be built
 * with that activity as its context.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensatia.bible.R;
import com.zensatia.bible.activities.MainActivity;
import com.zensatia.bible.service.LockerViewService;
import com.zensatia.lib.utils.Utils;
import callback.ResultCallback;

public class AboutBiblicaDialog extends Dialog implements View.OnClickListener {

    MainActivity mainActivity;

    public AboutBiblicaDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // The cast sets a precondition: passing any context that is not a MainActivity throws
        // ClassCastException at construction.
        mainActivity = (MainActivity) context;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons only close the dialog; clicks from any other view are ignored.
        if (id == R.id.notice_confirm) {
            this.dismiss();
        } else if (id == R.id.dismiss_cancel) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);

        Window window = getWindow();
        // The translucent-status flag has to be cleared and the system-bar-background flag set,
        // otherwise setStatusBarColor on the next line has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getContext().getResources().getColor(R.color.transparent2));
        window.getAttributes().windowAnimations = R.style.slide_dialog_animation2;

        findViewById(R.id.notice_confirm).setOnClickListener(this);
        findViewById(R.id.dismiss_cancel).setOnClickListener(this);

        TextView detail = findViewById(R.id.notice_detail);
        Utils.setHtmlText(detail,
                "<p>Biblica,<em>The International Bible Society</em>, is the worldwide publisher and translation sponsor of the New International Version—one of the most widely read contemporary English versions of the Bible.</p><p>At Biblica, we believe that with God, all things are possible. Partnering with other ministries and people like you, we are reaching the world with God’s Word, providing Bibles that are easier to understand and faster to receive. When God’s Word is put into someone’s hands, it has the power to change everything.</p><p>To learn more, visit<a href=\"http://biblica.com\"> biblica.com </a> and <a href=\"http://facebook.com/Biblica\">facebook.com/Biblica</a>",
                new ResultCallback() {
            @Override
            public void onResult(Object resultData) {
                // The result is cast to String and parsed as a URL; a non-String value would throw
                // ClassCastException here.
                openUrl((String)resultData);
            }

            public void openUrl(String url) {
                    Intent outlink = new Intent(Intent.ACTION_VIEW);
                    outlink.setData(Uri.parse(url));
                    LockerViewService.startActivityWithLockBypass(mainActivity, outlink);
            }
        });
    }
}
