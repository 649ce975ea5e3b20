package base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the alarm library's bottom-sheet pickers.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
