/*
 * Single-method result callback; submit tells which of two choices was made.
 */
package app.dialog;

public interface DialogCallback {
    void onResult(boolean submit);
}
