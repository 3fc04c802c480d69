package com.smart.video.player.comment;

import android.support.annotation.Nullable;

import com.smart.video.biz.model.CommentBean;
import com.smart.video.player.playercard.CardDataItemForPlayer;

import java.util.List;

public interface CommentContract {

    /** What the presenter tells the comment page. */
    interface CommentView {

        void onLoadStart(boolean refresh, String cursor, boolean cleanCache);

        /** One page of rows; on the last page onNoMoreData comes first. */
        void onDataLoaded(List<CardDataItemForPlayer> items, String cursor, boolean isCache);

        void onItemChanged(CardDataItemForPlayer item);

        void onLoadFailed();

        void onNoMoreData();

        void onOperationResult(String cmtId, int state, boolean success);

        /** A refused send gives success false and a bean that holds the server's message. */
        void onCommentSent(@Nullable CommentBean comment, @Nullable String cmtId, boolean success, int level);

        void onCommentDeleted(CardDataItemForPlayer item, boolean success, int reason);
    }
}
