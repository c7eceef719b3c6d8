/*
 * Runs one HTTP call on a dispatcher worker thread and posts the outcome to the main thread. run
 * builds a client with the configured timeouts and a request from options and form, then loops. A
 * reply ends the loop with onSuccess or onResult. An IOException goes to the retry policy, which
 * either returns so the same request is sent again, or throws to end with onResult(-1, ...). body
 * sends form.body in 8192-byte chunks and reports progress to progressListener.
 */
package app.http.core.request;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import app.http.adapter.OkHttpClientConfig;
import app.http.core.base.HttpRequest;
import app.http.core.base.RequestException;
import app.http.core.param.FormParam;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * One HTTP call: the form params travel as headers (URL-encoded) unless dataInUrl, a POST carries form.body as JSON.
 * A failed attempt asks the retry policy, which throws when no retry is left: then onResult(-1, message).
 */
public class HttpTask extends HttpRequest {
    public final RequestOptions options;
    public final FormRequest form;
    public final RequestCallback callback;

    public HttpTask(RequestOptions options, FormRequest form, RequestCallback callback) {
        this.options = options;
        this.form = form;
        this.callback = callback;
    }

    @Override
    public void run(OkHttpClientConfig config) {
        // Null charset falls back to utf-8, and the same charset encodes both the header values
        // and the body.
        String charset = options.charset == null ? "utf-8" : options.charset;
        // With no policy each phase gets 10000 ms; otherwise the policy's timeout is used for
        // connect, read and write.
        int timeout = options.retryPolicy == null ? 10000 : options.retryPolicy.getTimeout();
        // newBuilder keeps the base client's pool and settings but returns a separate client, so
        // the shared config's timeouts stay unchanged.
        OkHttpClient client = (config == null ? new OkHttpClient() : config.client).newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS).readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
        Request.Builder builder = new Request.Builder().url(options.url);
        // A null dataInUrl counts as false, so the params are sent as headers.
        if (!Boolean.TRUE.equals(options.dataInUrl)) {
            for (FormParam p : form.params) {
                builder.header(p.name, FormRequest.encode(p.value, charset));
            }
        }
        // Only method 1 adds a body; any other value leaves the builder's default GET.
        if (options.method == 1) {
            builder.post(body(charset));
        }
        Request request = builder.build();
        while (true) {
            // Try-with-resources closes each response, and the body is read fully before that.
            try (Response response = client.newCall(request).execute()) {
                final int code = response.code();
                final String text = response.body() == null ? "" : response.body().string();
                final String message = response.message();
                // The values are copied to finals so the main-thread runnable does not touch the
                // closed response.
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success; a 404, for example, goes to onResult with
                        // 404 and the status message.
                        if (code >= 200 && code < 300) {
                            callback.onSuccess(text);
                        } else {
                            callback.onResult(code, message);
                        }
                    }
                });
                return;
            } catch (IOException e) {
                try {
                    RequestException error = new RequestException(-1, e.getMessage(), e);
                    // Without a policy the first IOException is final.
                    if (options.retryPolicy == null) {
                        throw error;
                    }
                    // A normal return from onRetry means try again: the loop sends the same
                    // request.
                    options.retryPolicy.onRetry(error);
                } catch (final RequestException error) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(-1, error.getMessage());
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * The bytes are encoded once, so contentLength is exact and a retry writes the same payload.
     */
    private RequestBody body(String charset) {
        final MediaType type = MediaType.parse("application/json; charset=" + charset);
        final byte[] bytes = (form.body == null ? "" : form.body).getBytes(Charset.forName(charset));
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // A 20000-byte body is written as 8192, 8192 and 3616 bytes, reporting 8192, 16384
                // and 20000 of 20000. An empty body writes nothing and reports nothing.
                for (int off = 0; off < bytes.length; off += 8192) {
                    int n = Math.min(8192, bytes.length - off);
                    sink.write(bytes, off, n);
                    // Progress is reported on the thread writing the body, not on the main thread.
                    if (progressListener != null) {
                        progressListener.onProgress(off + n, bytes.length);
                    }
                }
            }
        };
    }
}
