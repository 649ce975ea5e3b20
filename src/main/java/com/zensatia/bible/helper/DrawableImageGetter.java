/*
 * Resolves an image source named in HTML to an app drawable resource and scales it with the
 * current font size, so inline images grow and shrink with the text when HTML is rendered.
 */
package com.zensatia.bible.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zensatia.bible.R;
import com.zensatia.lib.utils.Utils;

import config.AppSettings;

public class DrawableImageGetter implements Html.ImageGetter {
	private final Context context;
	
	public DrawableImageGetter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		String res = source.replaceAll(".png", "");
		int id = context.getResources().getIdentifier(res,  "drawable", context.getPackageName());
	
		// With a font size equal to the default from resources the ratio is 1, giving a box 20 dp
		// wide and 38 dp high; a font size twice the default doubles both sides.
		float ratio = AppSettings.fontSize / Integer.parseInt(context.getResources().getString(R.string.fontsize_default));
	
		Drawable d = context.getResources().getDrawable(id);
		d.setBounds(0, (int)Utils.dpToPx(context, 0), (int)(ratio * Utils.dpToPx(context, 20)), (int)(ratio * Utils.dpToPx(context, 38)));
	
		return d;
	}

}
