/*
 * Single-method callback through which a closing AdFragmentDialog hands back its result.
 */
package app.dialog;

/**
 * Told when an AdFragmentDialog closes; the result is null when there is none.
 */
public interface AdDialogListener {
    void onResult(Object result);
}
