/*
 * Error codes with fixed numbers and messages; toJsonString builds a new object on each call, e.g.
 * PARAM_ERROR gives {"code":-1,"msg":"param error"}.
 */
package app.floatwindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Failures answered to the game as {"code": ..., "msg": ...}.
 */
public enum ResultCode {
    PARAM_ERROR(-1, "param error"),
    GET_FOLLOW_USER_FAIL(-2, "get follow user fail");

    private final int code;
    private final String msg;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            // Literal keys with int and string values make this unreachable.
            throw new IllegalStateException(e);
        }
    }
}
