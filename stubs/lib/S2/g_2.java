/*
 * Stand-in for SlideUp-Android's SlideUp (com.mancj.slideup, JitPack only, served by no registry),
 * under the obfuscated names the app uses: g_2 = SlideUp, d_2 = SlideUp.State, c_2 = SlideUp.Listener
 * (a_2 = Listener.Slide, b_2 = Listener.Visibility), D() = hideImmediately(). A view that starts shown
 * at the bottom is dragged down by touch; released past a fifth of its height it hides.
 */
package S2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class g_2 {
    public enum d_2 { HIDDEN, SHOWED }

    public interface c_2 {
        interface a_2 extends c_2 {
            void a(float percent);
        }

        interface b_2 extends c_2 {
            void onVisibilityChanged(int visibility);
        }
    }

    private final View view;
    private final List<c_2> listeners;
    private d_2 state;
    private float downY;

    @SuppressLint("ClickableViewAccessibility")
    g_2(View view, d_2 startState, List<c_2> listeners) {
        this.view = view;
        this.listeners = listeners;
        this.state = startState;
        view.setVisibility(startState == d_2.SHOWED ? View.VISIBLE : View.GONE);
        view.setOnTouchListener((v, event) -> onTouch(event));
    }

    private boolean onTouch(MotionEvent event) {
        float dy = Math.max(0, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dy > view.getHeight() / 5f) {
                    D();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float dy) {
        view.setTranslationY(dy);
        float percent = view.getHeight() > 0 ? Math.min(100f, dy * 100f / view.getHeight()) : 0f;
        for (c_2 l : listeners) {
            if (l instanceof c_2.a_2) {
                ((c_2.a_2) l).a(percent);
            }
        }
    }

    /**
     * Hides the view at once; listeners hear of it only when it was showing.
     */
    public void D() {
        if (state == d_2.HIDDEN) {
            return;
        }
        state = d_2.HIDDEN;
        moveTo(view.getHeight());
        view.setVisibility(View.GONE);
        for (c_2 l : listeners) {
            if (l instanceof c_2.b_2) {
                ((c_2.b_2) l).onVisibilityChanged(View.GONE);
            }
        }
    }
}
