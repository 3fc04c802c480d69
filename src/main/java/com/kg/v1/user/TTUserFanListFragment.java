/*
 * Shows a user's fans by reusing the follow-list screen with a different title and empty-state
 * tip. The search button is hidden, and follow events are ignored, so no refresh is triggered.
 * isFanList returning true switches the parent's page-show event to "myFans_page_show". Paging
 * uses a numeric "page" parameter with a size of 30 against USER_FANS instead of the parent's
 * string pageToken. Cards are built with type 6 instead of the parent's 5.
 */
package com.kg.v1.user;

import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;

import com.acos.player.R;
import com.mirovex.v1.model.UserListData;
import com.pelteno.view.Tips;
import com.kg.v1.base.BaseListFragment;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.base.BaseUserDataPresenter;
import com.thirdlib.v1.net.NetConfig;

import parser.CardDataFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.model.NetResponse;

@Keep
public class TTUserFanListFragment extends TTUserFollowUserListFragment {

    /**
     * 覆盖 TTUserFollowUserListFragment 处理
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(UpdateFollow event) {

    }

    /**
     * Returning false keeps the title bar's search button hidden in the parent's initViews.
     */
    @Override
    public boolean isShowAddFriend() {
        return false;
    }

    @Override
    public boolean isFanList() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Replaces the title the parent just set.
        mTitleView.setText(R.string.tv_mine_fans);
    }

    @Override
    protected void handleMessageImpl(Message message) {

    }


    @Override
    public void onShowEmptyListUi() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.NOData_Tip_NO_FANS, getResources().getString(R.string.tv_no_has_fans_tip));
        }
    }


    @Override
    protected BaseUserDataPresenter onAttachListDataPresent() {
        return new BaseUserDataPresenter(getContext(), this) {
            @Override
            public UserDataRequest createRequest() {
                return new UserDataRequest() {

                    @Override
                    public Object parseResult(NetResponse response) {
                        return parseListResult(response);
                    }

                    public BaseListFragment.ListResult parseListResult(NetResponse<String> response) {
                        BaseListFragment.ListResult result = new BaseListFragment.ListResult();
                        if (response != null && response.getBody() != null) {
                            UserListData userListData = CardDataFactory.parseUserList(response.getBody());
                            if (userListData != null) {
                                // An empty user list becomes a new empty list. A null or non-empty
                                // user list goes to buildUserCardList with type 6.
                                result.dataList = userListData.getUsers() != null && userListData.getUsers().size() <= 0 ?
                                        new ArrayList<>() : CardDataFactory.buildUserCardList(userListData.getUsers(), 6);
                                // mPageToken must hold a decimal integer or parseInt throws. On
                                // refresh it resets to "1", and the next token is the current page
                                // plus one, so "1" gives "2".
                                if (TTUserFanListFragment.this.mIsRefresh) {
                                    TTUserFanListFragment.this.mPageToken = "1";
                                }
                                result.nextPageToken = String.valueOf((Integer.parseInt(TTUserFanListFragment.this.mPageToken) + 1));

                            }
                        }
                        return result;
                    }

                    @Override
                    public Map<String, Object> buildParams() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        String pageToken = TTUserFanListFragment.this.getPageToken();
                        // The page restarts at 1 unless this is a load-more with a token present.
                        // A refresh sends page=1, and a load-more sends the stored page number.
                        if (!TTUserFanListFragment.this.mIsLoadMore || pageToken == null) {
                            TTUserFanListFragment.this.mPageToken = "1";
                        }
                        if (TTUserFanListFragment.this.mPageToken != null) {
                            map.put("page", Integer.parseInt(TTUserFanListFragment.this.mPageToken));
                        }
                        // Each request asks for 30 fans per page.
                        map.put("size", 30);
                        return map;
                    }

                    @Override
                    public
                    @NonNull
                    String getUrl() {
                        return NetConfig.ApiUrls.USER_FANS;
                    }
                };
            }
        };
    }

}
