package app.net.api;

import okhttp3.OkHttpClient;

/**
 * Each holder builds a fresh HTTP client (new connections).
 */
public class HttpClientHolder {
    public final OkHttpClient client = new OkHttpClient();
}
