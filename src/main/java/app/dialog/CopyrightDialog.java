package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensatia.bible.R;
import com.zensatia.bible.activities.SettingsActivity;
import com.zensatia.bible.service.LockerViewService;
import com.zensatia.lib.utils.Utils;

import callback.ResultCallback;

public class CopyrightDialog extends Dialog implements View.OnClickListener
{
	SettingsActivity activity;
	public CopyrightDialog( Context context )
	{
		super( context, android.R.style.Theme_Translucent_NoTitleBar );
		// The cast throws ClassCastException if the dialog is built from any other kind of
		// context.
		activity = ( SettingsActivity )context;
	}

	@Override
	public void onClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.back_part:
				// 뒤로 가기
				dismiss();
				break;
			case R.id.copyright_close:
				dismiss();
				break;
		}

	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_popup_copyright );

		Window window = getWindow();
		// The status bar flags are adjusted as in the other dialogs, so the custom status bar
		// color is drawn.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getContext().getResources().getColor(R.color.md_dark_primary_color));

		getWindow().getAttributes().windowAnimations = R.style.dialog_no_animation;

		TextView title = findViewById( R.id.copyright_title );
		title.setText(activity.getResources().getString(R.string.copyright));


		findViewById( R.id.back_part ).setOnClickListener( this );
		findViewById( R.id.copyright_close ).setOnClickListener( this );

		Utils.setHtmlText((TextView) findViewById(R.id.terms_content),
				"Any copyrights of contents that is delivered, <br>provided and shared from the service and application " +
						"fully belongs to the content<br>creator of the YouTube under YouTube Channel &amp; Platform policy. " +
						"<br>If there seems any trouble regarding content copyrights, <br>please be advised to report to YouTube Community directly with url below"+
						"<br><br><br><a href =" + "'https://www.youtube.com/about/copyright/#support-and-troubleshooting'"+ ">" +
						"https://www.youtube.com/about/copyright/#support-and-troubleshooting</a>", new ResultCallback() {
					@Override
					public void onResult(Object data) {
						// The callback's data is cast to String and used as the URL to open.
						openUrl((String) data);
					}

					void openUrl(String sUrl) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(sUrl));
						// The view intent is started through LockerViewService rather than
						// directly from the activity.
						LockerViewService.startActivityWithLockBypass(activity, intent);
					}
				}
		);
	}
}
