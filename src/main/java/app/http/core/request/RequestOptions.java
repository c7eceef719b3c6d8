package app.http.core.request;

import app.http.core.base.RetryPolicy;

public class RequestOptions {
    public String url;
    /** 0 = GET with the form in the query, 1 = POST. */
    public int method;
    public Boolean dataInUrl;
    public RetryPolicy retryPolicy;
    public String charset = "utf-8";
}
