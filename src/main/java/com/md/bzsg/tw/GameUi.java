/*
 * Shows the game full screen: onCreate configures a WebView, then logs in through FNSdk, and on
 * success loads the game URL built from app id, uid and token and exposes JsModule to the page.
 * After each page load a script is injected that relays the page's postMessage traffic to
 * JsModule.sendMessage. The Close flag picks the back-key behaviour: "1" until the game loads
 * (exit dialog), "0" after (forwarded to the page).
 */
package com.md.bzsg.tw;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fensatec.FNOnlineTimer;
import com.fensatec.FNSdk;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.util.FNUtils;

import java.util.Objects;

public class GameUi extends GameActivity {

    private ImageView bg;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_game);
        // Reset to "1" so a back press during login asks to exit instead of calling into a page
        // that has not been loaded.
        Close.setExitOnBack(this, "1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        webView = findViewById(R.id.root_web_view);
        bg = findViewById(R.id.gameBg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //WebView配置
        final WebSettings webSettings = webView.getSettings();

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        WebView.setWebContentsDebuggingEnabled(false);//关闭WebView调试
        // This later call overrides the false set above, so DOM storage ends up enabled.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //背景透明
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.setBackgroundResource(R.drawable.bg);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The WebViewClient is installed here, before init can reach loadUrl, so the first page
        // load already gets the injected script.
        configFullPackage();
        init();
    }

    private void init() {
        FNSdk.Login(FNOnlineTimer.loginType, new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo data) {
                Log.d("MainActivity", "---------->登录成功:" + data.toString());
                String uid = data.Uid;
                String token = data.Token;


                String appId = FNUtils.getApplicationMetaData("FN_APP_ID");
                initGame(appId, uid, token);
            }

            @Override
            public void onCancel() {
                Log.d("MainActivity", "---------->登录取消");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("MainActivity", "---------->登录失败");
                Log.d("MainActivity", "var1---------->" + code);
                Log.d("MainActivity", "var2---------->登录失败" + msg);
            }
        });
    }

    private void initGame(String appId, String uid, String token) {
        //初始化游戏
        final String url = getString(R.string.url) + "appid=" + appId + "&fn_uid=" + uid + "&mt_key=" + token;
        // The resource string is followed directly by "appid=", so it must end with the query
        // separator itself; with a base of "base?" the result is "base?appid=A&fn_uid=U&mt_key=T".
        webView.loadUrl(url);
        Adjust.trackEvent(new AdjustEvent("aifhc2"));
        // Same URL as loaded, but the token is left out of the log.
        Log.d("URL", "-------->" + getString(R.string.url) + "appid=" + appId + "&fn_uid=" + uid);
        webView.setVisibility(View.VISIBLE);
        bg.setVisibility(View.GONE);
        webView.addJavascriptInterface(new JsModule(this, uid), "android");
        // From here on the back key is forwarded to the page instead of opening the exit dialog.
        Close.setExitOnBack(this, "0");
    }
    private void configFullPackage() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, so the relay script is added again to each new
                // document.
                loadUploadJs();
            }
        });

        View view = this.getWindow().getDecorView();
        view.setKeepScreenOn(true);
        // Re-applied on every global layout, so the system bars are hidden again whenever they
        // come back.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::setSystemUiVisibility);
    }
    private void setSystemUiVisibility() {
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Only API levels 12 to 18 take this branch; every other level, including older ones, gets
        // the immersive sticky flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    //防止返回键导致游戏退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Objects.equals(Close.getExitOnBack(this), "1")) {
                Close.closePage(this);
            } else {
                // Calls the page-level sendMessage defined by loadUploadJs, which posts
                // {identify:'keyBack'} to the gameFrame iframe.
                webView.evaluateJavascript("javascript:sendMessage('keyBack')", null);
            }
            // The back key is consumed in both branches, so it never finishes the activity
            // directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void loadUploadJs() {
        // The script forwards any window message whose data has a truthy identify to
        // android.sendMessage as a JSON string, and defines sendMessage(action) to post {identify:
        // action} to the element with id gameFrame, with target origin "*".
        webView.evaluateJavascript("window.addEventListener(\"message\",e=>{var s=e.data.identify;if(s){var n=JSON.stringify(e.data);android.sendMessage(n)}});function sendMessage(action){var iframe=document.getElementById('gameFrame');iframe.contentWindow.postMessage({identify:action},\"*\")};", null);
    }
}
