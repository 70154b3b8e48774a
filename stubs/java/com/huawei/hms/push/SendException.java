// Stand-in for HMS Push's SendException (com.huawei.hms:push, a push service that can't be had here):
// the error of an upstream message that could not be sent.
package com.huawei.hms.push;

public class SendException extends BaseException {
    public SendException(int errorCode) {
        super(errorCode);
    }
}
