package app.http.core.base;

import app.http.adapter.OkHttpClientConfig;

public class HttpHelper {

    /**
     * The config to install in place of old (which may be null): the new adapter's client.
     */
    public static OkHttpClientConfig createConfig(OkHttpClientConfig old, OkHttpClientConfig adapter) {
        return adapter != null ? adapter : old;
    }
}
