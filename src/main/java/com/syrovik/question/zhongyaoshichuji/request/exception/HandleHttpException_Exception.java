/*
 * Converts any Throwable from an RxJava request chain into a ResponseException that carries a
 * numeric code and a user-facing Chinese message, which BaseObserver_Obs then passes to onFail.
 * handle tests the error type in a fixed order: Retrofit HTTP errors first, then server-reported
 * ServerException, JSON parse errors, connection failures, SSL handshake failures and timeouts,
 * with a catch-all last. The codes 1000 to 1006 and 999999 mark client-side categories, while a
 * ServerException keeps whatever code the server supplied.
 */
package com.syrovik.question.zhongyaoshichuji.request.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * http请求异常处理
 */
public class HandleHttpException_Exception {
    /**
     * 约定异常
     */
    private static class Error {
        /**
         * 未知错误
         */
        public static final int UNKNOWN_CODE = 1000;

        /**
         * 连接错误
         */
        public static final int NETWORK_ERROR_CODE = 1002;

        /**
         * HTTP错误
         */
        public static final int HTTP_ERROR_CODE = 1003;

        /**
         * SSL错误
         */
        public static final int SSL_ERROR_CODE = 1005;

        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR_CODE = 1006;

        /**
         * 数据解析错误
         */
        public static final int PARSE_ERROR_CODE = 999999;
    }

    /**
     * RxJava异常
     */
    public static ResponseException handle(Throwable e) {
        ResponseException ex;
        if (e instanceof HttpException) {
            //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ResponseException(e, Error.HTTP_ERROR_CODE);
            // Every HTTP status, listed or not, falls through to default, so all of them get code
            // 1003 and the same message. For example, a 404 still yields code 1003, and the real
            // status survives only in the wrapped cause.
            switch (httpException.code()) {
                case UNAUTHORIZED_CODE: // 未授权
                case FORBIDDEN_CODE: // 无权访问
                case NOT_FOUND_CODE: // 接口地址不存在
                case REQUEST_TIMEOUT_CODE: // 请求超时
                case INTERNAL_SERVER_ERROR_CODE: // 服务器内部错误
                case BAD_GATEWAY_CODE: // 错误网关
                case SERVICE_UNAVAILABLE_CODE: // 服务不可用
                case GATEWAY_TIMEOUT_CODE: // 网关超时
                default:
                    ex.msg = "网络错误";
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {
            // 服务器返回的错误
            ServerException resultException = (ServerException) e;
            // Code and message are copied straight from the ServerException, so a code of 0 or a
            // null message passes through unchanged.
            ex = new ResponseException(resultException, resultException.code);
            ex.msg = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // 解析异常
            ex = new ResponseException(e, Error.PARSE_ERROR_CODE);
            ex.msg = "token无效";
            return ex;
        } else if (e instanceof ConnectException) {
            // 连接网络错误
            ex = new ResponseException(e, Error.NETWORK_ERROR_CODE);
            ex.msg = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseException(e, Error.SSL_ERROR_CODE);
            ex.msg = "证书验证失败";
            return ex;
        } else if (e instanceof ConnectTimeoutException) {
            // ConnectTimeoutException and SocketTimeoutException share code 1006 and the same
            // text, so callers cannot tell a failed connect from a stalled read by the code.
            ex = new ResponseException(e, Error.TIMEOUT_ERROR_CODE);
            ex.msg = "连接超时";
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseException(e, Error.TIMEOUT_ERROR_CODE);
            ex.msg = "连接超时";
            return ex;
        } else {
            // 未知错误
            ex = new ResponseException(e, Error.UNKNOWN_CODE);
            ex.msg = "未知错误";
            return ex;
        }
    }


    /**
     * handle sets msg in every branch, but a ResponseException built elsewhere leaves msg null;
     * getCause returns the original Throwable.
     */
    public static class ResponseException extends Exception {
        public int code;
        public String msg;

        public ResponseException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * The message field is separate from Throwable's own message, so getMessage stays null and
     * handle reads the field directly. Both fields stay at 0 and null unless the thrower assigns
     * them.
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;
    }


    /**
     * 401 未授权
     * 403 无权访问（禁止）
     * 404 请求失败 (not found)
     * 408 请求超时 (timeout) 网络请求超时
     * 500 服务器出现问题
     * 502 错误网关; Bad Gateway
     * 503 服务不可用(service unavailable)
     * 504 服务端超时
     */
    private static final int UNAUTHORIZED_CODE = 401;
    /**
     * These statuses serve only as switch case labels, and since all of them share the default
     * branch, adding or removing one changes no result.
     */
    private static final int FORBIDDEN_CODE = 403;
    private static final int NOT_FOUND_CODE = 404;
    private static final int REQUEST_TIMEOUT_CODE = 408;
    private static final int INTERNAL_SERVER_ERROR_CODE = 500;
    private static final int BAD_GATEWAY_CODE = 502;
    private static final int SERVICE_UNAVAILABLE_CODE = 503;
    private static final int GATEWAY_TIMEOUT_CODE = 504;
}
