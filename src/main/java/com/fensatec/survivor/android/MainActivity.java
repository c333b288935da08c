/*
 * Inflates the view binding, makes its toolbar the action bar and, on a fresh start, adds
 * FirstFragment to the content container. Activity results and permission answers go first to the
 * platform handling and then to FNLifecycleBroadcast, so SDK code that listens there receives
 * them.
 */
package com.fensatec.survivor.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensatec.FNLifecycleBroadcast;
import com.md.bzsg.tw.R;
import com.md.bzsg.tw.databinding.ActivityMainBinding;

/**
 * Hosts the demo screen FirstFragment under the toolbar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // Only on a fresh start: after a recreation, the fragment manager restores FirstFragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow runs the transaction before onCreate returns, so the fragment exists when
            // the activity goes on to start.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nav_host_fragment_content_main, new FirstFragment())
                    .commitNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call comes first, so fragments get the result before the SDK broadcast does.
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FNLifecycleBroadcast.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
