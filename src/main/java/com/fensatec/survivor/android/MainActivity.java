package com.fensatec.survivor.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nav_host_fragment_content_main, new FirstFragment())
                    .commitNow();
        }
    }
}
