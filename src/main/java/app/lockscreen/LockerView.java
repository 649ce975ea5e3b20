/*
 * Builds a full-screen overlay showing the current time as four digit images, the date with its
 * weekday, a randomly picked wallpaper and an icon, and removes itself when tapped.
 * createAndAttach adds it to the window manager. Attaching starts a ten-second refresh loop on the
 * handler, records the static current view and registers a home-key watcher, and detaching undoes
 * all three. Home, recent-apps and back key events make the icon play the pulse animation.
 */
package app.lockscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatia.bible.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LockerView extends FrameLayout implements View.OnClickListener
{
	/**
	 * Set on attach and cleared on detach. createAndAttach refuses to add a second overlay while
	 * this is non-null.
	 */
	private static LockerView currentView;
	private HomeKeyWatcher homeKeyWatcher;
	private Runnable refreshTask;
	private View hourTensView;
	private View hourOnesView;
	private View minuteTensView;
	private View minuteOnesView;
	
	private TextView dateText;
	private ImageView icon;
	private ImageView backgroundImage;
	
	// digit drawables 0-9
	private final int[] digitIds = 
		{
			R.drawable.lock_digit_0, R.drawable.lock_digit_1, 
			R.drawable.lock_digit_2, R.drawable.lock_digit_3, 
			R.drawable.lock_digit_4, R.drawable.lock_digit_5, 
			R.drawable.lock_digit_6, R.drawable.lock_digit_7, 
			R.drawable.lock_digit_8, R.drawable.lock_digit_9, 
		};
	
	// background image drawables
	private final int[] imageIds = 
		{
			R.drawable.lock_wallpaper_1, R.drawable.lock_wallpaper_2, 
			R.drawable.lock_wallpaper_3, R.drawable.lock_wallpaper_4, 
			R.drawable.lock_wallpaper_5, R.drawable.lock_wallpaper_6, 
			R.drawable.lock_wallpaper_7,
		};
	
	/**
	 * Created without a looper argument, so it uses the looper of the thread that constructs the
	 * view, and updateTime's refreshes run on that thread.
	 */
	private Handler handler = new Handler();
		
	public LockerView(Context context)
	{
		super(context);
		initViews();
	}
	
	private void initViews()
	{
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the parent without attaching lets the XML root get matching layout
		// params. That inflated root, not the LockerView itself, receives the click listener.
		View self = inflater.inflate(R.layout.locker_view, this, false);
		addView(self);
		
		dateText = findViewById(R.id.date);
		hourTensView = findViewById(R.id.hour_tens);
	    hourOnesView = findViewById(R.id.hour_ones);
	    minuteTensView = findViewById(R.id.minute_tens);
	    minuteOnesView = findViewById(R.id.minute_ones);
	    icon = findViewById(R.id.icon);
	    backgroundImage = findViewById(R.id.wallpaper);
	    
	    self.setOnClickListener(this);
		
		// A value in [0,100) is truncated and taken modulo 7 to pick a wallpaper; for example 45.3
		// gives 45 % 7 = 3, the fourth image.
		double rand = Math.random() * 100;
		int imageResId = imageIds[((int)rand) % imageIds.length];
		backgroundImage.setImageResource(imageResId);
	    
	    // The time is shown at once; the periodic refresh only starts after the view is attached.
	    updateTime();
	    
	    // The watcher is created here but registered only in onAttachedToWindow.
	    homeKeyWatcher = new HomeKeyWatcher(context);
	    homeKeyWatcher.setListener(new KeyPulseListener());
	}

	private void cancelRefresh() 
	{
		if(refreshTask != null)
		{
			handler.removeCallbacks(refreshTask);
			refreshTask = null;
		}
	}

	public static LockerView create(Context context)
	{
		return new LockerView(context);
	}

	public static LockerView createAndAttach(Context context)
	{
		if(currentView != null)
		{
			Log.w("LockerView", "createAndAttach Error, already attached!");
			return null;
		}
		
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		LockerView lockerView = create(context);
		lockerView.setFitsSystemWindows(false);
		// Adds the navigation bar's height to the screen height when a bar is present, so the
		// window is tall enough to cover the bar area too.
		Point screenSize = com.zensatia.lib.utils.DisplayUtils.getScreenSize(context);
		boolean hasNavigationBar = com.zensatia.lib.utils.DisplayUtils.hasNavigationBar(context);
		if(hasNavigationBar)
			screenSize.y += com.zensatia.lib.utils.DisplayUtils.getNavigationBarSize(context).y;
			
		WindowManager.LayoutParams attrs = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, 
				screenSize.y, 
				LockerView.getWindowType(context), 
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, 
				PixelFormat.TRANSLUCENT);
		attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		attrs.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		// If adding the window with the chosen type throws, a second attempt uses a toast window.
		// If that also fails, the error is printed and the view is still returned even though it
		// is not attached.
		try
		{
			windowManager.addView(lockerView, attrs);
		}
		catch(Exception e)
		{
			// retry with a toast window
			attrs.type = WindowManager.LayoutParams.TYPE_TOAST;
			try
			{
				windowManager.addView(lockerView, attrs);
			}
			catch(Exception e2)
			{
				e2.printStackTrace();
			}
		}
		
		return lockerView;
	}

	public static LockerView getCurrentView() {
		return currentView;
	}

	/**
	 * Uses the overlay type when the app may draw over other apps, and the presentation type
	 * otherwise.
	 */
	private static int getWindowType(Context context)
	{
		int windowType;

		if (Settings.canDrawOverlays(context))
		{
			windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		else
		{
			windowType = WindowManager.LayoutParams.TYPE_PRESENTATION;
		}
		return windowType;
	}

	private void scheduleRefresh()
	{
		scheduleRefreshAfter(10000);
	}
	
	/**
	 * Cancelling first keeps at most one task pending. Each run updates the time and schedules the
	 * next run ten seconds later, so the loop ends only through cancelRefresh.
	 */
	private void scheduleRefreshAfter(long delay)
	{
		cancelRefresh();
		refreshTask = new Runnable()
		{
			@Override
			public void run()
			{
				updateTime();
				scheduleRefresh();
			}
		};
		handler.postDelayed(refreshTask, delay);	
	}

	private void updateTime()
	{
		Date today = new Date();
		String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(today);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
		String todayStr = simpleDateFormat.format(today);
		dateText.setText(date + " (" + todayStr + ") ");

		// update time
		Calendar rightNow = Calendar.getInstance();
		// Uses a 24-hour clock. Division and remainder split out the digits: 14:07 gives 1, 4, 0
		// and 7. For values under 10, dividing by 10 already gives 0, so the else branches pick
		// the same image.
		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		int minutes = rightNow.get(Calendar.MINUTE);
		if(hour > 9)
			hourTensView.setBackgroundResource(digitIds[hour / 10]);
		else
			hourTensView.setBackgroundResource(digitIds[0]);
		hourOnesView.setBackgroundResource(digitIds[hour % 10]);
		if(minutes > 9)
			minuteTensView.setBackgroundResource(digitIds[minutes / 10]);
		else
			minuteTensView.setBackgroundResource(digitIds[0]);
		minuteOnesView.setBackgroundResource(digitIds[minutes % 10]);
	}
	
	/**
	 * Back presses play the pulse animation and are still passed on to normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			pulse();
		return super.dispatchKeyEvent(event);
	}

	public void detach() 
	{
		WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(this);
	}

	/**
	 * Starts three animations on the icon together. After 300 ms, a rotation swings from -12 to 12
	 * degrees over 100 ms and repeats twice more. From 200 ms, the icon scales to 1.2 and back to
	 * 1.0 on both axes, with each of the three steps taking 100 ms.
	 */
	public void pulse()
	{
        ObjectAnimator rotate = ObjectAnimator.ofFloat(icon, "rotation", -12f, 0f, 12, 0f);
        rotate.setDuration(100);
        rotate.setRepeatCount(2);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setStartDelay(300);
        rotate.start(); 
        
        AnimatorSet scaleX = new AnimatorSet();
        scaleX.playSequentially(
        		ObjectAnimator.ofFloat(icon, "scaleX", 1.2f),
        		ObjectAnimator.ofFloat(icon, "scaleX", 1.2f),
        		ObjectAnimator.ofFloat(icon, "scaleX", 1.0f)
        		);
        scaleX.setDuration(100);
        scaleX.setStartDelay(200);
        scaleX.start();
        AnimatorSet scaleY = new AnimatorSet();
        scaleY.playSequentially(
        		ObjectAnimator.ofFloat(icon, "scaleY", 1.2f),
        		ObjectAnimator.ofFloat(icon, "scaleY", 1.2f),
        		ObjectAnimator.ofFloat(icon, "scaleY", 1.0f)
        		);
        scaleY.setDuration(100);
        scaleY.setStartDelay(200);
        scaleY.start();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Starts the refresh loop and registers the watcher only while the view is in a window;
		// onDetachedFromWindow reverses each step.
		scheduleRefresh();
		LockerView.currentView = this;
		homeKeyWatcher.register();
	}

	@Override
	public void onClick(View v)
	{
		// A tap on the inflated layout removes the overlay, which runs the onDetachedFromWindow
		// cleanup.
		detach();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		LockerView.currentView = null;
		cancelRefresh();
		homeKeyWatcher.unregister();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Only sets the icon's pressed state for visual feedback. Returning the superclass result
		// lets touches still reach the children.
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN)
		{
			icon.setPressed(true);
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			icon.setPressed(false);
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		
	}

	/**
	 * Home-key and recent-apps notifications both lead to the same pulse animation.
	 */
	private class KeyPulseListener implements HomeKeyWatcher.HomeKeyListener
	{
		@Override
		public void onRecentApps()
		{
			pulse();
		}
		
		@Override
		public void onHomeKey()
		{
			pulse();
		}
	}
}
