/*
 * Holds one particle of a scatter effect: its position, radius, color and fade. create places a
 * particle on an 8 px grid inside the bounds, and update moves, shrinks and fades it by the
 * animation progress.
 */
package app.ui.pixel;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

public class Pixel {

    public static final int SIZE = 8;

    public static Random random = new Random();

    public float x;
    public float y;
    public float radius;
    public int color;
    public float alpha;

    public Rect bounds;

    public static Pixel create(int color, Rect bounds, Point pointPosition) {
        int row = pointPosition.y;
        int col = pointPosition.x;
        Pixel p = new Pixel();
        p.bounds = bounds;
        p.color = color;
        p.alpha = 1.0f;
        p.radius = SIZE;
        // Grid cells are SIZE pixels apart. With bounds left 100 and top 50, col 3 and row 2 give
        // x 124 and y 66.
        p.x = bounds.left + col * Pixel.SIZE;
        p.y = bounds.top + row * Pixel.SIZE;
        return p;
    }

    /**
     * Each call adds to the previous state, so the total movement depends on how often it is
     * called. nextInt needs a positive bound, so bounds must be at least 1 px wide and 2 px high.
     */
    public void update(float progress) {
        x += random.nextInt(bounds.width()) * progress * (random.nextFloat() - 0.5f);
        y += random.nextInt(bounds.height() / 2) * progress;
        radius -= random.nextInt(2) * progress;
        alpha = (1f - progress) * (random.nextFloat() + 1);
    }
}
