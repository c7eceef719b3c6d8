package app.http.adapter;

import okhttp3.OkHttpClient;

/**
 * The HTTP client that every dispatched task uses.
 */
public class OkHttpClientConfig {
    public final OkHttpClient client;

    public OkHttpClientConfig(OkHttpClient client) {
        this.client = client;
    }
}
