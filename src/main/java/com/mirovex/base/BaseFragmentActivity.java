package com.mirovex.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities that host support fragments. It does not register with EventBus:
 * subclasses that subscribe register themselves.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
