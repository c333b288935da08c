package com.fensatec.missions;

/**
 * Result of an account-server mission: ret 0 is success, any other ret a failure with its message.
 */
public interface FNLoginHandler {
    void onLoginResult(int ret, String msg);
}
