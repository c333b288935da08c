/*
 * Gives typed access to the activity_main layout: its CoordinatorLayout root plus the fab and
 * toolbar children, held in final fields set once by the private constructor. Both inflate
 * overloads inflate the layout and hand the root to bind, which looks each child up by id and
 * builds the instance only when all are found, otherwise it throws.
 */
package com.md.bzsg.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.md.bzsg.tw.R;

public final class ActivityMainBinding implements ViewBinding {
    public final FloatingActionButton fab;
    private final CoordinatorLayout rootView;
    public final Toolbar toolbar;

    private ActivityMainBinding(CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.fab = floatingActionButton;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating detached keeps the returned view as the layout's own root, which bind needs;
        // attaching is done separately and then needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View view) {
        int missingId;
        FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(view, R.id.fab);
        if (floatingActionButton != null) {
            Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbar != null) {
                // The cast assumes the passed view is the layout's CoordinatorLayout root.
                return new ActivityMainBinding((CoordinatorLayout) view, floatingActionButton, toolbar);
            }
            missingId = R.id.toolbar;
        } else {
            missingId = R.id.fab;
        }
        // Only the first missing child in lookup order is reported: if fab is found but toolbar is
        // not, missingId holds R.id.toolbar and its full resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
