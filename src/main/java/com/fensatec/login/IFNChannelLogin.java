package com.fensatec.login;

import com.fensatec.notifier.FNLoginNotifier;

/**
 * Contract for a login channel; FNLoginManager calls getNewInstance and then calls Login on that
 * copy.
 */
public interface IFNChannelLogin {
    void Login(FNLoginNotifier notifier);
    void Bind(FNLoginNotifier notifier);
    IFNChannelLogin getNewInstance();
}
