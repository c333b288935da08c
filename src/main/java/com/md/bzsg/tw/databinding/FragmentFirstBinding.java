/*
 * Gives typed access to the fragment_first layout: a ConstraintLayout root and five Buttons, each
 * in a final field set once by the private constructor. The inflate overloads inflate the layout,
 * optionally add it to a parent, and pass the root to bind. bind looks the buttons up by id in a
 * fixed order (fbshare, login, max, pay, share) and builds the instance only if all five are
 * present; the first absent one stops the search and is named in the thrown exception.
 */
package com.md.bzsg.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.md.bzsg.tw.R;

public final class FragmentFirstBinding implements ViewBinding {
    public final Button buttonFbshare;
    public final Button buttonLogin;
    public final Button buttonMax;
    public final Button buttonPay;
    public final Button buttonShare;
    private final ConstraintLayout rootView;

    private FragmentFirstBinding(ConstraintLayout rootView, Button buttonFbshare, Button buttonLogin, Button buttonMax, Button buttonPay, Button buttonShare) {
        this.rootView = rootView;
        this.buttonFbshare = buttonFbshare;
        this.buttonLogin = buttonLogin;
        this.buttonMax = buttonMax;
        this.buttonPay = buttonPay;
        this.buttonShare = buttonShare;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent the layout root stays detached and gets no parent-derived layout parameters.
     */
    public static FragmentFirstBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentFirstBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_first, viewGroup, false);
        // Adding after inflation, rather than letting the inflater attach, keeps root as the
        // inflated view itself for bind; viewGroup must be non-null on this path.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static FragmentFirstBinding bind(View view) {
        int missingId;
        Button buttonFbshare = ViewBindings.findChildViewById(view, R.id.button_fbshare);
        if (buttonFbshare != null) {
            Button buttonLogin = ViewBindings.findChildViewById(view, R.id.button_login);
            if (buttonLogin != null) {
                Button buttonMax = ViewBindings.findChildViewById(view, R.id.button_max);
                if (buttonMax != null) {
                    Button buttonPay = ViewBindings.findChildViewById(view, R.id.button_pay);
                    if (buttonPay != null) {
                        Button buttonShare = ViewBindings.findChildViewById(view, R.id.button_share);
                        if (buttonShare != null) {
                            // The cast requires the passed view to be a ConstraintLayout, the
                            // layout's root.
                            return new FragmentFirstBinding((ConstraintLayout) view, buttonFbshare, buttonLogin, buttonMax, buttonPay, buttonShare);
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
        // For example, if fbshare, login and max exist but button_pay does not, missingId is
        // R.id.button_pay and button_share is never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
