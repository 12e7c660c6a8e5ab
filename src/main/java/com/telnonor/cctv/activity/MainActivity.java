/*
 * Starts the app by placing ShenduFragment over the window's content view.
 */
package com.telnonor.cctv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telnonor.cctv.fragment.ShenduFragment;

/**
 * The launcher: shows the deep-read screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ShenduFragment()).commit();
        }
    }
}
