/*
 * Converts dp to whole pixels by density, rounding half up: 10 dp at density 2.75 gives 28 px.
 */
package app.home.util;

import android.content.Context;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
