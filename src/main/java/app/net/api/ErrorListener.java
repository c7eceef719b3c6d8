/*
 * Receives an error code with either a reason text or the whole JSON object.
 */
package app.net.api;

public interface ErrorListener {
    void onError(String code, String reason);

    void onJsonError(String code, org.json.JSONObject obj);
}
