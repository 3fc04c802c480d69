/*
 * Shows one user as a card row: avatar, nickname and a follow button whose label and background
 * both come from the item's followed flag. Clicks on the row or on the button are turned into card
 * events with sendCardEvent.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acos.player.R;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.mirovex.v3.model.media.BbMediaUser;

import imageloader.ImageLoader;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * A user row (layout tt_user_card_item): avatar, name and a follow button that shows whether the
 * signed-in user follows them. A tap on the button sends FOLLOW, elsewhere OPEN_USER.
 */
public class UserCardItemView extends CardItemView implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mFollow;

    public UserCardItemView(Context context) {
        super(context);
    }

    public UserCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.tt_user_card_item;
    }

    @Override
    protected void initViews() {
        mAvatar = findViewById(R.id.user_card_avatar);
        mName = findViewById(R.id.user_card_name);
        mFollow = findViewById(R.id.user_card_follow);
        // The row and the follow button share this one listener, so onClick tells them apart by
        // which view was tapped.
        setOnClickListener(this);
        mFollow.setOnClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        BbMediaUser user = item.getMediaUser();
        mName.setText(StringUtils.maskNull(user.getNickName()));
        ImageLoader.getInstance().loadImage(getContext(), mAvatar, user.getAvatar(), R.drawable.users_avatar_placeholder);
        // The label and the background below read the same flag, so they always agree; the button
        // changes only when bindData runs again.
        mFollow.setText(item.isFollowed() ? R.string.users_followed : R.string.users_follow);
        mFollow.setBackgroundResource(item.isFollowed() ? R.drawable.users_followed_bg : R.drawable.users_follow_bg);
    }

    @Override
    public void onClick(View v) {
        // A tap on mFollow sends FOLLOW; a tap on any other part of the row sends OPEN_USER.
        sendCardEvent(v == mFollow ? CardEvent.FOLLOW : CardEvent.OPEN_USER);
    }
}
