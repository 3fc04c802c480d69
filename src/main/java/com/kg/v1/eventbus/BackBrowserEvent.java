package com.kg.v1.eventbus;

/**
 * Posted on EventBus after the app handed the user back to the browser that opened it.
 */
public class BackBrowserEvent {
}
