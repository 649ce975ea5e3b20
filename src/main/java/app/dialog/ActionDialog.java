/*
 * Shows a translucent action sheet with share, copy, edit and clear-all buttons, routing their
 * clicks through one handler that either closes the dialog or hands the click to a listener set by
 * the caller.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zensatia.bible.R;

public class ActionDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the clicks the dialog does not handle itself; it may stay null, in which case those
     * clicks are dropped.
     */
    private View.OnClickListener externalClickListener;

    public ActionDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void setExternalClickListener(android.view.View.OnClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.share_btn:
                break;
            case R.id.copy_btn:
            // Copy and edit close the dialog without notifying the external listener.
            case R.id.edit_btn:
                dismiss();
                break;
            // Of the buttons wired in onCreate, only clearall_btn reaches this branch and is
            // forwarded.
            default:
                if (externalClickListener != null) {
                    externalClickListener.onClick(v);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_dialog);

        Window window = getWindow();
        // Clearing translucent status and enabling bar backgrounds lets the setStatusBarColor call
        // below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getContext().getResources().getColor(R.color.transparent2));
        window.getAttributes().windowAnimations = R.style.slide_dialog_animation2;

        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        findViewById(R.id.edit_btn).setOnClickListener(this);
        findViewById(R.id.clearall_btn).setOnClickListener(this);
    }
}
