/*
 * Background task that sends one event request per AdEntry through a shared AdRequestClient and
 * records each one that succeeds in SentEventTracker.
 */
package ads.net;

import ads.common.BaseAsyncTask;
import ads.data.AdEntry;

import android.content.Context;

public class EventSendTask extends BaseAsyncTask {

    private Context context;

    public EventSendTask(Context context) {
        super();
        this.context = context;
    }


    @Override
    protected Object doInBackground(Object[] arrayOfObj) {
        // The cast needs the argument array to actually be an AdEntry[]; otherwise it throws
        // ClassCastException.
        AdEntry[] entries = (AdEntry[]) arrayOfObj;
        return sendEvents(entries);
    }

    protected Void sendEvents(AdEntry... eventEntries) {
        if (eventEntries == null || eventEntries[0] == null) {
            return null;
        }
        AdRequestClient client = new AdRequestClient(context);
        for (AdEntry entry : eventEntries) {
            try {
                client.sendEvent(context, entry);
                // Reached only when sendEvent did not throw, so failed entries stay unmarked and
                // the loop moves on to the next entry.
                SentEventTracker.markSent(entry);
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
