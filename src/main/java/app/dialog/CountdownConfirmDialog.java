/*
 * Presents a confirmation dialog with OK and Cancel buttons, a message styled from marker tokens
 * in a string resource, and a switch flipped by a RepeatingTimer callback. onCreate runs
 * initViews, which inflates the layout, formats the message, styles the OK button and starts the
 * timer; the overridden dismiss stops it. Button clicks report BUTTON_POSITIVE or BUTTON_NEGATIVE
 * to the constructor's listener before closing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.zensatia.bible.R;
import com.zensatia.lib.utils.RepeatingTimer;

public class CountdownConfirmDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private TextView messageView;
    private Button positiveButton, negativeButton;
    private Switch countdownSwitch;

    private int tickCount;
    private RepeatingTimer countdownTimer;

    private DialogInterface.OnClickListener resultListener;

    /**
     * Color resource ids, not color values; they are resolved with getColor when the OK button is
     * styled.
     */
    private int buttonBackgroundColor = R.color.standardBackground;
    private int buttonTextColor = R.color.white_dark;

    private boolean dismissedByButton = false;


    public CountdownConfirmDialog(Context context, DialogInterface.OnClickListener resultListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        // Window features must be requested before any content is set, so this happens in the
        // constructor, ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.resultListener = resultListener;
    }

    private void applyButtonStyle(){
        ((View) findViewById(R.id.action_ok)).setBackgroundColor(context.getResources().getColor(buttonBackgroundColor));
        ((Button) findViewById(R.id.action_ok)).setTextColor(context.getResources().getColor(buttonTextColor));
    }

    private void formatMessage(){
        String text = context.getResources().getString(R.string.message_copy_app_data);
        //format text
        int startFont = text.indexOf("__SFONT__");
        // Each index is taken after the earlier markers are removed, so it is a position in the
        // stripped text: for ab__SFONT__cd__EFONT__e, startFont is 2, r1 is abcd__EFONT__e,
        // endFont is 4 and the span covers cd.
        String r1 = text.replace("__SFONT__","");
        int endFont = r1.indexOf("__EFONT__");
        String r2 = r1.replace("__EFONT__","");

        // The first range is measured before the second markers are removed, so it stays valid
        // only when the second marker pair follows the first; a missing marker yields -1 and
        // setSpan then throws.
        int startFont2 = r2.indexOf("__SFONT2__");
        String r3 = r2.replace("__SFONT2__","");
        int endFont2 = r3.indexOf("__EFONT2__");
        String r4 = r3.replace("__EFONT2__","");

        int color1 = context.getResources().getColor(R.color.attention_text);
        int color2 = context.getResources().getColor(R.color.gray3);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(r4);
        sb.setSpan(new ForegroundColorSpan(color1), startFont,endFont,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), startFont,endFont,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(color2), startFont2,endFont2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new RelativeSizeSpan(0.8f), startFont2,endFont2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(sb);
    }


    private void initViews() {
        setContentView(R.layout.check_dialog);
        messageView = findViewById(R.id.description_tv);
        formatMessage();
        negativeButton = findViewById(R.id.action_cancel);
        positiveButton = findViewById(R.id.action_ok);
        applyButtonStyle();
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        countdownSwitch = findViewById(R.id.safe_countdown);

        // 1초마다 스위치를 켜고, 5틱마다 한 번 끈다
        countdownTimer = new RepeatingTimer();
        tickCount = 0;
        countdownTimer.start(new Runnable() {
            @Override
            public void run() {
                // Trace from an unchecked switch: tick 1 checks it and counts to 1, ticks 2 to 5
                // leave it on while the count runs 2, 3, 4, 0, and tick 6 finds 0 and unchecks it;
                // from then on the switch is off for one tick in every five.
                if(countdownSwitch.isChecked()){
                    if(tickCount == 0){
                        countdownSwitch.setChecked(false);
                    }
                }else{
                    countdownSwitch.setChecked(true);
                }

                tickCount++;
                tickCount = tickCount % 5;
            }
        }, 1000);
    }

    @Override
    public void dismiss() {
        // Every close path in this class goes through here, so the timer always stops on close;
        // a listener that dismissed the dialog itself has stopped it already.
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        super.dismiss();
    }

    /**
     * True after a button click or a back press; a dismiss called from elsewhere leaves it false.
     */
    public boolean isDismissedByButton() {
        return dismissedByButton;
    }

    /**
     * Takes effect only when called before the dialog is first created, because initViews reads
     * the colors once; returns this for chaining.
     */
    public CountdownConfirmDialog setButtonColors(int buttonBackgroundColor, int secondaryColor, int buttonTextColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back press closes without calling the result listener but still sets dismissedByButton;
        // the later dismiss call is what stops the timer.
        super.dismiss();
        dismissedByButton = true;
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Set before the id check, so any click routed here counts as a button close.
        dismissedByButton = true;
        if (id == positiveButton.getId()) {
            // Listener exceptions are caught and printed so the dialog still closes; the listener
            // runs while the dialog is still showing.
            try {
                if(resultListener != null) resultListener.onClick(this, AlertDialog.BUTTON_POSITIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dismiss();
        } else if (id == negativeButton.getId()) {
            try {
                if(resultListener != null) resultListener.onClick(this, AlertDialog.BUTTON_NEGATIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dismiss();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }
}
