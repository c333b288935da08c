/*
 * Callback that receives a string result on success and has no failure path.
 */
package com.fensatec;

public interface IFNCallBackHandler {
    void onSuccess(String result);
}
