package com.smart.video.player.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.video.biz.card.CardAdapter;
import com.smart.video.biz.card.CardClickListener;
import com.smart.video.player.playercard.CardDataItemForPlayer;
import com.smart.video.player.playercard.PlayerCardView;

import java.util.HashSet;
import java.util.Set;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * Base of the player's list pages: inflates the page's layout, binds its views (ButterKnife),
 * builds the card adapter with the page's click listener, and drops the page's requests when its
 * view goes. When the list's last item comes into view, the next page is asked for (onLoadMore).
 */
public abstract class PlayerBaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected CardAdapter<CardDataItemForPlayer, PlayerCardView> mCardAdapter;
    private Unbinder mUnbinder;
    private final Set<Object> mRequestTags = new HashSet<>();

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void setAdapter(CardAdapter<CardDataItemForPlayer, PlayerCardView> adapter);

    protected abstract CardClickListener<CardDataItemForPlayer, PlayerCardView> createClickListener();

    public abstract void onLoadMore();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        final CardClickListener<CardDataItemForPlayer, PlayerCardView> clickListener = createClickListener();
        mCardAdapter = new CardAdapter<CardDataItemForPlayer, PlayerCardView>() {
            @Override
            protected PlayerCardView createCardView(Context context, int itemType) {
                return new PlayerCardView(context, itemType, clickListener);
            }
        };
        setAdapter(mCardAdapter);
        initView(view);
        return view;
    }

    /** Keeps a request the page started, so that it is dropped when the view goes. */
    protected void loadData(PostRequest request) {
        mRequestTags.add(request.getTag());
    }

    /** The list's last item came into view. */
    public void onLastItemVisible() {
        onLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Object tag : mRequestTags) {
            NetGo.cancel(tag, 0);
        }
        mRequestTags.clear();
        mUnbinder.unbind();
    }
}
