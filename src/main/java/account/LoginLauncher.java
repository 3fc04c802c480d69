package account;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.thirdlib.v1.net.NetConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import event.LoginEvent;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Sign-in stand-in: the app has no login screen or sign-in service here. It signs in the account
 * that the setting {@code login.account} names, through the API server, keeps it in
 * {@link UserManager} and posts a {@link LoginEvent} (LOGIN, or FAILED when the server refuses).
 */
public class LoginLauncher {

    private static final LoginLauncher INSTANCE = new LoginLauncher();

    public static LoginLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Activity activity) {
        NetGo.post(NetConfig.ApiUrls.LOGIN)
                .addObjectParams(Collections.singletonMap("account", NetConfig.getSetting("login.account")))
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        JsonObject json = JsonParser.parseString(response.getBody()).getAsJsonObject();
                        if (json.get("code").getAsInt() != 0) {
                            onFailure(null);
                            return;
                        }
                        JsonObject data = json.getAsJsonObject("data");
                        UserManager.getInstance().setAccount(data.get("token").getAsString(), data.getAsJsonObject("user"));
                        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN));
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        EventBus.getDefault().post(new LoginEvent(LoginEvent.FAILED));
                    }
                });
    }
}
