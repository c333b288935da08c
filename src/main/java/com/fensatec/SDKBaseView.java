/*
 * Manages a stack of popup windows, each inflated from a layout resource looked up by name and
 * attached to the game Activity's content. Every instance shares one static, insertion-ordered map
 * from window name to view. show() hides each queued view, adds its own view as the newest entry
 * and attaches it; hide() and close() remove their own entry and view and make the newest
 * remaining one visible again; closeAll() detaches everything and empties the map. View changes go
 * through postMainThread, so they run on the UI thread whichever thread calls them. hide(),
 * close() and closeAll() do nothing until some show() has set the shared window manager.
 */
package com.fensatec;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fensatec.util.ResourceUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/// <summary>
/// 弹出窗口 封装基类
/// </summary>
public class SDKBaseView {
    /**
     * LinkedHashMap keeps insertion order, so the last entry is the window shown most recently,
     * which getTail reads after a close. A put on a name that is already queued replaces its view
     * but keeps that entry's old position in the order.
     */
    protected static LinkedHashMap<String, View> _viewList;     //弹出窗口队列
    /**
     * Set by every show() and shared by all windows; hide(), close() and closeAll() return early
     * while it is still null, that is, before any window has been shown.
     */
    protected static WindowManager mWindowManager;              //屏幕窗口管理器

    protected View _view;                                       //当前窗口View
    protected String _name;                                     //窗口名称
    /**
     * Parsed from the padding string; stays 0 when padding is null or empty.
     */
    protected float _offset = 0f;                               //窗口偏移值

    protected Context mContext;
    protected boolean _canBack;
    protected boolean _canClose;
    protected boolean _outsideTouchable;
    /**
     * The full constructor replaces this default only when it is given a non-empty name.
     */
    protected String _view_anim = "view_anim";

    /**
     * view_anim must not be null, since equals is called on it. padding may be null or empty; any
     * other value must parse as a float, so "0.1" gives an offset of 0.1, and a non-numeric value
     * throws NumberFormatException out of the constructor.
     */
    protected SDKBaseView(Context context,
                          String resName,
                          boolean canBack,
                          boolean canClose,
                          boolean outsideTouchable,
                          String view_anim,
                          String padding) {
        _name = resName;
        mContext = context;
        _canBack = canBack;
        _canClose = canClose;
        _outsideTouchable = outsideTouchable;
        if (!view_anim.equals("")) {
            _view_anim = view_anim;
        }

        if (padding != null && !padding.isEmpty()) {
            _offset = Float.parseFloat(padding);
        }
    }

    /**
     * Back and close are enabled, outside touches are off, and the default animation is used with
     * no offset.
     */
    public SDKBaseView(Context context, String resName) {
        this(context, resName, true, true, false);
    }

    public SDKBaseView(Context context, String resName, String padding) {
        this(context, resName, true, true, false, "", padding);
    }

    protected SDKBaseView(Context context, String resName, boolean canBack, boolean canClose) {
        this(context, resName, canBack, canClose, false, "", "");
    }

    protected SDKBaseView(Context context, String resName, boolean canBack, boolean canClose, boolean outsideTouchable) {
        this(context, resName, canBack, canClose, outsideTouchable, "", "");
    }

    /// <summary>
    /// 显示界面
    /// </summary>
    protected void show() {
        // Any failure, such as a missing layout or an inflate error, is printed and swallowed, so
        // the caller never sees an exception.
        try {
            LayoutInflater inflater = LayoutInflater.from(mContext);     //layout展开工具

            //展开 resName 的界面
            int resId = ResourceUtil.getResourcesIdByName(mContext, "layout", _name);
            _view = inflater.inflate(resId, null);

            //将当前窗口添加到队列中
            if (_viewList == null) {
                _viewList = new LinkedHashMap<String, View>();
            }
            // Earlier windows are only hidden: they stay attached and in the map, so closing this
            // one can reveal the previous window again.
            Collection<View> collection = _viewList.values();
            for (View childView : collection) {
                childView.setVisibility(View.GONE);
            }


            // Added after the loop so the new view is not hidden with the others. From here on it
            // is the tail that a later close() reveals.
            _viewList.put(_name, _view);

            //为关闭按钮添加事件
            BtnClose_Event();

            // Every show() overwrites this shared field; hide() and close() need it to be
            // non-null.
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.TRANSLUCENT;

            //窗口的宽高
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            params.verticalMargin = _offset;

            //窗口的背景透明度
            params.alpha = 1f;

            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;


            // Focus moves to the new popup, so key input such as the back key goes to it rather
            // than to the windows beneath.
            _view.setFocusableInTouchMode(true);
            _view.requestFocus();
            // The view must be attached on the UI thread. It goes into the game Activity's
            // content, so hide(), close() and closeAll() take it out of its parent again.
            postMainThread(() ->FNContext.getInstance().getGameActivity().addContentView(_view, params));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 隐藏界面
    /// </summary>
    protected void hide() {

        // Returns silently unless show() has run at least once and this instance has a view and a
        // name.
        if (mWindowManager == null) {
            return;
        }
        if (_view == null) {
            return;
        }
        if (_name == null) {
            return;
        }

        // The lookup and removal also run on the UI thread, after any attach that show() has
        // already posted.
        postMainThread(() -> {
            try {

                // Nothing to do if this window is already gone, for example after closeAll() or an
                // earlier hide().
                if (!_viewList.containsKey(_name)) {//不在视图中
                    return;
                }

                //将当前界面从队列中移除
                _viewList.remove(_name);

                //删除当前界面
                removeFromParent(_view);

                //打开上一个界面
                if (_viewList != null || _viewList.size() > 0) {
                    // Example: with A, B and C shown in that order, hiding C leaves B as the tail
                    // and makes it visible. When the map is empty, getTail returns null and the
                    // method stops.
                    Map.Entry<String, View> vrEntry = getTail(_viewList);
                    if (vrEntry == null) {
                        return;
                    }
                    if (vrEntry.getValue() == null) {
                        return;
                    }

                    vrEntry.getValue().setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /// <summary>
    /// 关闭并返回上一个界面
    /// </summary>
    protected void close() {

        // Same steps as hide(), except that the revealed window also gets focus back.
        if (mWindowManager == null) {
            return;
        }
        if (_view == null) {
            return;
        }
        if (_name == null) {
            return;
        }
        postMainThread(() -> {
            try {

                if (!_viewList.containsKey(_name)) {//不在视图中
                    return;
                }

                //将当前界面从队列中移除
                _viewList.remove(_name);

                //删除当前界面
                removeFromParent(_view);

                //打开上一个界面
                if (_viewList != null || _viewList.size() > 0) {
                    Map.Entry<String, View> vrEntry = getTail(_viewList);
                    if (vrEntry == null) {
                        return;
                    }
                    if (vrEntry.getValue() == null) {
                        return;
                    }
                    
                    vrEntry.getValue().setVisibility(View.VISIBLE);
                    // show() moved focus to the window that is now closed, so focus has to be
                    // given back to the window revealed here.
                    vrEntry.getValue().requestFocus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /// <summary>
    /// 关闭所有界面
    /// </summary>
    protected void closeAll() {

        if (mWindowManager == null) {
            return;
        }
        postMainThread(() -> {
            try {
                // This removes every queued view, including those hidden by later show() calls,
                // and then empties the map, so no earlier window is revealed afterward.
                Collection<View> collection = _viewList.values();
                for (View childView : collection) {
                    removeFromParent(childView);
                }

                _viewList.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Removing through the parent works for whatever container addContentView placed the view in.
     * A view with no parent, either not yet attached or already removed, is left alone.
     */
    private static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /// <summary>
    /// 关闭按钮 默认点击后 _canBack=True返回, _canBack=False关闭所有界面
    /// </summary>
    protected void BtnClose_Event() {
        // A layout without a btnClose view gets no close handling at all.
        int resId = ResourceUtil.getResourcesIdByName(mContext, "id", "btnClose");
        if (resId == 0 || _view.findViewById(resId) == null) {
            return;
        }

        // With closing disabled, the button is hidden instead of being left inert.
        if (!_canClose) {
            _view.findViewById(resId).setVisibility(View.GONE);
            return;
        }

        // A click already runs on the UI thread, so postMainThread runs close() or closeAll()
        // inline. The window is therefore gone before closeListener.onClose() is called.
        _view.findViewById(resId).setOnClickListener((view) -> {
            if (_canBack) { //返回
                close();
            } else { //关闭全部界面
                closeAll();
            }

            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    /**
     * Optional; while it is null, the close button only closes windows.
     */
    private BtnCloseListener closeListener;

    public void setCloseListener(BtnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface BtnCloseListener {
        void onClose();
    }

    /// <summary>
    /// 获取弹出窗口队列的队尾View
    /// </summary>
    /// <param name="list"></param>
    /// <returns></returns>
    private <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> list) {
        // Walks every entry to reach the last one, so the cost grows with the number of queued
        // windows. Returns null for an empty map.
        Iterator<Map.Entry<K, V>> iterator = list.entrySet().iterator();
        Map.Entry<K, V> tail = null;
        while (iterator.hasNext()) tail = iterator.next(); // 循环至队尾
        return tail;
    }

    /// <summary>
    /// 为控件设置点击后的事件
    /// </summary>
    /// <param name="key">控件名</param>
    /// <param name="listener">派生类外传入的事件</param>
    protected void setOnClick(String key, View.OnClickListener listener) {
        // Precondition: show() has inflated _view, and the named control exists in that layout. An
        // unknown id name is ignored.
        int resId = ResourceUtil.getResourcesIdByName(mContext, "id", key);
        if (resId == 0) {
            return;
        }
        _view.findViewById(resId).setOnClickListener(listener);
    }

    /// <summary>
    /// 获取界面控件
    /// </summary>
    /// <param name="controlName"></param>
    /// <returns></returns>
    protected <T> T getControl(String controlName) {
        // Returns null for an unknown id name or for a control that is not in this layout. The
        // cast is unchecked, so a wrong T fails only where the caller uses the result.
        int resId = ResourceUtil.getResourcesIdByName(mContext, "id", controlName);
        if (resId == 0) {
            return null;
        }
        return (T) _view.findViewById(resId);
    }

    public interface MainTheardCallback {
        void run();
    }

    /**
     * On the main thread the callback runs inline and has finished before this returns. From any
     * other thread it is queued on the main looper and runs later, in posting order.
     */
    public static void postMainThread(MainTheardCallback callback) {
        if (isMainThread()) {
            callback.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.run());
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
