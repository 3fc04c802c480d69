package com.kg.v1.mine;

import android.app.Activity;

import com.acos.player.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.mirovex.v1.model.FollowResult;
import com.thirdlib.v1.net.NetConfig;

import java.util.HashMap;
import java.util.Map;

import toast.ToastUtils;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Follows or unfollows a user for the signed-in user.
 */
public class FollowHelper {

    private static final Gson GSON = new Gson();

    /**
     * Sends the change of the signed-in user's follow of uid. On the server's yes, loadData and then
     * onDataLoaded run; otherwise onResult gets the refusal. All on the main thread.
     */
    public static void changeFollow(String uid, boolean follow, final FollowContract.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("follow", follow ? 1 : 0);
        NetGo.post(NetConfig.ApiUrls.FOLLOW).addObjectParams(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                FollowResult result;
                try {
                    result = GSON.fromJson(response.getBody(), FollowResult.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (result != null && result.getCode() == 0) {
                    callback.onDataLoaded(callback.loadData());
                } else {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Answers a refused change (onResult) as the search page does: a follow refused for want of a
     * signed-in user starts sign-in; any other refusal shows the follow or unfollow error.
     */
    public static void showRefusal(Activity activity, Object result, boolean follow) {
        if (follow && result != null && ((FollowResult) result).needLogin()) {
            FollowLoginActivity.start(activity, String.valueOf(((FollowResult) result).getLoginType()));
        } else {
            ToastUtils.getInstance().showToast(activity, activity.getString(follow ? R.string.kg_tips_follow_error : R.string.kg_tips_unfollow_error));
        }
    }
}
