package com.kg.v1.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acos.player.R;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.friends.user.base.UserFragmentUtils;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.recyclerview.view.ScrollableHelper.ScrollableContainer;
import com.pelteno.view.Tips;
import com.thirdlib.v1.net.NetConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import parser.CardDataFactory;

/**
 * A user's videos (the "paramsForUser" argument) as video cards, in a tab of the user's page,
 * whose header scrolls away with the list.
 */
public class UserVideoListFragment extends AbsCardFragmentDefaultPullToRefreshForMain implements ScrollableContainer {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // The plain card list layout (list, refresh layout, tips).
            mView = inflater.inflate(R.layout.ui_search_result, container, false);
            super.onCreateView();
        }
        return mView;
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    /** The answer {"videos": [...]} has the shape of a search page without users. */
    @Override
    protected List<CardDataItemForMain> parse(String body) {
        return CardDataFactory.parseSearchResult(body);
    }

    @Override
    public Map<String, Object> getRequestParams() {
        BbMediaUser user = UserFragmentUtils.getPageUser(this);
        return Collections.<String, Object>singletonMap("userId", user == null ? null : user.getUserId());
    }

    @Override
    public String getRequestUri() {
        return NetConfig.ApiUrls.USER_VIDEOS;
    }

    @Override
    protected CardAdapter createCardAdapter() {
        return new CardAdapter(getActivity(), new BaseCardAdapter(getActivity()));
    }

    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.NoDataTip_Video;
    }

    /** The header above takes the pull-down. */
    @Override
    protected boolean isPullModeBoth() {
        return false;
    }
}
