package com.kg.v1.friends.user.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.acos.player.R;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.HashMap;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Loads a user page's data: the request that createRequest describes is posted through NetGo,
 * its answer parsed by the request and handed to the callback on the main thread. When the
 * callback is a page fragment, its user's id goes along as "userId" (the request's own params win).
 */
public abstract class BaseUserDataPresenter<T> {

    public interface UserDataCallback<T> {

        void onLoadDataSucc(@NonNull T data);

        void onLoadDataErr(@NonNull String msg);
    }

    /** What to ask and how to read the answer; parseResult returns null when the answer is unusable. */
    public abstract static class UserDataRequest {

        public abstract Object parseResult(NetResponse<String> response);

        public abstract Map<String, Object> buildParams();

        @NonNull
        public abstract String getUrl();
    }

    private final Context mContext;
    private final UserDataCallback<T> mCallback;

    public BaseUserDataPresenter(Context context, UserDataCallback<T> callback) {
        mContext = context;
        mCallback = callback;
    }

    public abstract UserDataRequest createRequest();

    /** Sends the request, cancelling one still running. */
    public void load() {
        cancel();
        final UserDataRequest request = createRequest();
        Map<String, Object> params = new HashMap<>();
        if (mCallback instanceof Fragment) {
            BbMediaUser user = UserFragmentUtils.getPageUser((Fragment) mCallback);
            if (user != null && user.getUserId() != null) {
                params.put("userId", user.getUserId());
            }
        }
        Map<String, Object> own = request.buildParams();
        if (own != null) {
            params.putAll(own);
        }
        NetGo.post(request.getUrl()).addObjectParams(params).tag(this).enqueue(new StringCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(NetResponse<String> response) {
                Object result = request.parseResult(response);
                if (result == null) {
                    mCallback.onLoadDataErr(mContext.getString(R.string.users_load_failed));
                } else {
                    mCallback.onLoadDataSucc((T) result);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                mCallback.onLoadDataErr(mContext.getString(R.string.users_load_failed));
            }
        });
    }

    public void cancel() {
        NetGo.cancel(this, 0);
    }
}
