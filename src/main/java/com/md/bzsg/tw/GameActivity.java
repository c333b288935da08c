/*
 * Base activity that forwards new intents, restarts, destruction, activity results and permission
 * results to the FNLifecycleBroadcast singleton, each after the platform's own handling through
 * super.
 */
package com.md.bzsg.tw;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fensatec.FNLifecycleBroadcast;

/**
 * GameUi extends this class, so the game screen gets these forwards without repeating them.
 */
public class GameActivity extends Activity {
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MainActivity", "----------->onNewIntent");
        // The intent is passed on as received; this override does not call setIntent, so
        // getIntent() keeps returning the original one.
        FNLifecycleBroadcast.getInstance().onLifecycleActivityNewIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        FNLifecycleBroadcast.getInstance().onLifecycleActivityRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FNLifecycleBroadcast.getInstance().onLifecycleLaunchActivityDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FNLifecycleBroadcast.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
