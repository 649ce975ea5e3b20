/*
 * Shows a checkbox preference whose box uses the app's own checkbox drawable instead of the
 * default button.
 */
package com.zensatia.bible.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.zensatia.bible.R;

public class MyCheckBoxPreference extends CheckBoxPreference {


    public MyCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The parent binding runs first so the row's views and checked state are set before the
        // drawable is swapped.
        super.onBindViewHolder(holder);


        CheckBox checkBox = holder.itemView.findViewById(android.R.id.checkbox);
        checkBox.setButtonDrawable(R.drawable.checkbox);
    }
}
