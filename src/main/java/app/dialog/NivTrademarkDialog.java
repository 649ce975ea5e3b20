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
import com.zensatia.bible.activities.SettingsActivity;
import com.zensatia.bible.service.LockerViewService;
import com.zensatia.lib.utils.Utils;
import callback.ResultCallback;

public class NivTrademarkDialog extends Dialog implements View.OnClickListener {

    SettingsActivity settingsActivity;

    public NivTrademarkDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Throws ClassCastException when the context is not a SettingsActivity; the reference is
        // used later for the title string and to start link intents.
        settingsActivity = (SettingsActivity) context;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Either button just closes the dialog; clicks from other views are ignored.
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
        // Clearing translucent status and enabling system-bar backgrounds is what lets the status
        // bar color set next show up.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getContext().getResources().getColor(R.color.transparent2));
        window.getAttributes().windowAnimations = R.style.slide_dialog_animation2;

        TextView title = findViewById(R.id.dialog_title);
        // The same layout also serves AboutBiblicaDialog, so the title is overwritten here instead
        // of being taken from the layout.
        title.setText(this.settingsActivity.getResources().getString(R.string.notice));
        findViewById(R.id.notice_confirm).setOnClickListener(this);
        findViewById(R.id.dismiss_cancel).setOnClickListener(this);

        TextView detail = findViewById(R.id.notice_detail);
        Utils.setHtmlText(detail,
                "Holy Bible, New International Version™, NIV™<br> Copyright © 1973, 1978, 1984, 2011 by Biblica, Inc.<br> Used with permission. All rights reserved worldwide.<br><br>The “New International Version” is a trademark registered in the European Union Intellectual Property Office (EUIPO) and United States Patent and Trademark Office by Biblica, Inc. The “NIV”, “Biblica”,<br>“International Bible Society” and the Biblica Logo are trademarks registered in the United States Patent and Trademark Office by Biblica, Inc.  Used with permission.<br><br>Biblica is a global Bible ministry inspired by radical generosity. <br>For more than 200 years, Biblica has helped people beyond the reach of <br>God’s Word discover the love of Jesus Christ. <br>Through relevant and reliable Scripture translations and resources, <br>Biblica serves people on the margins of the Gospel - <br>the unreached, unengaged, unseen, and unwanted. <br>For more information please visit their website at <a href='https://www.biblica.com'>HOME</a>",
                new ResultCallback() {
            @Override
            public void onResult(Object resultData) {
                // The callback value is cast to String and treated as the link's URL; any other
                // type would throw ClassCastException.
                openUrl((String)resultData);
            }

            public void openUrl(String url) {
                    Intent outlink = new Intent(Intent.ACTION_VIEW);
                    outlink.setData(Uri.parse(url));
                    LockerViewService.startActivityWithLockBypass(settingsActivity, outlink);
            }
        });
    }
}
