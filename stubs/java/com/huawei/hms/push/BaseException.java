// Stand-in for HMS Push's BaseException (com.huawei.hms:push, a push service that can't be had here):
// an exception with an HMS error code.
package com.huawei.hms.push;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int errorCode) {
        super("HMS error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
