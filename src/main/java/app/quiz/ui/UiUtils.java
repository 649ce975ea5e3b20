/*
 * Small static UI helpers: a single-toast display, a keyboard-visibility check and a string
 * emptiness test.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public abstract class UiUtils {
    public static Toast toast;

    public static void showToast(Context context, String message) {
        if(context == null)
            return;

        // Cancels the previous toast so rapid calls replace it instead of queueing.
        if(toast != null)
            toast.cancel();

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 키보드가 표시되었는지 여부를 반환한다.
     * @param view 기준뷰
     * @return 키보드가 보이고 있는지 여부
     */
    public static boolean isKeyboardShown(View view) {
        Rect r = new Rect();

        view.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = view.getResources().getDisplayMetrics();

        // E.g. at density 2 the threshold is 200 px; a view bottom of 1800 with a visible frame
        // bottom of 1000 gives 800, so the keyboard counts as shown.
        int heightDiff = view.getBottom() - r.bottom;
        if (heightDiff > 100 * dm.density) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNullOrEmpty(String s) {
        if(s == null || s.length() <= 0)
            return true;
        else
            return false;
    }


}
