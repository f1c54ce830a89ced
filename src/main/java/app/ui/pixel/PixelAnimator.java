/*
 * Runs a 500 ms animation from 0 to 1 that breaks a bitmap into colored particles which scatter
 * and fade. The constructor samples the bitmap into a row-by-column grid of Pixel objects. Each
 * drawPixels call, made from a drawing pass, moves every particle by the current progress, draws
 * it, and asks the view to redraw again.
 */
package app.ui.pixel;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class PixelAnimator extends ValueAnimator {

    public View view;
    public Pixel[][] pixels;
    public Paint paint = new Paint();

    public PixelAnimator(View view, Bitmap bitmap, Rect bounds) {
        super();
        this.view = view;
        // Progress runs from 0 to 1, and Pixel.update uses it directly as its scale factor.
        setFloatValues(0.0f, 1.0f);
        setDuration(500);
        pixels = createPixels(bitmap, bounds);
    }

    /**
     * Divides the bounds into SIZE-pixel cells and takes one bitmap color for each cell. Bounds
     * must be at least 8 px on each side, or a step below divides by zero.
     */
    public final Pixel[][] createPixels(Bitmap bitmap, Rect bounds) {
        int width = bounds.width();
        int height = bounds.height();
        int colsCount = width / Pixel.SIZE;
        int rowsCount = height / Pixel.SIZE;
        // For 160 by 80 bounds there are 20 columns and 10 rows. A 320 by 160 bitmap then gives
        // steps of 16, so cell (col, row) takes its color from (col*16, row*16).
        int xStep = bitmap.getWidth() / colsCount;
        int yStep = bitmap.getHeight() / rowsCount;

        Pixel[][] pixels = new Pixel[rowsCount][colsCount];
        for (int row = 0; row < rowsCount; row++) {
            for (int col = 0; col < colsCount; col++) {
                int color = bitmap.getPixel(col * xStep, row * yStep);
                pixels[row][col] = Pixel.create(color, bounds, new Point(col, row));
            }
        }
        return pixels;
    }

    @Override
    public void start() {
        super.start();
        // Requests a redraw right away, so drawing starts without waiting for another change to
        // the view.
        view.invalidate();
    }

    public void drawPixels(Canvas canvas) {
        // Draws nothing before start, and nothing after the run ends, because isStarted is then
        // false.
        if (!isStarted()) return;
        for (Pixel[] row : pixels) {
            for (Pixel pixel : row) {
                // Progress is read once for each particle on every frame, and each read moves that
                // particle further.
                pixel.update((float) getAnimatedValue());
                paint.setColor(pixel.color);
                // Scales the color's own alpha by the particle's fade factor.
                paint.setAlpha((int) (Color.alpha(pixel.color) * pixel.alpha));
                canvas.drawCircle(pixel.x, pixel.y, pixel.radius, paint);
            }
        }
        // Schedules the next frame. The redraw loop runs only while isStarted stays true.
        view.invalidate();
    }
}
