/*
 * Two-way answer to a permission check: passed or forbidden.
 */
package com.fensatec.callback;

public interface PermissionCheckCallBack {
    void onPassPermission();

    void onForbidPermission();
}
