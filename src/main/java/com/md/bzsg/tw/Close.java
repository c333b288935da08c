/*
 * Keeps a single flag under key "a" in the private preferences file "a", which GameUi's back-key
 * handler reads, and shows the exit-confirmation dialog.
 */
package com.md.bzsg.tw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

public class Close {

    public static void setExitOnBack(Activity cxt, String value){
        // 使用SharedPreferences保存a字段
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("a", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("a", value);
        editor.apply();
    }

    public static String getExitOnBack(Activity cxt) {
        // 获取存储的a字段
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("a", Context.MODE_PRIVATE);
        // Before anything is stored this returns "1", which makes the back key open the exit
        // dialog.
        return sharedPreferences.getString("a", "1"); // 默认值为"1"

    }

    public static void closePage(Activity cxt){
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle("是否退出遊戲")
                .setMessage("")
                .setPositiveButton("確認", (dialog, which) -> {
                    cxt.finish();
                    // After finish, System.exit(0) ends the whole process, not just this activity.
                    System.exit(0);
                })
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .show();
    }
}
