/*
 * Builds a confirmation dialog that lists optional notices above OK and Cancel buttons. Callers
 * chain addFirstOption, addSecondOption, addThirdOption and setButtonColors before showing it, and
 * each option is stored in a map keyed by its localized title. When onCreate runs initViews, the
 * map values go to an InfoListAdapter in a RecyclerView, a posted task caps the height of the
 * surrounding ScrollView, and the message gets a HighlightSpan around its marked text. Button
 * clicks report BUTTON_POSITIVE or BUTTON_NEGATIVE to the constructor's listener, then close the
 * dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.InfoListAdapter;
import com.zensatia.bible.R;
import java.util.ArrayList;
import java.util.HashMap;
import span.HighlightSpan;

public class OptionsDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private TextView messageView;
    private Button positiveButton, negativeButton;
    private ScrollView scrollView;
    private RecyclerView optionList;
    private View anchorView;

    private InfoListAdapter optionAdapter;
    private DialogInterface.OnClickListener resultListener;

    /**
     * These four fields hold color resource ids that are resolved with getColor when the views are
     * styled.
     */
    private int buttonBackgroundColor = R.color.standardBackground;
    private int buttonTextColor = R.color.white_dark;

    private int secondaryColor = R.color.standardBackground;
    private int highlightColor = R.color.attention_text2;

    /**
     * Keyed by option title, so adding the same option twice replaces the earlier entry.
     */
    private HashMap options;

    public OptionsDialog(Context context, DialogInterface.OnClickListener resultListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        options = new HashMap();

        this.resultListener = resultListener;
    }

    private void applyButtonStyle(){
        findViewById(R.id.action_ok).setBackgroundColor(context.getResources().getColor(buttonBackgroundColor));
        ((Button) findViewById(R.id.action_ok)).setTextColor(context.getResources().getColor(buttonTextColor));
    }

    private void applyMessageStyle(){
        String text = context.getResources().getString(R.string.message_download_oldtestement);
        //format text
        int startFont = text.indexOf("__SFONT__");
        // Indices are found after the earlier markers are removed: for Get __SFONT__ABC__EFONT__
        // now, startFont is 4, r1 becomes Get ABC__EFONT__ now, endFont is 7 and versionName is
        // ABC.
        String r1 = text.replace("__SFONT__","");
        int endFont = r1.indexOf("__EFONT__");
        String r2 = r1.replace("__EFONT__","");
        // A missing marker gives -1 and makes substring throw StringIndexOutOfBoundsException.
        String versionName = r2.substring(startFont, endFont);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(r2);
        // The span receives the highlight color, the secondary color set by setButtonColors and
        // the extracted text.
        sb.setSpan(new HighlightSpan(context.getResources().getColor(highlightColor), context.getResources().getColor(secondaryColor), versionName) , startFont,endFont,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageView.setText(sb);
    }

    private void initViews() {
        setContentView(R.layout.options_dialog);

        //커스텀레이아웃의 높이를 구한다.
        anchorView = findViewById(R.id.dialog_container);

        messageView = findViewById(R.id.description_tv);
        applyMessageStyle();
        negativeButton = findViewById(R.id.action_cancel);
        positiveButton = findViewById(R.id.action_ok);

        scrollView = findViewById(R.id.scroll_container);
        optionList = findViewById(R.id.option_list);
        optionList.setLayoutManager(new LinearLayoutManager(context));
        optionAdapter = new InfoListAdapter(context);
        optionList.setAdapter(optionAdapter);

        // Items are handed to the adapter only here, so options added after the dialog is first
        // created never appear; HashMap iteration order, not call order, sets the list order.
        optionAdapter.setItems(new ArrayList(options.values()));

        //리스트크기에 준거하여 스크롤박스크기를 정한다.
        if(options != null && options.size() > 0) {
            // Posted so it runs after layout, when both views have measured heights; for example,
            // a 900 px list in a 1200 px container gives min(900, 600) = 600 px.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // 리스트 높이와 dialog View 높이의 절반 중 작은 값으로 정한다.
                    ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                    lp.height = (int) (Math.min(optionList.getMeasuredHeight(),
                            anchorView.getMeasuredHeight() * 0.5d));
                    scrollView.setLayoutParams(lp);
                    scrollView.computeScroll();
                }
            });
        }

        applyButtonStyle();
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * True only when the single stored option is the use_by_default one.
     */
    public boolean hasOnlyDefaultOption() {
        return options.size() == 1 && options.containsKey(context.getResources().getString(R.string.use_by_default));
    }

    /**
     * removed_old_testement 옵션을 추가한다.
     */
    public OptionsDialog addFirstOption(boolean isOldtestementRemoved) {
        // Adds nothing when the flag is false; the item is always created unchecked.
        if(isOldtestementRemoved){
            options.put(context.getResources().getString(R.string.removed_old_testement),
                    new OptionItem(context.getResources().getString(R.string.removed_old_testement), context.getResources().getString(R.string.removed_old_testement_desc), R.drawable.save_icon_on, false));
        }

        return this;
    }

    /**
     * use_by_default 옵션을 추가한다.
     */
    public OptionsDialog addSecondOption(boolean isSoGood, boolean useBackgroundService) {

        // The item's checked state mirrors useBackgroundService.
        if(isSoGood){
            options.put(context.getResources().getString(R.string.use_by_default),
                    new OptionItem(context.getResources().getString(R.string.use_by_default), context.getResources().getString(R.string.use_by_default_desc), R.drawable.ic_star_icon_on_min, useBackgroundService));
        }

        return this;

    }

    /**
     * private_service_ended 옵션을 추가한다.
     */
    public OptionsDialog addThirdOption(boolean isPrivateEnded, boolean isSoGood) {

        // Gated on isPrivateEnded, while isSoGood only supplies the checked state.
        if(isPrivateEnded){
            options.put(context.getResources().getString(R.string.private_service_ended_title),
                    new OptionItem(context.getResources().getString(R.string.private_service_ended_title), context.getResources().getString(R.string.private_service_ended_detail), R.drawable.ic_style_dodger_blue_24_dp, isSoGood));
        }

        return this;

    }



    /**
     * Change Button colors
     */
    public OptionsDialog setButtonColors(int buttonBackgroundColor, int secondaryColor, int buttonTextColor) {
        this.secondaryColor = secondaryColor;
        this.buttonBackgroundColor = buttonBackgroundColor;
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back press closes without calling the result listener.
        super.dismiss();
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == positiveButton.getId()) {
            // Listener exceptions are caught and printed so the dialog still closes afterwards.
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

    /**
     * Inner, non-static class, so each item holds a reference to its OptionsDialog; the
     * constructor arguments are title, subtitle, icon drawable resource and checked state,
     * assigned to the matching fields.
     */
    public class OptionItem{
        public String title;
        public String subtitle;
        public int iconRes;
        public boolean checked;

        public OptionItem(String t, String st, int r, boolean c){
            title = t;
            subtitle = st;
            checked = c;
            iconRes = r;
        }
    }
}
