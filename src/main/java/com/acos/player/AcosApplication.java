package com.acos.player;

import android.app.Application;

import com.kg.v1.redpacket.RedPacketStatusHolder;
import com.smart.video.v1.global.Global;

import java.util.Collections;

import account.UserManager;
import tv.yixia.component.third.net.NetGo;

public class AcosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Global.setGlobalContext(this);
        // Every request carries the signed-in account's token.
        NetGo.init(() -> UserManager.getInstance().isLoggedIn()
                ? Collections.singletonMap("token", UserManager.getInstance().getToken()) : null);
        registerActivityLifecycleCallbacks(RedPacketStatusHolder.getInstance());
    }
}
