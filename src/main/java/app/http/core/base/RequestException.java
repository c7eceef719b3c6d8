/*
 * An exception that carries an int code beside its message and cause; HttpTask uses -1 when an
 * attempt gets no reply.
 */
package app.http.core.base;

public class RequestException extends Exception {
    public final int code;

    public RequestException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
