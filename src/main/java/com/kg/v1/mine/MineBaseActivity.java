package com.kg.v1.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.acos.player.R;
import com.mirovex.base.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;

import account.UserManager;
import event.LoginEvent;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Host of the signed-in user's own pages; the one there is is the settings page, whose
 * setting is signing out: the account is dropped and LoginEvent LOGOUT posted.
 */
public class MineBaseActivity extends BaseFragmentActivity {

    /** @param type the page: 5 settings (the only one) */
    public static void open(Activity activity, int type) {
        IntentUtils.safeStartActivity(activity, new Intent(activity, MineBaseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_settings);
        findViewById(R.id.mine_sign_out).setOnClickListener(v -> {
            UserManager.getInstance().setAccount(null, null);
            EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGOUT));
            finish();
        });
    }
}
