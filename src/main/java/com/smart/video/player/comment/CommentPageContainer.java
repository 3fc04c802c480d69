package com.smart.video.player.comment;

import com.smart.video.player.playercard.CardDataItemForPlayer;

/**
 * A parent fragment that can show a comment's detail view.
 */
public interface CommentPageContainer {

    void showCommentDetail(CardDataItemForPlayer item, String videoId, String videoImg);
}
