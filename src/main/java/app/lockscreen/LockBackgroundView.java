/*
 * Renders a lock-screen picture: a background drawable scaled to cover the canvas, with up to
 * three centred text blocks over it. drawContent is static so the same drawing can target any
 * canvas, and onDraw just passes it the values captured in the constructor. Each text block goes
 * through drawFittedText, which shrinks the font in steps until a StaticLayout from buildLayout
 * fits the allowed height, then centres that layout vertically on a given point.
 */
package app.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.zensatia.bible.R;

public class LockBackgroundView extends View
{
    private Drawable background;
    private String bottomText;
    private String subText;
    private String topText;
    private int fontDelta;
    private boolean bold;

	public LockBackgroundView(Context context, String bottomText, String subText, String topText, Drawable background, int fontDelta, boolean bold)
	{
		super(context);
		this.bottomText = bottomText;
		this.topText = topText;
		this.subText = subText;
		this.background = background;
        this.fontDelta = fontDelta;
		this.bold = bold;
	}
	
    /**
     * Scales the drawable uniformly so it fills the whole canvas, crops the overflowing side and
     * centres it. The cross-multiplied test compares aspect ratios without dividing. For a
     * 1000x500 drawable on a 400x800 canvas, 1000*800 > 400*500, so the drawable is relatively
     * wider: scale = 800/500 = 1.6, the scaled width is 1600, and dx = (400-1600)/2 = -600 centres
     * it.
     */
    private static void drawCover(Canvas canvas, Drawable drawable)
    {
        int vwidth = canvas.getWidth();
        int vheight = canvas.getHeight();
        int dwidth = drawable.getIntrinsicWidth();
        int dheight = drawable.getIntrinsicHeight();

        Matrix matrix = new Matrix();
        float scale, dx, dy;
        if (dwidth * vheight > vwidth * dheight)
        {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
            dy = 0;
        } 
        else
        {
            scale = (float) vwidth / (float) dwidth;
            dx = 0;
            dy = (vheight - dheight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // The translation is applied after the scale, so dx and dy are in canvas pixels rather
        // than drawable pixels.
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        // Saving before concat and restoring afterwards keeps the scale matrix from affecting the
        // text drawn later on the same canvas.
        canvas.save();
        drawable.setBounds(0, 0, dwidth, dheight);
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
    
    /**
     * topText is drawn above centre, bottomText near the bottom, and the optional subText below
     * it. When subText is present, the other two move up by the same dimension.
     */
    public static void drawContent(Context context, Canvas canvas, String bottomText, String subText, String topText, Drawable background, int fontDelta, boolean bold)
    {
        int vwidth = canvas.getWidth();
        int vheight = canvas.getHeight();
    	
        // draw background
        drawCover(canvas, background);
        
		TextPaint textPaint = new TextPaint();
		if(bold)
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		else
			textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		PointF textPos = new PointF();
		// The top text wraps within the width dimension minus the margin, may be no taller than
		// the max-height dimension, and starts fitting from 62 pixels.
		int textWidth = (int)context.getResources().getDimension(R.dimen.lock_text_width) - (int)context.getResources().getDimension(R.dimen.lock_text_margin);
		int textHeight = (int)context.getResources().getDimension(R.dimen.lock_text_max_height);
		int fontSize = 62;
		
		// draw top text
		textPos.x = vwidth / 2;
		// The top text is centred a fixed offset above mid-screen, and is raised further by the
		// message offset when a sub text will occupy the bottom.
		textPos.y = (vheight / 2) - context.getResources().getDimension(R.dimen.lock_text_offset);
		if(subText != null)
			textPos.y -= context.getResources().getDimension(R.dimen.lock_message_offset);
		drawFittedText(canvas, topText, textPaint, textPos, fontSize, fontDelta, textWidth, textHeight);

		// The bottom text may use the whole canvas as its box, so it only shrinks if its layout
		// would be taller than the canvas.
		textWidth = vwidth;
		textHeight = vheight;
		fontSize = (int)context.getResources().getDimension(R.dimen.lock_title_size);
		textPos.x = vwidth / 2;
		textPos.y = vheight - context.getResources().getDimension(R.dimen.lock_title_offset);
		if(subText != null)
		    textPos.y -= context.getResources().getDimension(R.dimen.lock_message_offset);
		
		// drawFittedText treats pos.y as the vertical centre of the block, so subtracting half the
		// title size moves that centre up by half a line.
		textPos.y -= context.getResources().getDimension(R.dimen.lock_title_size) / 2.0f;
		
		// Only the top text follows the bold flag and fontDelta; the later blocks use the regular
		// face and a delta of zero.
		textPaint.setTypeface(Typeface.DEFAULT);
		
		// draw bottom text
		drawFittedText(canvas, bottomText, textPaint, textPos, fontSize, 0, textWidth, textHeight);

		if(subText != null)
		{
			textWidth = vwidth;
			textHeight = vheight;
			fontSize = (int)context.getResources().getDimension(R.dimen.lock_message_size);
			textPos.x = vwidth / 2;
			textPos.y = vheight - context.getResources().getDimension(R.dimen.lock_message_offset);
			textPos.y -= context.getResources().getDimension(R.dimen.lock_message_size) / 2.0f;
			// The sub text switches from white to the message colour resource; the shared paint
			// keeps every other setting from the earlier blocks.
			textPaint.setColor(context.getResources().getColor(R.color.lock_message_text));
			textPaint.setTypeface(Typeface.DEFAULT);
			// draw message text
			drawFittedText(canvas, subText, textPaint, textPos, fontSize, 0, textWidth, textHeight);
		}
    	
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
    	drawContent(getContext(), canvas, bottomText, subText, topText, background, fontDelta, bold);
    }

	/**
	 * Starting at fontsize, rebuilds the layout 6 pixels smaller each round until its height fits
	 * maxheight. If the size drops below 16 first, the last layout is drawn even though it is
	 * still too tall. Once the text fits, a negative fontdelta lowers the size by 6 pixels per
	 * unit: a fit at 62 with a delta of -2 redraws at 50. Only a negative delta changes the size,
	 * and the fit check is not repeated after that.
	 */
	private static void drawFittedText(Canvas canvas, String text, TextPaint paint, PointF pos, int fontsize, int fontdelta, int maxwidth, int maxheight)
	{
		StaticLayout layout;
		while(true) 
		{
			// Using StaticLayout to support multiline text.
			layout = buildLayout(text, paint, fontsize, maxwidth);
			int height = layout.getHeight();
			if(height <= maxheight)
			{
				if(fontdelta < 0)
					layout = buildLayout(text, paint, fontsize + fontdelta * 6, maxwidth);
				break;
			}
			fontsize -= 6;
			if(fontsize < 16)
			{
				break;
			}
		}

		canvas.save();
		// Shifting up by half the layout height, using integer division, centres the block
		// vertically on pos.y.
		canvas.translate(pos.x, pos.y - layout.getHeight() / 2);
		layout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Sets the size on the shared paint, so the paint keeps the last size tried. Lines wrap at
	 * maxwidth with balanced breaks, no hyphenation and 1.2 line spacing. Font padding is included
	 * in the height that the fit test checks.
	 */
	private static StaticLayout buildLayout(String text, TextPaint paint, int fontsize, int maxwidth) 
	{
		paint.setTextSize(fontsize);
		StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, maxwidth);
		builder.setLineSpacing(0, 1.2f);
		builder.setIncludePad(true);
		builder.setBreakStrategy(StaticLayout.BREAK_STRATEGY_BALANCED);
		builder.setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NONE);
		builder.setMaxLines(Integer.MAX_VALUE);
		return builder.build();
	}

}
