/*
 * Gives typed access to the ui_game layout: a RelativeLayout root holding the gameBg ImageView and
 * the WebView with id root_web_view. Inflating goes through bind, which finds gameBg first and
 * then the WebView, and throws naming whichever is missing first.
 */
package com.md.bzsg.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.md.bzsg.tw.R;

public final class UiGameBinding implements ViewBinding {
    public final ImageView gameBg;
    private final RelativeLayout rootView;
    public final WebView rootWebView;

    private UiGameBinding(RelativeLayout rootView, ImageView gameBg, WebView rootWebView) {
        this.rootView = rootView;
        this.gameBg = gameBg;
        this.rootWebView = rootWebView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static UiGameBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static UiGameBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached; addView below attaches it only on request, so bind always receives
        // the layout root.
        View root = layoutInflater.inflate(R.layout.ui_game, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static UiGameBinding bind(View view) {
        int missingId;
        ImageView gameBg = ViewBindings.findChildViewById(view, R.id.gameBg);
        if (gameBg != null) {
            WebView rootWebView = ViewBindings.findChildViewById(view, R.id.root_web_view);
            if (rootWebView != null) {
                // Casting to RelativeLayout assumes the given view is this layout's root.
                return new UiGameBinding((RelativeLayout) view, gameBg, rootWebView);
            }
            missingId = R.id.root_web_view;
        } else {
            missingId = R.id.gameBg;
        }
        // If gameBg is absent the WebView is never looked up, so the message names only gameBg.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
