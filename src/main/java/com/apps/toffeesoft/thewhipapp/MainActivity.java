/*
 * Hosts MainActivityFragment in the activity's content area and adds it only on a fresh start.
 */
package com.apps.toffeesoft.thewhipapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The app's one screen: it shows MainActivityFragment.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation with saved state, the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainActivityFragment()).commit();
        }
    }
}
