package com.smart.video.player.playercard;

import com.smart.video.biz.card.CardDataItem;
import com.smart.video.biz.model.CommentBean;
import com.smart.video.biz.model.ReplyBean;

/**
 * A row of the player's comment list. Type 2: a top-level comment; 5: a reply (its comment bean is
 * the top-level comment it hangs under, its reply bean the reply); 7: a comment sent from this page
 * at a level other than 1.
 */
public class CardDataItemForPlayer extends CardDataItem {

    private CommentBean commentBean;
    private ReplyBean replyBean;
    /** The text the row shows in place of the bean's, when set. */
    private CharSequence content;

    public CardDataItemForPlayer(int itemType) {
        super(itemType);
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public ReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(ReplyBean replyBean) {
        this.replyBean = replyBean;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }
}
