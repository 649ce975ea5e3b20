/*
 * Shows a bottom-sheet confirmation with cancel and confirm buttons. Confirm notifies the optional
 * listener and then dismisses; cancel only dismisses. After the first layout pass the sheet is
 * forced fully expanded with a transparent container, and touches outside it do not close it.
 */
package app.quiz.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ConfirmDialog extends BaseBottomSheetFragment {
    public ViewGroup rootView;

    /**
     * Optional; when it is null, confirm only dismisses the sheet.
     */
    public ConfirmListener listener = null;

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * The listener is called first, so it runs before the dismissal starts.
     */
    private void onConfirmClicked(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismissAllowingStateLoss(); // 다이얼로그 종료
    }

    private void onCloseClicked(View v) {
        dismissAllowingStateLoss(); // 다이얼로그 종료
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the sheet no longer dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, DialogResIds.confirmSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        getActivity();

        // Inflated with attachToRoot false, because the returned view is attached by the fragment
        // machinery.
        rootView = (ViewGroup) inflater.inflate(LayoutRes.confirmDialog, container, false);
        View cancelButton = rootView.findViewById(ViewIds.cancelButton);
        cancelButton.setOnClickListener((v)->onCloseClicked(v));
        View confirmButton = rootView.findViewById(ViewIds.confirmButton);
        confirmButton.setOnClickListener((v)->onConfirmClicked(v));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view reference so the fragment does not keep the destroyed view hierarchy.
        rootView = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View anchor, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(anchor, savedInstanceState);

        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the expansion runs only on the first
                // layout pass and not on every later relayout.
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Finds the Material bottom-sheet container that wraps the inflated view; the cast
                // requires getDialog() to be a BottomSheetDialog.
                FrameLayout bottomSheet = (FrameLayout)((BottomSheetDialog)getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // The expanded state shows the whole sheet instead of the collapsed peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        });
    }
}
