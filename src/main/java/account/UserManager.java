/*
 * Holds the signed-in account, shared through getInstance. setAccount stores the token and the
 * profile together under the instance lock. isLoggedIn reads whether the token is non-empty. The
 * profile getters read named fields of the stored JSON, returning text as strings and counts
 * parsed as longs.
 */
package account;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * The signed-in account: its token and the profile the server returned at sign-in.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    /**
     * A null or empty token both count as signed out for isLoggedIn.
     */
    private String token;
    private JsonObject user;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the account that signed in; null signs out. */
    public synchronized void setAccount(String token, JsonObject user) {
        this.token = token;
        this.user = user;
    }

    public synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public synchronized String getToken() {
        return token;
    }

    private synchronized String get(String name) {
        // Returns null when there is no profile, the field is absent, or the field is JSON null; a
        // numeric field such as 12 comes back as "12".
        return user == null || !user.has(name) || user.get(name).isJsonNull() ? null : user.get(name).getAsString();
    }

    private long count(String name) {
        String value = get(name);
        // An absent field gives 0, and "1500" gives 1500; text that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        return value == null ? 0 : Long.parseLong(value);
    }

    public String getUserId() {
        return get("userId");
    }

    public String getNickname() {
        return get("nickName");
    }

    public String getAvatarUrl() {
        return get("avatar");
    }

    public String getSignature() {
        return get("signature");
    }

    public long getFansCount() {
        return count("fansCount");
    }

    public long getFollowCount() {
        return count("followCount");
    }

    public long getVideoCount() {
        return count("videoCount");
    }

    public long getLikeCount() {
        return count("likeCount");
    }

    public long getPlayCount() {
        return count("playCount");
    }

    public long getCommentCount() {
        return count("commentCount");
    }

    public long getShareCount() {
        return count("shareCount");
    }
}
