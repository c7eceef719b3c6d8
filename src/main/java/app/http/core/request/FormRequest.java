/*
 * Collects form params and a raw body for HttpTask. It can render the params as a URL query string
 * through encode.
 */
package app.http.core.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.http.core.param.FormParam;

public class FormRequest {
    public List<FormParam> params = new ArrayList<>();
    public String body;

    /** "?k=v&..." URL-encoded in UTF-8, "" without params. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (FormParam p : params) {
            // The first param gets '?' and later ones '&': (a, "x y") and (b, null) give
            // "?a=x+y&b=".
            sb.append(sb.length() == 0 ? '?' : '&').append(encode(p.name, "utf-8")).append('=').append(encode(p.value, "utf-8"));
        }
        return sb.toString();
    }

    public static String encode(String value, String charset) {
        try {
            // A null value encodes as an empty string.
            return value == null ? "" : URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
