/*
 * Shows a bottom sheet with a title and a list of strings, marks the current choice, and on a tap
 * reports the row's index to the listener and closes. The constructor puts the title, items and
 * index into the arguments; onCreate reads them back and onCreateView hands them to
 * TextListAdapter. Tapping the root area or outside the sheet closes it without reporting
 * anything.
 */
package com.zensatia.waalarmlib.ui;

import resources.Ids;
import resources.Layouts;
import resources.Styles;

import base.BaseBottomSheetDialogFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TextPickerDialog extends BaseBottomSheetDialogFragment {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private Context context;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextListAdapter adapter;
    private String []items;
    private Handler handler;
    /**
     * Not saved in the arguments, so a re-created sheet has no listener until setListener is
     * called again.
     */
    private OnItemSelectedListener listener;
    private int selectedIndex;
    private String title;

    /**
     * Used by the framework to re-create the sheet; onCreate reads the values back from the
     * arguments.
     */
    public TextPickerDialog() {
    }

    /**
     * The values also go into the arguments bundle, so a re-created sheet keeps them. An index
     * outside the array marks no row.
     */
    public TextPickerDialog(String title, String []items, int selectedIndex) {
        this.items = items;
        this.title = title;
        this.selectedIndex = selectedIndex;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("items", items);
        args.putInt("selectedIndex", selectedIndex);
        setArguments(args);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseBottomSheetDialogFragment.STYLE_NORMAL, Styles.bottomSheetDialog);
        // These reads replace the constructor's values with the stored ones, and a missing index
        // reads as 0. requireArguments fails when no arguments were set.
        title = requireArguments().getString("title");
        items = requireArguments().getStringArray("items");
        selectedIndex = requireArguments().getInt("selectedIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);

        context = requireContext();

        View view = inflater.inflate(Layouts.textPickerDialog, container, false);

        RelativeLayout container_root = view.findViewById(Ids.dialogRoot);
        container_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView = view.findViewById(Ids.title);
        titleView.setText(this.title);

        recyclerView = view.findViewById(Ids.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        // Without a listener, a tap only moves the highlight and the sheet stays open. With one,
        // the index is reported and the sheet closes; allowing state loss lets the close go
        // through even after the state has been saved.
        adapter = new TextListAdapter(recyclerView, context, this.items, this.selectedIndex, new  OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(listener != null) {
                    listener.onItemSelected(index);
                    dismissAllowingStateLoss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        handler = new Handler(Looper.getMainLooper());
        return view;
    }

    /**
     * The adapter and list references are cleared here; onCreateView builds them again when the
     * view is re-created.
     */
    public void onDestroy() {
        super.onDestroy();

        recyclerView.setAdapter(null);
        adapter = null;
        recyclerView = null;

    }


    public void onPause() {
        super.onPause();
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on the first layout only, because it removes itself first. It expands the sheet
        // fully and clears the frame's background.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }


    /**
     * The wrapper built in onCreateView reads this field at tap time, so a listener set after the
     * view exists still receives taps.
     */
    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
