/*
 * Sets up the app when its process starts: stores the global context and gives the network layer a
 * supplier of common request parameters. It then registers the upload and download components
 * under their names, and the red-packet holder as a listener of activity lifecycles.
 */
package com.acos.player;

import android.app.Application;

import com.kg.v1.redpacket.RedPacketStatusHolder;
import com.mirovex.commponent.download.HttpDownloadComponent;
import com.smart.video.v1.global.Global;

import java.util.Collections;

import account.UserManager;
import component.ComponentManager;
import tv.yixia.component.third.net.NetGo;
import upload.PublishComponent;

public class AcosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Global.setGlobalContext(this);
        // Every request carries the signed-in account's token.
        NetGo.init(() -> UserManager.getInstance().isLoggedIn()
                ? Collections.singletonMap("token", UserManager.getInstance().getToken()) : null);
        ComponentManager.getInstance().register("component.bobo.upload", new PublishComponent());
        // The holder hears the lifecycle of each activity started after this call.
        registerActivityLifecycleCallbacks(RedPacketStatusHolder.getInstance());
        ComponentManager.getInstance().register("component.bobo.download", new HttpDownloadComponent(this));
    }
}
