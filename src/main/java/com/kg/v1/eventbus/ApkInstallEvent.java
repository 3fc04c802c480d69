package com.kg.v1.eventbus;

/**
 * An app (packageName) was installed (isInstall) or removed.
 */
public class ApkInstallEvent {

    public String packageName;
    public boolean isInstall;
}
