/*
 * Extends an app-compat text field with one right-hand icon that switches between a search glyph
 * and a clear glyph. Focus changes, text edits and touches all go through
 * setClearOrSearchIconVisible, which shows the clear icon only while the field is focused and
 * non-empty, and otherwise shows search. The view is its own touch, focus and text listener, so
 * listeners set from outside are stored and called from inside those callbacks instead of
 * replacing them.
 */
package com.zensatia.lib.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ClearEditText extends AppCompatEditText implements android.text.TextWatcher,
android.view.View.OnTouchListener, android.view.View.OnFocusChangeListener
{
    private int cancelDrawableResource = android.R.drawable.ic_menu_close_clear_cancel;
    private int searchDrawableResource = android.R.drawable.ic_menu_search;

    /**
     * Built while fields initialize, before the constructor body runs; initialize() then replaces
     * both drawables through the setup methods.
     */
    private Drawable clearDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(),
    cancelDrawableResource));
    private Drawable searchDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(),
    searchDrawableResource));

    private View.OnFocusChangeListener userFocusListener;
    private View.OnTouchListener userTouchListener;

    public ClearEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    private void initialize()
    {
        setupClearDrawable();
        setupSearchDrawable();
        // The super setters register this view directly, because the overridden setters below only
        // store the caller's listener for forwarding.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setupClearDrawable()
    {
        clearDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(),
        cancelDrawableResource));

        // Tint the clear icon with the hint text color
        DrawableCompat.setTintList(clearDrawable, getHintTextColors());

        // Bounds must be set here because setCompoundDrawables draws with the drawable's current
        // bounds rather than its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
        clearDrawable.getIntrinsicHeight());
        setClearOrSearchIconVisible(false);
    }

    private void setupSearchDrawable()
    {
        searchDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(),
        searchDrawableResource));

        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(),
        searchDrawable.getIntrinsicHeight());
        setClearOrSearchIconVisible(false);
    }

    // Shows the clear icon when visible is true, otherwise the search icon
    private void setClearOrSearchIconVisible(boolean visible)
    {
        clearDrawable.setVisible(visible, false);
        searchDrawable.setVisible(!visible, false);

        if (!visible)
        {
            setCompoundDrawables(null, null, searchDrawable, null);
        }
        else
        {
            setCompoundDrawables(null, null, clearDrawable, null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            setClearOrSearchIconVisible(getText().length() > 0);
        else
            setClearOrSearchIconVisible(false);
        if (userFocusListener != null)
            userFocusListener.onFocusChange(v, hasFocus);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count)
    {
        // Edits made while unfocused, such as text set in code, leave the search icon in place.
        if (isFocused())
        {
            setClearOrSearchIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int x = (int) event.getX();
        // The hit zone is the icon's intrinsic width just inside the right padding: with width
        // 500, padding 20 and a 48-pixel icon, any x above 432 counts.
        if (clearDrawable.isVisible() && x > getWidth() - getPaddingRight()
        - clearDrawable.getIntrinsicWidth())
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                setError(null);
                // Emptying the text fires onTextChanged, which swaps back to the search icon while
                // focused.
                setText(null);
            }
            // Every event in the zone is consumed so DOWN and MOVE never reach the text field, but
            // only UP acts.
            return true;
        }
        else if (searchDrawable.isVisible() && x > getWidth() - getPaddingRight()
        - searchDrawable.getIntrinsicWidth())
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                setError(null);
                // Gaining focus runs onFocusChange, which shows the clear icon only if text is
                // already present.
                requestFocus();
            }
            return true;
        }
        // Returning false lets touches outside the icon reach the view's own touch handling.
        if (userTouchListener != null)
        {
            return userTouchListener.onTouch(v, event);
        }
        return false;
    }

    public void setCancelDrawableResource(int resourceId)
    {
        cancelDrawableResource = resourceId;
        // Rebuilding resets the field to the search icon whatever its current state.
        setupClearDrawable();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener)
    {
        userFocusListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener)
    {
        userTouchListener = listener;
    }

    public void setSearchDrawableResource(int resourceId)
    {
        searchDrawableResource = resourceId;
        setupSearchDrawable();
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {

    }
}
