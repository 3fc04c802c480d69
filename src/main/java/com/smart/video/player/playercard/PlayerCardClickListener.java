package com.smart.video.player.playercard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.smart.video.R;
import com.smart.video.biz.card.CardClickListener;
import com.smart.video.biz.card.CardItemView;

import java.util.ArrayList;
import java.util.List;

import account.UserManager;

/**
 * Clicks on the player's comment rows. A tap picks the row (onItemClick) and starts a reply to it
 * (onReplyClick). A long press opens the row's menu: copy (the text goes to the clipboard), delete
 * (only on one's own comments, not on reply rows) and report; the swipe of the page is held while
 * the menu shows. Subclasses act in the hooks.
 */
public class PlayerCardClickListener implements CardClickListener<CardDataItemForPlayer, PlayerCardView> {

    protected final Activity mActivity;

    public PlayerCardClickListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCardClick(CardDataItemForPlayer item, CardItemView itemView, PlayerCardView cardView) {
        onItemClick(item, itemView, cardView);
        onReplyClick(item, itemView);
    }

    @Override
    public void onCardLongClick(final CardDataItemForPlayer item, CardItemView itemView, PlayerCardView cardView) {
        final List<Integer> actions = new ArrayList<>();
        actions.add(R.string.kk_card_menu_copy);
        if (item.getItemType() != 5 && item.getCommentBean() != null && !item.getCommentBean().getIsDel()
                && UserManager.getInstance().isLoggedIn()
                && TextUtils.equals(item.getCommentBean().getUserId(), UserManager.getInstance().getUserId())) {
            actions.add(R.string.kk_card_menu_delete);
        }
        actions.add(R.string.kk_card_menu_report);
        String[] labels = new String[actions.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mActivity.getString(actions.get(i));
        }
        onInterceptSwipe(true);
        new AlertDialog.Builder(mActivity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int action = actions.get(which);
                        if (action == R.string.kk_card_menu_copy) {
                            copy(item);
                            onCopyClick(item);
                        } else if (action == R.string.kk_card_menu_delete) {
                            onDeleteClick(item);
                        } else {
                            onReportClick(item);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onInterceptSwipe(false);
                    }
                })
                .show();
    }

    private void copy(CardDataItemForPlayer item) {
        CharSequence text = item.getItemType() == 5 ? item.getReplyBean().getComment()
                : item.getContent() != null ? item.getContent()
                : item.getCommentBean() != null ? item.getCommentBean().getComment() : null;
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", text == null ? "" : text));
    }

    protected void onItemClick(CardDataItemForPlayer item, CardItemView cardItemView, PlayerCardView cardView) {
    }

    protected void onReplyClick(CardDataItemForPlayer item, CardItemView cardItemView) {
    }

    protected void onDeleteClick(CardDataItemForPlayer item) {
    }

    protected void onCopyClick(CardDataItemForPlayer item) {
    }

    protected void onReportClick(CardDataItemForPlayer item) {
    }

    /** True while a row holds the gesture, so the page must not swipe away. */
    protected void onInterceptSwipe(boolean intercept) {
    }

    /** For a page that has a comment detail view; the rows here do not ask for it. */
    protected void onDetailClick(CardDataItemForPlayer item) {
    }
}
