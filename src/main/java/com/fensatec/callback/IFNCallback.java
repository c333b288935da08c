/*
 * Generic result callback with separate success, cancel and error-code paths.
 */
package com.fensatec.callback;

public interface IFNCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(int errCode, String errMsg);
}
