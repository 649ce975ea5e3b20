/*
 * Stand-in for SlideUp-Android's SlideUpBuilder (com.mancj.slideup, JitPack only). Only the bottom
 * gravity (slide down to hide) is done.
 */
package com.mancj.slideup;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUpBuilder {
    private final View view;
    private SlideUp.State startState = SlideUp.State.HIDDEN;
    private final List<SlideUp.Listener> listeners = new ArrayList<>();

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        startState = state;
        return this;
    }

    /**
     * The argument is dropped, so TOP, START or END gravity also gives the bottom behaviour,
     * unlike SlideUp-Android.
     */
    public SlideUpBuilder withStartGravity(int gravity) {
        return this;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public SlideUp build() {
        return new SlideUp(view, startState, listeners);
    }
}
