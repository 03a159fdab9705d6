/*
 * Sorts a thrown error into a category by its type, checking types in a fixed order, and wraps it
 * with a code and a short Chinese message.
 */
package com.calmerel.Http;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns any request error into an ApiException. HTTP errors keep their status code; the rest get
 * one of the codes below.
 */
public class ExceptionEngine {
    //未知错误
    public static final int UNKNOWN = 1000;
    //解析错误
    public static final int PARSE_ERROR = 1001;
    //网络错误 (connect failure, timeout, unknown host, other I/O)
    public static final int NETWORK_ERROR = 1002;

    public static ApiException handleException(Throwable e) {
        ApiException ex;
        // Already-mapped errors pass through unchanged, so mapping twice keeps the first code and
        // message.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof HttpException) {
            // The HTTP status becomes the code; for example, a 404 reply yields code 404 with the
            // generic network message.
            ex = new ApiException(e, ((HttpException) e).code());
            ex.setDisplayMessage("网络错误");
        } else if (e instanceof JsonParseException
                || e instanceof MalformedJsonException // an IOException, but a bad body
                || e instanceof JSONException
                || e instanceof ParseException) {
            // This branch must stay ahead of the IOException one, or a MalformedJsonException
            // would be reported as a connection failure.
            ex = new ApiException(e, PARSE_ERROR);
            ex.setDisplayMessage("解析错误");
        } else if (e instanceof IOException) {
            // ConnectException, SocketTimeoutException and UnknownHostException are all IOExceptions.
            ex = new ApiException(e, NETWORK_ERROR);
            ex.setDisplayMessage("连接失败");
        } else {
            // Anything not matched above lands here, including runtime exceptions thrown while
            // handling a reply.
            ex = new ApiException(e, UNKNOWN);
            ex.setDisplayMessage("未知错误");
        }
        return ex;
    }
}
