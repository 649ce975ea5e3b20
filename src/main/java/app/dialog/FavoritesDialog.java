/*
 * Translucent dialog that lists favourite verses through a SearchResultAdapter and routes its
 * clicks. Row taps go to the item listener, and then the dialog closes. Taps on views inside a row
 * and on the action button go to the external click listener, except for a share tap. That opens a
 * ContentActionDialog, whose result either starts a share chooser or opens an edit dialog. Views
 * and the adapter exist only once onCreate has run, and updateEmptyState relies on them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.ItemClickListener;
import app.bible.adapter.SearchResultAdapter;
import com.zensatia.bible.R;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.model.ShareData;
import com.zensatia.lib.utils.Utils;

/**
 * Shows the favourites as a list of search results, or an empty message, and passes taps on to
 * the caller's listeners. It owns at most one child dialog at a time.
 */
public class FavoritesDialog extends Dialog implements ItemClickListener, View.OnClickListener {

    private Button actionButton;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView titleView;
    /**
     * Either the action dialog or the edit dialog it led to; null when no child is open.
     */
    private Dialog childDialog;

    private SearchResultAdapter adapter;

    /**
     * Receives action-button taps, remove taps and every other row-view tap except share. It also
     * gates all of onClick.
     */
    private View.OnClickListener externalClickListener;
    private ItemClickListener itemClickListener;
    private ItemClickListener defaultListener;


    @Override
    public void dismiss() {
        // The child dialog is closed too, so none is left showing once this dialog is gone.
        super.dismiss();
        dismissChildDialog();
    }

    /**
     * Exactly one of the empty message and the list is visible. This needs initViews to have run,
     * because the adapter is created there.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissChildDialog() {
        if (childDialog != null) {
            if (childDialog.isShowing()) {
                childDialog.dismiss();
            }
            // The reference is dropped even when the child was already hidden, so a second call
            // does nothing.
            childDialog = null;
        }
    }

    private void initViews() {
        actionButton = findViewById(R.id.future_operation_btn);
        recyclerView = findViewById(R.id.content_list);
        emptyView = findViewById(R.id.list_empty_view);
        titleView = findViewById(R.id.list_title);

        adapter = new SearchResultAdapter(getContext(), true);
        // Row taps reach onItemClick and taps on views inside a row reach onClick.
        adapter.setItemClickListener(this);
        adapter.setClickListener(this);

        recyclerView.setAdapter(adapter);

        // Only a listener given before onCreate reaches the action button. Setting one later
        // changes the routing in onClick but not the button.
        if(externalClickListener != null){
            actionButton.setOnClickListener(externalClickListener);
        }
        updateEmptyState();
    }

    private void showChildDialog(Dialog dialog) {
        // Any earlier child is closed first, so only one child is open at a time.
        dismissChildDialog();
        this.childDialog = dialog;
        // The child opens as its own window on top, and this dialog stays showing beneath it.
        dialog.show();
    }

    public FavoritesDialog(Context context) {
        // With no external listener, onClick ignores every tap until setExternalClickListener is
        // called.
        this(context, null);
    }



    public FavoritesDialog(Context context, View.OnClickListener l) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Kept until onCreate, where initViews attaches it to the action button.
        this.externalClickListener = l;
    }

    @Override
    public void onItemClick(View v, int position, Object dataObject) {
        // With no item listener a tap is ignored and the dialog stays open. An exception from the
        // listener is swallowed, and the dialog still closes.
        if (itemClickListener != null) {
            try {
                itemClickListener.onItemClick(v, position, dataObject);
            } catch (Exception e) {
            }
            // dismiss also closes any child dialog that is open.
            this.dismiss();
        }
    }

    public void setExternalClickListener(View.OnClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBackPressed() {
        // Back is routed like an action button tap. It closes nothing by itself and does nothing
        // when no external listener is set.
        onClick(actionButton);
    }

    @Override
    public void onClick(View v) {
        // With no external listener every click is ignored, the share button included.
        if (externalClickListener != null) {
            try {
                int id = v.getId();
                if (id == R.id.remove) {
                    updateEmptyState();
                    externalClickListener.onClick(v);
                } else if (id == R.id.share) {
                    // The share button's tag holds the ContentItem of its row.
                    ContentItem ci = (ContentItem) v.getTag();
                    // A new action dialog is built for each share tap, and showChildDialog closes
                    // any earlier child.
                    ContentActionDialog caDialog = new ContentActionDialog(Utils.getBaseContext(getContext()), ci);
                    caDialog.setItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position, Object dataObject) {
                            // Results that are not ShareData are ignored.
                            if (dataObject instanceof ShareData) {
                                ShareData shareData = (ShareData) dataObject;
                                // The type is tested as bit flags. The first flag is checked
                                // first, so when both are set the chooser wins.
                                if ((shareData.getType() & ShareData.TYPE_SHARE) != 0) {
                                    Intent intent = shareData.getIntent(getContext());
                                    // The chooser is titled from R.string.send_share and started
                                    // from this dialog's context.
                                    getContext().startActivity(Intent.createChooser(intent, getContext().getResources().getString(R.string.send_share)));
                                } else if ((shareData.getType() & ShareData.TYPE_EDIT) != 0) {
                                    // This listener is passed on, so the new dialog reports back
                                    // here. It replaces the action dialog as the child.
                                    showChildDialog(shareData.getDialog(Utils.getBaseContext(getContext()), this));

                                }
                            }
                        }
                    });
                    showChildDialog(caDialog);
                } else {
                    externalClickListener.onClick(v);
                }
            } catch (Exception e) {
                // Exceptions from the listeners or from building child dialogs are printed and not
                // rethrown, so a failing tap leaves this dialog open.
                e.printStackTrace();
            }
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_list_dialog2);
        // Must follow setContentView, because initViews looks up views in this layout and builds
        // the adapter.
        initViews();

        // titleView is filled by initViews, so the title can only be set after it.
        titleView.setText(R.string.dialog_title_text_search_repeat_all_data);
        setExternalClickListener(externalClickListener);

        defaultListener = new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object dataObject) {
            }
        };
    }

}
