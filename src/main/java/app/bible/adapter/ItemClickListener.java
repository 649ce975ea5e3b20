/*
 * Callback adapters invoke with the touched view, position and item.
 */
package app.bible.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, Object item);
}
