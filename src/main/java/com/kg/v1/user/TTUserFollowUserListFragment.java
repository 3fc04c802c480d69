/*
 * Shows the list of users a given user follows, with a back button and an optional search button
 * in the title bar. The user arrives as a Serializable under "paramsForUser" in the fragment
 * arguments and is written back under the same key on save. Subclasses change behaviour through
 * isFanList and isShowAddFriend, which TTUserFanListFragment overrides. An UpdateFollow received
 * while this is the current user's page only sets a flag, and the list refreshes on the next
 * onResume. Requests send sort and pageToken to USER_FOLLOWS, and the next token is taken from the
 * response.
 */
package com.kg.v1.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acos.player.R;
import com.mirovex.v1.model.UserListData;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.recyclerview.LLinearLayoutManager;
import com.pelteno.view.Tips;
import com.kg.v1.base.BaseListFragment;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.base.BaseUserDataPresenter;
import com.kg.v1.friends.user.base.UserFragmentUtils;
import com.thirdlib.v1.net.NetConfig;

import parser.CardDataFactory;

import statistics.Analytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

@Keep
public class TTUserFollowUserListFragment extends BaseListFragment<BaseListFragment.ListResult> implements View.OnClickListener {
    /**
     * Kept as a field so subclasses can change the title after initViews.
     */
    protected TextView mTitleView;

    /**
     * Set by onFollowEvent and cleared in onResume just before refreshing.
     */
    protected boolean mIsNeedRefresh = false;

    protected BbMediaUser mBbMediaUser;


    /**
     * Events for pages that do not pass UserFragmentUtils.isCurrentUserPage are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(UpdateFollow event) {
        if(UserFragmentUtils.isCurrentUserPage(this)) {
            mIsNeedRefresh = true;
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.tt_simple_list_view_with_nav;
    }

    @Override
    public void onClick(View v) {
       if(v.getId() == R.id.title_back_img) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }else if(v.getId() == R.id.title_more_tx) {
           BBFeedPlayerManager.getInstance().startSearch(getActivity(), String.valueOf(69));
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        View backImgView = view.findViewById(R.id.title_back_img);
        backImgView.setVisibility(View.VISIBLE);
        backImgView.setOnClickListener(this);
        mTitleView = view.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(R.string.kg_my_followers);
        // The search button is set up only when isShowAddFriend returns true. It stays hidden
        // otherwise.
        if (isShowAddFriend()) {
            ImageView moreImgView = view.findViewById(R.id.title_more_tx);
            moreImgView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = moreImgView.getLayoutParams();
            // The 13dp right margin is applied only when the button sits in a RelativeLayout.
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).rightMargin = UIUtils.dipToPx(getContext(), 13);
            }
            moreImgView.setLayoutParams(layoutParams);
            moreImgView.setImageResource(R.mipmap.poly_v2_home_search_dmodel);
            moreImgView.setOnClickListener(this);
        }


    }

    public boolean isShowAddFriend() {
        return true;
    }



    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LLinearLayoutManager(getContext());
    }


    @Override
    public void onShowEmptyListUi() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.NoDataTip_Follow, getResources().getString(R.string.tv_no_follow_tip));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        Serializable s = IntentUtils.getSerializableExtra(bundle, "paramsForUser");
        if (savedInstanceState != null) {
            s = IntentUtils.getSerializableExtra(bundle, "paramsForUser");
        }
        if (s != null && s instanceof BbMediaUser) {
            mBbMediaUser = (BbMediaUser) s;
        }
        // Without a user no page-show event is logged. The user id goes through maskNull before
        // being sent.
        if (mBbMediaUser != null) {
            if (isFanList()) {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("uid", StringUtils.maskNull(mBbMediaUser.getUserId()));
                Analytics.onEvent("myFans_page_show", eventParams);
            } else {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("uid", StringUtils.maskNull(mBbMediaUser.getUserId()));
                Analytics.onEvent("myFollowed_page_show", eventParams);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first means later resumes do not refresh again until another follow
        // event arrives.
        if(mIsNeedRefresh) {
            mIsNeedRefresh = false;
            onRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mBbMediaUser != null) {
            outState.putSerializable("paramsForUser", mBbMediaUser);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered for each created view and unregistered in onDestroyView, so events arrive
        // only while a view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public boolean isFanList() {
        return false;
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
                                // Type 5 here, where the fan list uses 6.
                                List<CardDataItemForMain> userCards = CardDataFactory.buildUserCardList(userListData.getUsers(), 5);
                                // A null card list becomes an empty list, so dataList is never
                                // null when user data was parsed.
                                result.dataList = userCards == null ? new ArrayList<>() : userCards;
                                result.nextPageToken = userListData.getNextPageToken();
                            }
                        }
                        return result;
                    }

                    @Override
                    public Map<String, Object> buildParams() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sort", "pulishTime");
                        // The stored token is sent only when loading more and a token exists.
                        // Otherwise an empty pageToken is sent.
                        if (TTUserFollowUserListFragment.this.mIsLoadMore && TTUserFollowUserListFragment.this.getPageToken() != null) {
                            map.put("pageToken", TTUserFollowUserListFragment.this.mPageToken);
                        } else {
                            map.put("pageToken", "");
                        }
                        return map;
                    }

                    @Override
                    public
                    @NonNull
                    String getUrl() {
                        return NetConfig.UserApiUrls.USER_FOLLOWS;
                    }
                };
            }
        };
    }

    @Override
    protected void handleMessageImpl(Message msg) {

    }


}
