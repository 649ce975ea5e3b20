/*
 * Stand-in for SlideUp-Android's SlideUpBuilder (com.mancj.slideup, JitPack only), under the
 * obfuscated names the app uses: e = withStartState, d = withStartGravity, c = withListeners,
 * a = build. Only the bottom gravity (slide down to hide) is done.
 */
package S2;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class h_2 {
    private final View view;
    private g_2.d_2 startState = g_2.d_2.HIDDEN;
    private final List<g_2.c_2> listeners = new ArrayList<>();

    public h_2(View view) {
        this.view = view;
    }

    public h_2 e(g_2.d_2 state) {
        startState = state;
        return this;
    }

    public h_2 d(int gravity) {
        return this;
    }

    public h_2 c(g_2.c_2... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public g_2 a() {
        return new g_2(view, startState, listeners);
    }
}
