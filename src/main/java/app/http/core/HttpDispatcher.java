/*
 * Runs each HttpRequest on a shared cached thread pool, passing it the client config that was
 * installed when it was queued. setConfig swaps the static config; getInstance lazily creates one
 * dispatcher under a class lock.
 */
package app.http.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.http.adapter.OkHttpClientConfig;
import app.http.core.base.HttpRequest;

/**
 * Runs requests on worker threads with the installed config; requests deliver their callbacks on the main looper.
 */
public class HttpDispatcher {
    public static volatile OkHttpClientConfig config;
    private static HttpDispatcher instance;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so requests are never queued
     * behind one another.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public static void setConfig(OkHttpClientConfig c) {
        config = c;
    }

    public static synchronized HttpDispatcher getInstance() {
        if (instance == null) {
            instance = new HttpDispatcher();
        }
        return instance;
    }

    public void execute(final HttpRequest request) {
        // The config is captured at submit time, so a setConfig call made while the task waits
        // does not change what the task uses.
        final OkHttpClientConfig c = config;
        workers.execute(new Runnable() {
            @Override
            public void run() {
                request.run(c);
            }
        });
    }
}
