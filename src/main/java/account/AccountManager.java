package account;

import android.app.Activity;

import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;

/**
 * Opens the account: sign-in when nobody is signed in, else the home page, whose mine tab shows
 * the account.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void openAccount(Activity activity) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginLauncher.getInstance().launch(activity);
        } else {
            BBFeedPlayerManager.getInstance().openHomePage(activity);
        }
    }
}
