package com.fensatec.protocol;

/**
 * A login handler the game may set through FNSdk.setLoginHandler.
 */
public interface IFNLogin {
}
