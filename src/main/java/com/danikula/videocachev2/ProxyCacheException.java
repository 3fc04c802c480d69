/*
 * Pairs a checked exception with a numeric error code, grouped by hundreds: 1xx for cache
 * failures, 2xx for server failures and 3xx for the cache stopping itself. Each constructor that
 * takes a message appends the library version tag and the code to it, so the code appears wherever
 * only the message is logged.
 */
package com.danikula.videocachev2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Common exception for proxy cache.
 */
public class ProxyCacheException extends Exception {

    /**
     * 初始化(默认)出错错误代码
     */
    public static final int ERROR_CODE_DEFAULT = 1;
    /**
     * 错误代码第一分类: cache类相关出错【1xx】
     */
    public static final int ERROR_CODE_CACHE_READ = 100;
    public static final int ERROR_CODE_CACHE_WRITE = 101;
    public static final int ERROR_CODE_CACHE = 102;
    public static final int ERROR_CODE_CACHE_IGNORE = 103;
    /**
     * 错误代码第二分类: server类相关出错【2xx】
     */
    public static final int ERROR_CODE_SERVER_OPEN_CONNECT = 200;
    public static final int ERROR_CODE_SERVER_READ = 201;
    public static final int ERROR_CODE_SERVER_MY_CODE_ERR = 202;
    /**
     * 错误代码第三分类： 停止自身的缓存【3xx】
     */
    public static final int ERROR_CODE_SELF_CACHE_ENOUGH = 300;
    public static final int ERROR_CODE_SELF_FORCE_STOP_CACHE = 301;
    /**
     * 库的版本号，抛出异常的时候附在异常信息中
     */
    private static final String LIBRARY_VERSION = ". Version: 3.8.1";
    private int errorDef;


    public ProxyCacheException(String message) {
        this(ERROR_CODE_DEFAULT, message);
    }

    public ProxyCacheException(int errorCode, String message) {
        super(message + LIBRARY_VERSION + ". ErrorCode: " + errorCode);
        this.errorDef = errorCode;
    }

    /**
     * A ProxyCacheException cause hands its own code up, so wrapping keeps it: a cause built with
     * ERROR_CODE_SERVER_READ gives 201 again, while any other cause gives ERROR_CODE_DEFAULT.
     */
    public ProxyCacheException(String message, Throwable cause) {
        this((cause instanceof ProxyCacheException) ?
                ((ProxyCacheException) cause).getErrorDef() : ERROR_CODE_DEFAULT, message, cause);
    }

    public ProxyCacheException(int errorCode, String message, Throwable cause) {
        // The cause's text follows a newline, so one message carries both layers.
        super(message + LIBRARY_VERSION + ". ErrorCode: " + errorCode + '\n' + "cause = " + cause, cause);
        this.errorDef = errorCode;
    }

    /**
     * No code is set here, so getErrorDef returns the int field's default of 0, and the message
     * has no ErrorCode part.
     */
    public ProxyCacheException(Throwable cause) {
        super("No explanation error" + LIBRARY_VERSION, cause);
    }

    public int getErrorDef() {
        return this.errorDef;
    }

    /**
     * SOURCE retention makes the compiler drop this annotation, so reflection never sees it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnlyMarker {
    }
}
