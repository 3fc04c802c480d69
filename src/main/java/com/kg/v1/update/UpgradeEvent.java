package com.kg.v1.update;

/**
 * Posted on EventBus when an app upgrade starts; popups close on it.
 */
public class UpgradeEvent {
}
