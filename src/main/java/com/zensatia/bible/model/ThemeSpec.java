/*
 * Describes a background theme made from either a color or an image drawable. The image form tints
 * the passed drawable with a masking color, using the blend-mode filter on Android Q and later and
 * the PorterDuff filter before that, and reports opaque black as its color. The color form wraps
 * the color in a ColorDrawable.
 */
package com.zensatia.bible.model;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ThemeSpec {
	public static final int TYPE_COLOR = 0;
	public static final int TYPE_IMAGE = 1;
	
	private int m_type = TYPE_COLOR;
	private int m_color = -1;
	private Drawable m_drawable = null;
	
	public ThemeSpec(Drawable drawable) {
		// The default mask 0x66000000 is black at alpha 0x66.
		this(drawable, 0x66000000); 
	}
	
	public ThemeSpec(Drawable drawable, int maskingColor) {
		m_type = TYPE_IMAGE;
		m_drawable = drawable;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// SRC_ATOP draws the mask only over the non-transparent pixels of the drawable.
			m_drawable.setColorFilter(new BlendModeColorFilter(maskingColor, BlendMode.SRC_ATOP));
		} else {
			m_drawable.setColorFilter(maskingColor, PorterDuff.Mode.SRC_ATOP);
		}
		
		m_color = 0xff000000;
	}
	
	public ThemeSpec(int color) {
		m_type = TYPE_COLOR;
		m_drawable = new ColorDrawable(color);
		m_color = color;
	}
	
	public int getColor() {
		return m_color;
	}
	
	public Drawable getDrawable() {
		return m_drawable;
	}
	
	public int getType() {
		return m_type;
	}
	
	/**
	 * Only the color form with opaque white counts as the default.
	 */
	public boolean isDefault() {
		return m_type == TYPE_COLOR && m_color == 0xffffffff;
	}
	
	public boolean isLightTheme() {
		if (m_type != TYPE_COLOR) {
			return false;
		}
		// Image themes never count as light; only the two listed colors do.
		return m_color == 0xffffffff || m_color == 0xffecede8;
	}
}
