/*
 * Each row view is built for one item type, then bound by refresh to an item, which it keeps for
 * its tap and long-press handlers. Those handlers hand the kept item to the listener, so a row
 * tapped before any refresh passes null. updateState and getCardDataItem both work from that kept
 * item.
 */
package com.smart.video.player.playercard;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.biz.card.CardClickListener;
import com.smart.video.biz.card.CardDataItem;
import com.smart.video.biz.card.CardItemView;
import com.smart.video.biz.model.CommentBean;

/**
 * A row of the comment list: a comment (types 2 and 7; a sent reply shows the comment it answers
 * under its text) or a reply under a comment (type 5). A tap and a long press go to the click
 * listener.
 */
public class PlayerCardView extends LinearLayout implements CardItemView {

    private final CardClickListener<CardDataItemForPlayer, PlayerCardView> mClickListener;
    private final TextView mNameTx;
    private final TextView mContentTx;
    private final TextView mQuoteTx;
    /**
     * Set only by refresh; null until the first call.
     */
    private CardDataItemForPlayer mItem;

    public PlayerCardView(Context context, int itemType, CardClickListener<CardDataItemForPlayer, PlayerCardView> listener) {
        super(context);
        mClickListener = listener;
        setOrientation(VERTICAL);
        // The reply layout must hold the name and content views. The comment layout must also hold
        // the quote view, because refresh touches the quote only for rows that are not type 5.
        inflate(context, itemType == 5 ? R.layout.kk_player_card_reply_item : R.layout.kk_player_card_comment_item, this);
        mNameTx = findViewById(R.id.kk_card_comment_name);
        mContentTx = findViewById(R.id.kk_card_comment_content);
        mQuoteTx = findViewById(R.id.kk_card_comment_quote);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onCardClick(mItem, PlayerCardView.this, PlayerCardView.this);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mClickListener.onCardLongClick(mItem, PlayerCardView.this, PlayerCardView.this);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });
    }

    /** The row's position among the adapter's items; -1 when it is not in a list. */
    public int getPosition() {
        ViewParent parent = getParent();
        // getPositionForView counts header views, so the header count is taken off. For example,
        // position 3 under 1 header gives 2.
        return parent instanceof ListView
                ? ((ListView) parent).getPositionForView(this) - ((ListView) parent).getHeaderViewsCount() : -1;
    }

    @Override
    public void refresh(CardDataItem item) {
        mItem = (CardDataItemForPlayer) item;
        CommentBean comment = mItem.getCommentBean();
        CharSequence text;
        // Reply rows read name and text from the reply bean, because their comment bean is the
        // parent comment.
        if (mItem.getItemType() == 5) {
            mNameTx.setText(mItem.getReplyBean().getUserName());
            text = mItem.getReplyBean().getComment();
        } else {
            mNameTx.setText(comment == null ? null : comment.getNickName());
            // A deleted comment shows the fixed notice in place of its text; a null bean leaves
            // the name and text blank.
            text = comment == null ? null : comment.getIsDel()
                    ? getContext().getString(R.string.kk_player_module_comment_has_deleted) : comment.getComment();
            CommentBean quoted = comment == null ? null : comment.getReplyComment();
            // Visibility is set on every refresh, so a quote from an item this row showed before
            // does not linger.
            mQuoteTx.setVisibility(quoted == null ? GONE : VISIBLE);
            if (quoted != null) {
                // The string resource is formatted with the quoted comment's nickname first, then
                // its text.
                mQuoteTx.setText(getContext().getString(R.string.kk_card_comment_quote, quoted.getNickName(), quoted.getComment()));
            }
        }
        // The item's own content, when set, overrides the bean text, including the deleted notice
        // and the reply text.
        mContentTx.setText(mItem.getContent() != null ? mItem.getContent() : text);
    }

    @Override
    public void updateState(int what, int state) {
        // what and state are ignored; the row just redraws its kept item.
        refresh(mItem);
    }

    @Override
    public CardDataItem getCardDataItem() {
        return mItem;
    }
}
