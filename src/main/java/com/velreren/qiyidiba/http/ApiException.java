package com.velreren.qiyidiba.http;

import android.content.Context;

public class ApiException extends RuntimeException {
    public static final int USER_NOT_EXIST = 100;
    public static final int WRONG_PASSWORD = 101;
    public static final int WRONG_TOKEN_IS_NOT_EXIST = 100031;// token不存在
    public static final int WRONG_TOKEN_IS_EXPIRED = 100032;// token过期

    /**
     * 接口服务器定义的异常
     * @param status 响应状态
     * @param message 异常信息
     */
    public ApiException(Boolean status, String message, Context context) {
        this(getApiExceptionMessage(status, message,context));
    }

    /**
     * 执行时异常信息
     * @param detailMessage 异常信息
     */
    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 获取api异常信息
     * @param status 响应状态
     * @param detail 服务器返回的错误信息
     * @return 错误信息
     */
    private static String getApiExceptionMessage(Boolean status, String detail, Context context) {
        return detail;
    }
}
