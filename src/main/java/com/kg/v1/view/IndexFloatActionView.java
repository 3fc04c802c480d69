package com.kg.v1.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.kg.v1.model.RedPacketNode;
import com.kg.v1.redpacket.RedPacketEntranceDialogActivity;

import account.UserManager;
import imageloader.ImageLoader;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * The float button at the home page's corner: it shows a red-packet node's image (the node is
 * its tag), and a tap opens the node's red-packet popup, from the home page (1), of type 2 (open
 * the red packet's page) for a signed-in user, else 1 (sign in first).
 */
public class IndexFloatActionView extends ImageView implements View.OnClickListener {

    public static final int FROM_INDEX = 1;

    public IndexFloatActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** Shows the node; null hides the view. */
    public void showNode(RedPacketNode node) {
        setTag(node);
        setVisibility(node == null ? GONE : VISIBLE);
        if (node != null) {
            ImageLoader.getInstance().loadImage(getContext(), this, node.getImageUrl(), 0);
        }
    }

    /** Shows the view's own next content: it has none besides red-packet nodes, so it hides. */
    public void showNextNode() {
        showNode(null);
    }

    @Override
    public void onClick(View v) {
        if (getTag() instanceof RedPacketNode) {
            Intent intent = new Intent(getContext(), RedPacketEntranceDialogActivity.class);
            intent.putExtra(RedPacketEntranceDialogActivity.EXTRA_FROM, FROM_INDEX);
            intent.putExtra(RedPacketEntranceDialogActivity.EXTRA_TYPE, UserManager.getInstance().isLoggedIn() ? 2 : 1);
            intent.putExtra(RedPacketEntranceDialogActivity.EXTRA_DATA, (RedPacketNode) getTag());
            IntentUtils.safeStartActivity(getContext(), intent);
        }
    }
}
