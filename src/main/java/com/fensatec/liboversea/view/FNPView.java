/*
 * Shows a web pay page in a WebView inside an SDK base view built on the fragment_pay layout.
 * showView displays the base view, looks up its controls, configures the WebView and loads the
 * stored URL. Links with http or https load in place; any other scheme is sent to another app
 * through an Intent, falling back to the Play Store page of the intent's package or to a toast.
 * The view closes itself on the close button or when a page under /payermax/front/ starts loading.
 */
package com.fensatec.liboversea.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fensatec.SDKBaseView;
import com.fensatec.liboversea.HybridAPI;

public class FNPView extends SDKBaseView {
    String TAG = "FNPView";
    ProgressBar progressBar;
    ImageView fn_close_btn;
    private WebView mWebView;
    private String Url;
    Context context;
    private String packageName;

    public FNPView(Context context, String url) {
        super(context, "fragment_pay", "0");
        this.context = context;
        Url = url;
    }

    @Override
    public void close() {
        closeAll();
    }

    public void showView() {
        super.show();
        // Must run before setWebView and setControlEvent, which use the fields it fills.
        getControlIns();
        setWebView();
        setControlEvent();
    }

    private void getControlIns() {
        fn_close_btn = getControl("fn_close_btn");
        progressBar = getControl("progress_bar");
        mWebView = getControl("fn_web_view");
    }

    private void setControlEvent() {
        fn_close_btn.setOnClickListener((v) -> {
            Log.d(TAG, "fn_close_btn");
            close();
        });
    }

    private void setWebView() {

        HybridAPI hybridAPI = new HybridAPI();
        // Exposed to page scripts as the global object HybridAPI; it is added before loadUrl so
        // the first page can reach it.
        mWebView.addJavascriptInterface(hybridAPI, "HybridAPI");
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back steps through the page history while there is any; otherwise
                        // returning false leaves the key to other handlers.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged:" + newProgress);
                // At 100 the bar is hidden; any lower value shows it with that progress, so it
                // reappears for each new load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e(context.getPackageName(), url+"");
                // Web links stay in the WebView; every other scheme, such as intent: or market:,
                // goes to handleIntent and the WebView does not load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                handleIntent(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted:" + url);
                if (url.contains("/payermax/front/")) {
                    close();
                }
            }
        });

        mWebView.loadUrl(Url);

    }


    private void handleIntent(String url) {
        try {
            Intent intent;
            if (url.startsWith("intent://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Recorded so a failed start can fall back to the store page of that package.
                packageName = intent.getPackage();
            } else {
                // Cleared so a failure for a plain URL ends in a toast, not in a store page left
                // from an earlier intent.
                packageName = null;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            handleCatch(e);
        }
    }

    private void handleCatch(Exception e) {
        // Relies on packageName having been set by the handleIntent call that just failed.
        if (packageName != null) {
            toGooglePlay(packageName);
        } else {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void toGooglePlay(String packageName) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
