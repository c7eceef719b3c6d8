/*
 * Receives bizCode and transactionId after the server accepts a VerificationDialog answer.
 */
package app.dialog;

public interface VerifyCallback {
    void onVerified(String bizCode, String transactionId);
}
