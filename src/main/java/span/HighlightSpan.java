/*
 * Draws a fixed string in place of the characters it covers. It first fills a rounded box in the
 * highlight colour, then outlines the same box in the secondary colour, and last draws the string
 * inset by half the text size.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in a rounded box of the highlight colour, with a border of the secondary colour.
 */
public class HighlightSpan extends ReplacementSpan {
    private final int highlightColor;
    private final int secondaryColor;
    /**
     * Drawn instead of the source characters from start to end, which neither getSize nor draw
     * reads.
     */
    private final String text;

    public HighlightSpan(int highlightColor, int secondaryColor, String text) {
        this.highlightColor = highlightColor;
        this.secondaryColor = secondaryColor;
        this.text = text;
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        // Text width plus one text size, which is half a text size of padding on each side; at
        // text size 20 a 40px string takes 60px. fm is left as it is, so the line keeps its usual
        // height.
        return Math.round(paint.measureText(text) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float pad = paint.getTextSize() / 2;
        // The box runs from the line's top to its bottom, and its width matches getSize before
        // rounding.
        RectF box = new RectF(x, top, x + paint.measureText(text) + pad * 2, bottom);
        // The paint is shared with the rest of the line, so its colour and style are saved here
        // and restored before the text is drawn; without this the text and later spans would get
        // the border colour and stroke style.
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setColor(highlightColor);
        canvas.drawRoundRect(box, pad, pad, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(secondaryColor);
        canvas.drawRoundRect(box, pad, pad, paint);
        paint.setStyle(style);
        paint.setColor(color);
        // Drawn at baseline y, moved right by the left padding.
        canvas.drawText(text, x + pad, y, paint);
    }
}
