package com.kg.v1.eventbus;

/**
 * Asks the main page to show a tab (a MainActivity tab code).
 */
public class MainTabSwitchEvent {

    public final int tab;

    public MainTabSwitchEvent(int tab) {
        this.tab = tab;
    }
}
