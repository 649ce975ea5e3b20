/*
 * Stand-in for SlideUp-Android's SlideUp (com.mancj.slideup, JitPack only, served by no registry).
 * A view that starts shown at the bottom is dragged down by touch; released past a fifth of its
 * height it hides.
 */
package com.mancj.slideup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class SlideUp {
    public enum State { HIDDEN, SHOWED }

    public interface Listener {
        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }
    }

    private final View view;
    private final List<Listener> listeners;
    private State state;
    private float downY;

    @SuppressLint("ClickableViewAccessibility")
    SlideUp(View view, State startState, List<Listener> listeners) {
        this.view = view;
        this.listeners = listeners;
        this.state = startState;
        view.setVisibility(startState == State.SHOWED ? View.VISIBLE : View.GONE);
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
                    hideImmediately();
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
        for (Listener l : listeners) {
            if (l instanceof Listener.Slide) {
                ((Listener.Slide) l).onSlide(percent);
            }
        }
    }

    /**
     * Hides the view at once; listeners hear of it only when it was showing.
     */
    public void hideImmediately() {
        if (state == State.HIDDEN) {
            return;
        }
        state = State.HIDDEN;
        moveTo(view.getHeight());
        view.setVisibility(View.GONE);
        for (Listener l : listeners) {
            if (l instanceof Listener.Visibility) {
                ((Listener.Visibility) l).onVisibilityChanged(View.GONE);
            }
        }
    }
}
