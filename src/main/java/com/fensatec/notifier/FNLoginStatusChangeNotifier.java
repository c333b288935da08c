/*
 * Callback for logout, exit and account switches after a login.
 */
package com.fensatec.notifier;

public interface FNLoginStatusChangeNotifier {
    void onLogout(FNLoginUserinfo userinfo);

    void onExit();

    void onSwitchAccount(FNLoginUserinfo userinfo);
}
