/*
 * Measures its text with a 10sp paint, sizes its bounds to that text plus padding, then draws a
 * stroked rounded frame with the text centred vertically inside those bounds. setTag recomputes
 * the colour, width and height and can be called again later. Alpha and colour filter are applied
 * to both paints alike.
 */
package app.forum.main.widget.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.DensityUtils;

/**
 * A small tag: its text in a colour, inside a rounded frame of the same colour. The size follows
 * the text (10sp text, 3dp padding left and right). Colours are hex strings with or without '#'.
 */
public class TagDrawable extends Drawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final float radius;
    private String text = "";
    private int width;
    private int height;

    public TagDrawable(Context context, String text, String color) {
        // scaledDensity makes the text follow the user's font-size setting, unlike the dp values
        // below.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(10 * density);
        framePaint.setStyle(Paint.Style.STROKE);
        // Kept at one pixel or more so the stroke never gets thinner than a pixel on low-density
        // screens.
        framePaint.setStrokeWidth(Math.max(1, DensityUtils.dp2px(context, 0.5f)));
        padding = DensityUtils.dp2px(context, 3);
        radius = DensityUtils.dp2px(context, 2);
        // setTag must run last, because it measures with the text size and padding set above.
        setTag(text, color);
    }

    /** Shows {@code text} in {@code color} and sizes the tag to it. */
    public void setTag(String text, String color) {
        this.text = text == null ? "" : text;
        int c = parseColor(color);
        textPaint.setColor(c);
        framePaint.setColor(c);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // For example, text measuring 40.3px with 3px padding gives 41 + 6 = 47.
        width = (int) Math.ceil(textPaint.measureText(this.text)) + 2 * padding;
        // Only one padding is added to the height, against two to the width.
        height = (int) Math.ceil(metrics.descent - metrics.ascent) + padding;
        setBounds(0, 0, width, height);
        invalidateSelf();
    }

    /**
     * An empty or unparseable colour falls back to grey instead of throwing.
     */
    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.GRAY;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF frame = new RectF(getBounds());
        // The stroke is centred on the path, so the inset of half its width keeps all of it inside
        // the bounds.
        frame.inset(framePaint.getStrokeWidth() / 2, framePaint.getStrokeWidth() / 2);
        canvas.drawRoundRect(frame, radius, radius, framePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent from the centre puts
        // the middle of the glyphs on the bounds' centre line.
        float baseline = getBounds().centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, getBounds().left + padding, baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        framePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        framePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
