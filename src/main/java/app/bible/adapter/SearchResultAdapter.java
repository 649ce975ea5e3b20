/*
 * Presents verse search results, or the saved favorites, as one flat RecyclerView list built from
 * the cursors of several Bible databases. In search mode the sources are the primary Bible and,
 * when present, a secondary one, and their cursors are filled only when setQuery runs. In
 * favorites mode the single source is the bookmark database, read in full at load time, and each
 * row is then re-read from the primary Bible for its text. resolveItem maps a list position onto
 * one source's cursor and also sets currentBible, which bind then shows, so each bind must follow
 * its own resolve. Row taps, buttons and the popup menu report through two separate listeners.
 */
package app.bible.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.bible.model.BibleIndicator;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.AppSettings;

public class SearchResultAdapter extends RecyclerView.Adapter {
    private Context context;
    private View.OnClickListener clickListener;
    private ItemClickListener itemClickListener;
    private String query;
    private String currentBible;
    private String primaryBible;
    private String secondaryBible;
    private boolean favoritesOnly = false;
    /**
     * Ordered cursor sources; list positions count through them in this order, so the primary
     * Bible's results come before the secondary's.
     */
    private List sources = new ArrayList<ResultSource>();

    /**
     * Pairs one database, opened on construction, with its current result cursor, which stays null
     * until a load or search succeeds.
     */
    class ResultSource {
        Cursor cursor;
        BibleDatabase source;

        ResultSource(Context context, BibleDatabase source) {
            this.source = source;
            source.open();
        }

        void release() {
            closeCursor();
        }

        void closeCursor() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        /**
         * A missing cursor counts as no rows, so failed or never-run queries show up as an empty
         * list.
         */
        int countItems() {
            return (cursor == null)? 0 : cursor.getCount();
        }

        ContentItem readItem() {
            ContentItem item = ContentItem.createFrom(cursor);
            return item;
        }

        /**
         * Any exception from the query is swallowed and leaves the source empty rather than
         * failing the load.
         */
        void loadCursor() {
            closeCursor();
            try {
                cursor = source.queryAll();
            } catch (Exception e) {
                cursor = null;
            }
        }

        /**
         * Always drops the previous results first, so a null query and a failed search both leave
         * the source with no rows.
         */
        void searchCursor(String query) {
            closeCursor();
            if (query != null) {
                try {
                    cursor = source.search(query);
                } catch (Exception e) {
                    cursor = null;
                }
            }
        }

        /**
         * The offset is relative to this source's cursor, not to the whole list.
         */
        void moveTo(int offset) {
            if (cursor == null) {
                return ;
            }
            cursor.moveToPosition(offset);
        }
    }

    /**
     * Closes each source's cursor and empties the list, so loadSources can rebuild it from
     * scratch.
     */
    private void clearSources() {
        for (Object o : sources) {
            ResultSource source = (ResultSource)o;
            source.release();
        }
        sources.clear();
    }

    /**
     * Walks the sources, keeping count as the running total and r as the rows before the current
     * source. With 3 primary and 5 secondary rows, position 4 fails 4 < 3, sets r to 3, then
     * passes 4 < 8 and reads row 1 of the secondary cursor. Returns null when the position lies
     * past all sources.
     */
    private ContentItem resolveItem(int pos) {
        int count = 0;
        int r = 0;
        for (Object o : sources) {
            ResultSource source = (ResultSource)o;
            count += source.countItems();
            if (pos < count) {
                source.moveTo(pos - r);
                // The source is told apart by identity with the primary database. Favorites are
                // shown with the primary Bible's text, so they take its name.
                if (favoritesOnly || source.source == BibleDatabaseManager.getInstance(context).getBibleDb()) {
                    currentBible = primaryBible;
                } else {
                    currentBible = secondaryBible;
                }
                return source.readItem();
            }
            r += source.countItems();
        }
        return null;
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView contentView;
        TextView bibleView;
        Button bookmarkButton;
        View menuButton;
        View removeButton;
        View shareButton;
        View rootView;
        ContentItem item;
        /**
         * Favorite state as of the last bind; toggleBookmark chooses between add and remove from
         * this, not from the store.
         */
        boolean bookmarked;
        FavoriteManager bookmarkStore;

        /**
         * Deletes the verse from the favorites, then rebuilds the sources so a fresh bookmark
         * cursor no longer holds the row, and redraws.
         */
        private void removeFavorite() {
            bookmarkStore.removeFavorite(item.title, item.chapter, item.verse);
            loadSources(context, favoritesOnly);
            notifyDataSetChanged();
        }

        private void showMenu(View view) {
            Context ctx = itemView.getContext();
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(ctx, R.style.Theme_W_PopupMenu);
            final Resources res = ctx.getResources();
            PopupMenu popup = new PopupMenu(themeWrapper, view);
            Menu menu = popup.getMenu();
            // Menu choices are told apart by their titles, so the "go to" and "remove" strings
            // must differ.
            menu.add(res.getString(R.string.a_goto));
            if (favoritesOnly) {
                menu.add(res.getString(R.string.title_remove));
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getTitle().equals(res.getString(R.string.a_goto))) {
                        dispatchItemClick(itemView, getAdapterPosition(), SearchResultViewHolder.this.item);
                    } else if (item.getTitle().equals(res.getString(R.string.title_remove))) {
                        removeFavorite();
                    }
                    return true;
                }
            });
            popup.show();
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {

                }
            });
        }

        /**
         * The redraw rebinds the rows, so the button icon is swapped by bind rather than here.
         */
        private void toggleBookmark() {
            if (bookmarked) {
                bookmarkStore.removeFavorite(item.title, item.chapter, item.verse);
            } else {
                bookmarkStore.addFavorite(item.title, item.chapter, item.verse);
            }
            notifyDataSetChanged();
        }

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.search_item_root);
            titleView = itemView.findViewById(R.id.details);
            contentView = itemView.findViewById(R.id.text);
            bibleView = itemView.findViewById(R.id.bible);
            menuButton = itemView.findViewById(R.id.a_menu2);
            bookmarkButton = itemView.findViewById(R.id.bookmark);
            removeButton = itemView.findViewById(R.id.remove);
            shareButton = itemView.findViewById(R.id.share);
            rootView.setClickable(true);
            rootView.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            bookmarkStore = FavoriteManager.getInstance(context);
        }

        public void bind(ContentItem item) {
            this.item = item;
            String text = item.getContents();

            if (!Utils.isEmpty(query)) {
                // highlight the query, matched literally and case-insensitively
                String queryf = ("(?i)"+Pattern.quote(query));
                // Matcher.quoteReplacement keeps $ and backslash in the query literal. Each match
                // is replaced by the query as typed, so with the query "love" the text "Love one
                // another" becomes "<font ...>love</font> one another" before Html.fromHtml
                // renders the tag.
                text = text.replaceAll(queryf, Matcher.quoteReplacement("<font color=\"#ff715d\">" + query + "</font>"));
            }

            // Favorites rows swap the bookmark toggle for a remove button; INVISIBLE keeps the
            // hidden button's space in the layout.
            if (favoritesOnly) {
                bookmarkButton.setVisibility(View.INVISIBLE);
                removeButton.setVisibility(View.VISIBLE);
            } else {
                if (bookmarkStore.isFavorite(item.title, item.chapter, item.verse)) {
                    bookmarked = true;
                    Drawable top = context.getResources().getDrawable(R.drawable.bookmark_remove);
                    bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                } else {
                    bookmarked = false;
                    Drawable top = context.getResources().getDrawable(R.drawable.bookmark_add);
                    bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                }
                bookmarkButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.INVISIBLE);
            }
            titleView.setText(item.title + " " + item.chapter + ":" + item.verse);
            contentView.setTextColor(context.getResources().getColor(R.color.text_color));
            contentView.setText(Html.fromHtml(text));
            // currentBible was set by the resolveItem call that produced this item.
            bibleView.setText(currentBible);
        }

        @Override
        public void onClick(View view) {
            // Remove, share and bookmark reach the plain click listener after their own work;
            // share first tags the view with the item so the listener can read which verse to
            // share. The menu button only opens the popup, and any other view, the row itself,
            // goes to the item listener with position and item.
            switch (view.getId()) {
                case R.id.remove:
                    removeFavorite();
                    dispatchClick(view);
                    break;
                case R.id.share:
                    view.setTag(item);
                    dispatchClick(view);
                    break;
                case R.id.bookmark:
                    toggleBookmark();
                    dispatchClick(view);
                    break;
                case R.id.a_menu2:
                    showMenu(view);
                    break;
                default:
                    dispatchItemClick(view, getAdapterPosition(), item);
                    break;
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Item taps carry the position and the row's ContentItem; without a listener they are dropped.
     */
    private void dispatchItemClick(View view, int position, Object obj) {
        if (this.itemClickListener == null) {
            return;
        }
        this.itemClickListener.onItemClick(view, position, obj);
    }

    public void dispatchClick(View view) {
        if (this.clickListener == null) {
            return ;
        }
        this.clickListener.onClick(view);
    }

    public SearchResultAdapter(Context context) {
        this(context, false);
    }

    /**
     * favoritesOnly is fixed for the adapter's life; it picks the sources here and the row
     * buttons, menu entries and counting rule later.
     */
    public SearchResultAdapter(Context context, boolean favoritesOnly) {
        this.context = context;
        this.favoritesOnly = favoritesOnly;
        loadSources(context, favoritesOnly);
    }

    /**
     * The bookmark cursor is loaded at once, while the Bible sources stay empty until setQuery.
     * secondaryBible keeps its earlier value, null at first, when no secondary indicator is set.
     */
    private void loadSources(Context context, boolean loadFavorites) {
        clearSources();
        context.getResources();
        PreferenceManager.getDefaultSharedPreferences(context);
        BibleDatabaseManager dbm = BibleDatabaseManager.getInstance(context);
        BibleIndicator sub = AppSettings.getBibleIndicator(context);
        BibleIndicator sob = AppSettings.getSubIndicator(context);

        if (!loadFavorites) {
            BibleDatabase bdb = dbm.getBibleDb();
            BibleDatabase sdb = dbm.getSubBibleDb();

            sources.add(new ResultSource(context, bdb));
            if (sdb != null) {
                sources.add(new ResultSource(context, sdb));
            }
        } else {
            BibleDatabase fdb = dbm.getBookmarkDb();
            ResultSource source = new ResultSource(context, fdb);
            source.loadCursor();
            sources.add(source);
        }

        primaryBible = sub.bible;
        if (sob != null) {
            secondaryBible = sob.bible;
        }
    }

    /**
     * An empty query or the current one is ignored, so results are never cleared this way and
     * repeating a search does not query again.
     */
    public void setQuery(String query) {
        if (Utils.isEmpty(query)) {
            return ;
        }
        if (query.equals(this.query)) {
            return ;
        }

        this.query = query;
        for (Object o : sources) {
            ResultSource source = (ResultSource)o;
            source.searchCursor(this.query);
        }
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Search mode shows nothing until a query is set; favorites mode counts the bookmark rows.
        if (!favoritesOnly && Utils.isEmpty(query)) {
            return 0;
        }
        for (int i = 0; i < sources.size(); i++) {
            ResultSource source = (ResultSource)sources.get(i);
            count += source.countItems();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single search_result_item layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder itemHolder = (SearchResultViewHolder) holder;
        // If the verse lookup throws, the trace is printed and the bookmark database's own item is
        // bound instead; the verse cursor is closed either way.
        ContentItem item = resolveItem(position);
        if (favoritesOnly) {
            BibleDatabaseManager dbm = BibleDatabaseManager.getInstance(context);
            BibleDatabase bibleDb = dbm.getBibleDb();
            Cursor cursor = null;
            try {
                cursor = bibleDb.queryVerse(item.title, item.chapter, item.verse);
                item = ContentItem.createFrom(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        itemHolder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_item, parent, false);
        return new SearchResultViewHolder(v);
    }
}
