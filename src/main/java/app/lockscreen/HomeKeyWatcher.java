/*
 * Listens for the system broadcast sent when system dialogs close and turns its reason extra into
 * home-key or recent-apps callbacks. The constructor fixes the intent filter. setListener stores
 * the callback and creates a receiver if none exists. register swaps in a fresh receiver and
 * registers it, and unregister removes it and clears the field. The receiver reads the listener
 * from the outer instance when a broadcast arrives, so a new listener takes effect without
 * registering again.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public class HomeKeyWatcher
{
	private Context context;
	private IntentFilter filter;
	private DialogReceiver receiver;
	private HomeKeyListener listener;
	
	public HomeKeyWatcher(Context context)
	{
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}
	
	public void setListener(HomeKeyListener listener)
	{
		this.listener = listener;
		if(receiver == null)
			receiver = new DialogReceiver();
	}
	
	public void register()
	{
		// Unregistering any earlier receiver first stops repeated register calls from leaving a
		// second live receiver. The receiver made by setListener was never registered, so
		// unregistering it throws, and that exception is only printed.
		if(receiver != null)
		{
			// unregister first
			try
			{
				context.unregisterReceiver(receiver);
			}
			catch(Exception ignored)
			{
				ignored.printStackTrace();
			}
		}
		receiver = new DialogReceiver();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}
	
	public void unregister()
	{
		if(receiver != null)
		{
			try
			{
				context.unregisterReceiver(receiver);
			}
			catch(Exception ignored)
			{
				ignored.printStackTrace();
			}
			finally
			{
				// Clearing the field in finally means a failed unregister still leaves no receiver
				// behind, so the next register starts fresh.
				receiver = null;
			}
		}
	}

	class DialogReceiver extends BroadcastReceiver
	{
		final String SYSTEM_REASON = "reason";
		final String SYSTEM_HOME_KEY = "homekey";
		final String SYSTEM_RECENT_APPS = "recentapps";
		final String SYSTEM_GLOBAL_ACTIONS = "globalactions";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction(); // android.intent.action.CLOSE_SYSTEM_DIALOGS
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// Broadcasts without a reason extra are ignored, and any reason other than the two
				// handled values is only logged.
				if (reason != null)
				{
					Log.e("hg", "action:" + action + ",reason:" + reason);
					if(listener != null)
					{
						if (reason.equals(SYSTEM_HOME_KEY))
						{
							listener.onHomeKey();
		                } 
						else if (reason.equals(SYSTEM_RECENT_APPS))
						{
							listener.onRecentApps();
		                }
		            }
		        }
		    }
		}
	};
	
	public interface HomeKeyListener
	{
		public abstract void onRecentApps();
		public abstract void onHomeKey();
	}
}
