package com.mirovex.v1.model;

/**
 * The server's answer to a follow change (read by Gson), by its code (0 done).
 */
public class FollowResult {

    /** The server's code for a request that needs a signed-in user. */
    private static final int NEED_LOGIN = 401;

    private int code;

    public int getCode() {
        return code;
    }

    public boolean needLogin() {
        return code == NEED_LOGIN;
    }

    /** The sign-in the refusal asks for: 1, the account's, when it needs a signed-in user; else 0. */
    public int getLoginType() {
        return needLogin() ? 1 : 0;
    }
}
