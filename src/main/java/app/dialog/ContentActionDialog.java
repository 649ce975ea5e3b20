/*
 * Translucent dialog on the action_dialog layout with share, copy and edit buttons; the clear-all
 * button is hidden. Every button tap first dismisses the dialog. Copy is handled here through
 * ContextMenuClipboard. Share and edit are turned into a ShareData by buildShareData and passed to
 * the ItemClickListener, with the share type as the position argument.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.model.BibleIndicator;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.model.ContextMenuClipboard;
import com.zensatia.bible.model.ShareData;

import app.bible.adapter.ItemClickListener;
import config.AppSettings;

/**
 * Actions on one verse of a list: share it as text, copy it, or share it as an image. A share is
 * reported to the listener as a ShareData of the verse (with the sub bible's line when a sub bible
 * is set): TYPE_SHARE_TEXT for the text, TYPE_EDIT_IMAGE for the image editor.
 */
public class ContentActionDialog extends Dialog implements View.OnClickListener {
    private final ContentItem item;
    private ItemClickListener listener;

    public ContentActionDialog(Context context, ContentItem item) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.item = item;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the same title, chapter and verse in the sub bible database. subItems stays null
     * when no sub indicator or database is set, or when the verse has no row there, and the
     * ShareData then carries only the main verse.
     */
    private ShareData buildShareData(int type) {
        BibleIndicator main = AppSettings.getBibleIndicator(getContext());
        BibleIndicator sub = AppSettings.getSubIndicator(getContext());
        BibleDatabase subDb = BibleDatabaseManager.getInstance(getContext()).getSubBibleDb();
        ContentItem[] subItems = null;
        if (sub != null && subDb != null) {
            Cursor cursor = subDb.queryVerse(item.title, item.chapter, item.verse);
            if (cursor.getCount() > 0) {
                subItems = new ContentItem[]{ContentItem.createFrom(cursor)};
            }
            // The cursor is closed right after reading; only the ContentItem created from it is
            // kept.
            cursor.close();
        }
        return new ShareData(type, main.bible, new ContentItem[]{item},
                sub != null ? sub.bible : null, subItems);
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog closes even when no listener is set.
        dismiss();
        int id = view.getId();
        if (id == R.id.copy_btn) {
            new ContextMenuClipboard(getContext(), AppSettings.getBibleIndicator(getContext()).bible, item).doAction();
        } else if (listener != null) {
            // Example: tapping edit_btn yields TYPE_EDIT_IMAGE, which is passed both as the
            // position and inside the ShareData.
            int type = id == R.id.share_btn ? ShareData.TYPE_SHARE_TEXT : ShareData.TYPE_EDIT_IMAGE;
            listener.onItemClick(view, type, buildShareData(type));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_dialog);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        findViewById(R.id.edit_btn).setOnClickListener(this);
        findViewById(R.id.clearall_btn).setVisibility(View.GONE);
    }
}
