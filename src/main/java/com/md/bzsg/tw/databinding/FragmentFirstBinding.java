package com.md.bzsg.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.md.bzsg.tw.R;

/**
 * Holds the five buttons of fragment_first. Every field is non-null once bind returns.
 */
public final class FragmentFirstBinding implements ViewBinding {
    public final Button buttonFbshare;
    public final Button buttonLogin;
    public final Button buttonMax;
    public final Button buttonPay;
    public final Button buttonShare;
    private final ConstraintLayout rootView;

    private FragmentFirstBinding(ConstraintLayout constraintLayout, Button button, Button button2, Button button3, Button button4, Button button5) {
        this.rootView = constraintLayout;
        this.buttonFbshare = button;
        this.buttonLogin = button2;
        this.buttonMax = button3;
        this.buttonPay = button4;
        this.buttonShare = button5;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFirstBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false. It is still passed to the inflater
     * as the parent when not attaching, so the root's layout params can be generated for that
     * container.
     */
    public static FragmentFirstBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_first, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups run in field order: fbshare, login, max, pay, share. Only the first missing ID is
     * reported, so a layout lacking several buttons fails on the earliest. The root must be a
     * ConstraintLayout, or the cast throws ClassCastException after all buttons are found.
     */
    public static FragmentFirstBinding bind(View view) {
        int missingId;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.button_fbshare);
        if (button != null) {
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.button_login);
            if (button2 != null) {
                Button button3 = (Button) ViewBindings.findChildViewById(view, R.id.button_max);
                if (button3 != null) {
                    Button button4 = (Button) ViewBindings.findChildViewById(view, R.id.button_pay);
                    if (button4 != null) {
                        Button button5 = (Button) ViewBindings.findChildViewById(view, R.id.button_share);
                        if (button5 != null) {
                            return new FragmentFirstBinding((ConstraintLayout) view, button, button2, button3, button4, button5);
                        }
                        missingId = R.id.button_share;
                    } else {
                        missingId = R.id.button_pay;
                    }
                } else {
                    missingId = R.id.button_max;
                }
            } else {
                missingId = R.id.button_login;
            }
        } else {
            missingId = R.id.button_fbshare;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
