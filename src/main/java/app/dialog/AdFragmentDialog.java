/*
 * Shows a full-screen, translucent, untitled dialog fragment that closes itself when the back key
 * is released, since outside-touch cancellation is switched off. It passes fragment lifecycle
 * events to an optional ad view when one is present. As a result, the ad view is resumed in both
 * onStart and onResume and paused in both onPause and onStop. Each dismissal path shown sets the
 * dismissed flag.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.zensatia.ads.mediation.AdManagerAdView;

public class AdFragmentDialog extends DialogFragment
{

	AdDialogListener listener = null;

	public void setListener(AdDialogListener listener) {
		this.listener = listener;
	}



	/**
	 * Set by dismissAllowingStateLoss and by onDismiss, so it becomes true whichever of these
	 * paths closes the dialog.
	 */
	boolean dismissed = false;

	public void dismissAllowingStateLoss() {
		dismissed = true;
		super.dismissAllowingStateLoss();
	}

	/**
	 * Routes through dismissAllowingStateLoss, so calling it after the host has saved its state
	 * does not throw the usual state-loss exception.
	 */
	public void dismissSafely()
	{
		dismissAllowingStateLoss();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Width and height both match the parent, so the window fills the screen instead of using
		// the dialog's default size.
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Outside taps and the default back handling are turned off; the key listener below
		// handles back instead.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Key-down events are passed on unhandled. Only the release of back is consumed,
				// so one press closes the dialog once.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return false;
				}
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissSafely();
						return true;
					}
				}
				return false;
			}
		});
		return dialog;
	}


	protected View contentView = null;
	public void onDestroy() {
		super.onDestroy();
		// The ad view is torn down only when one exists; each lifecycle hand-off here has the same
		// null guard.
		if(adView != null) adView.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dismissed = true;
		super.onDismiss(dialog);
	}

	private AdManagerAdView adView;
	private int selectedIndex = -1;
	private boolean suppressed = false;

	public void onPause() {
		super.onPause();
		if(adView != null) adView.onPause();
	}

	public void onResume() {
		super.onResume();
		if(adView != null) adView.onResume();
	}

	public void onStart() {
		super.onStart();
		if(adView != null) adView.onResume();
	}

	public void onStop() {
		super.onStop();
		if(adView != null) adView.onPause();
	}

}
