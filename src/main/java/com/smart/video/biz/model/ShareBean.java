package com.smart.video.biz.model;

/**
 * What is shared and how: filled by the caller (fields, or the chained setters), read by the
 * share sheet to choose its rows, and given the chosen target's code in shareWay.
 * The sheet's rows come from shareType, isMineVideo and from; the show flags are carried as the
 * caller set them.
 */
public class ShareBean {
    /** 0 a video, 2 a user's page */
    public int shareType;
    /** the signed-in user's own video: it may be deleted, and is not reported */
    public boolean isMineVideo;
    /** the statistics source of the share (10 hides the delete entry) */
    public int from;
    /** the chosen target's code (see ShareItem), written by the share sheet */
    public int shareWay;
    /** the shared item's id: a video id, or a user id for a user's page */
    public String shareId;
    public String shareTitle;
    /** the video file that "save the video" downloads */
    public String downloadUrl;
    public String userId;
    public String imageUrl;
    public String content;
    public int platform;
    public boolean showCopyLink;
    public boolean showReport;
    public boolean showDelete;
    public boolean showFavorite;
    public boolean showDownload;
    public boolean showQrCode;

    public ShareBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ShareBean setSourceId(String sourceId) {
        this.shareId = sourceId;
        return this;
    }

    public ShareBean setTitle(String title) {
        this.shareTitle = title;
        return this;
    }

    public ShareBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareBean setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareBean setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareBean setStatisticsSource(int from) {
        this.from = from;
        return this;
    }

    public ShareBean setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public ShareBean setShowCopyLink(boolean show) {
        this.showCopyLink = show;
        return this;
    }

    public ShareBean setShowReport(boolean show) {
        this.showReport = show;
        return this;
    }

    public ShareBean setShowDelete(boolean show) {
        this.showDelete = show;
        return this;
    }

    public ShareBean setShowFavorite(boolean show) {
        this.showFavorite = show;
        return this;
    }

    public ShareBean setShowDownload(boolean show) {
        this.showDownload = show;
        return this;
    }

    public ShareBean setShowQrCode(boolean show) {
        this.showQrCode = show;
        return this;
    }
}
