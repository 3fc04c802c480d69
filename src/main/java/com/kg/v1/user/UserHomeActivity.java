/*
 * Hosts a TTUserHomeFragment filling the content area and hands it the intent's "paramsForUser"
 * extra as a fragment argument under the same key.
 */
package com.kg.v1.user;

import android.os.Bundle;

import com.kg.v1.TTUserHomeFragment;
import com.mirovex.base.BaseFragmentActivity;

/**
 * Host of a user's home page (TTUserHomeFragment); the user is the "paramsForUser" extra.
 */
public class UserHomeActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            TTUserHomeFragment fragment = new TTUserHomeFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("paramsForUser", getIntent().getSerializableExtra("paramsForUser"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
