package com.mirovex.base;

/**
 * A fragment that handles the back button itself; its activity asks it first.
 */
public interface BackPressHandler {

    /** @return true when the back press was consumed */
    boolean onBackPressed();
}
