package com.kg.v1.share;

import android.text.TextUtils;

import com.kg.v1.player.model.VideoModel;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.smart.video.biz.model.ShareBean;

import account.UserManager;

/**
 * The share sheet's ShareBean of the player's video, or of its ad.
 */
public class ShareBeanFactory {

    /** A video (shareType 0): its id, title, cover, author and file; from the sharing page. */
    public static ShareBean createVideoShareBean(VideoModel model, int from) {
        ShareBean bean = new ShareBean();
        bean.shareType = 0;
        bean.from = from;
        if (model != null) {
            BbMediaItem item = model.getMediaItem();
            String authorId = item != null && item.getUser() != null ? item.getUser().getUserId() : null;
            bean.shareId = model.getVideoId();
            bean.shareTitle = model.getTitle();
            bean.downloadUrl = model.getPlayUrl();
            bean.imageUrl = item != null ? item.getCoverUrl() : null;
            bean.userId = authorId;
            bean.isMineVideo = authorId != null && TextUtils.equals(authorId, UserManager.getInstance().getUserId());
        }
        return bean;
    }

    /** An ad's video: the ad's title and logo, its landing page as the text; not to be saved. */
    public static ShareBean createAdShareBean(VideoModel model, int from) {
        ShareBean bean = createVideoShareBean(model, from);
        BbAdBean ad = model.getAdBean();
        bean.shareTitle = ad.getCreative_title();
        bean.imageUrl = ad.getLogo();
        bean.content = ad.getLanding_url();
        bean.downloadUrl = null;
        bean.isMineVideo = false;
        return bean;
    }
}
