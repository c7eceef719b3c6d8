/*
 * Reports a choice: OK listeners pass true, cancel listeners pass false.
 */
package app.dialog;

public interface ConfirmCallback {
    void onResult(boolean confirmed);
}
