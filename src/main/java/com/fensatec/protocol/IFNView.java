/*
 * Generic UI surface that is shown with a notifier that receives its outcome and can be hidden
 * again.
 */
package com.fensatec.protocol;

public interface IFNView<T> {
    //展示SDK的UI界面
    void ShowView(T notifier);
    //隐藏View
    void HideView();
}
