/*
 * Holds one video's identity and attributes for the player. The id is fixed at construction, and
 * everything else comes in through setters, so a model built from an id alone has null strings,
 * zero numbers and a null media item until someone fills them in. The video type starts as Video
 * and changes only through setAdBean, which switches it to ADVideo. Impression, channel, media
 * type and card type are fixed answers rather than stored state. The favourite flag and count are
 * public fields that callers read and write directly.
 */
package com.kg.v1.player.model;

import com.kg.v1.card.CardType;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * A video as the player plays it: built from the card that was tapped (BaseCardAdapter
 * createVideoModel), or from an id alone, and brought up to date by the details page with the
 * server's video info.
 */
public class VideoModel {

    /**
     * The only value set in the constructor and never changed; the constructor does not check it,
     * so it may be null.
     */
    private final String videoId;
    private String title;
    private int source;
    /**
     * Defaults to Video, so any model that never receives an ad plays as a regular video.
     */
    private VideoType videoType = VideoType.Video;
    private BbAdBean adBean;
    private BbMediaItem mediaItem;
    private boolean redPacketVideo;
    private String recType;
    private String recommendReason;
    private int cardIndex;
    private String playNum;
    private String commentNum;
    private String userId;
    private String userName;
    private boolean followState;
    private boolean mediaFollowState;
    private long uploadTime;
    private String upNum;
    private String downNum;
    private String shareNum;
    private boolean stateEnabled;
    private boolean stateActive;
    private String stateValue;
    private String definition;
    private long fileSize;
    /** Seconds. */
    private int duration;
    private String playUrl;
    private String backupUrl;
    private long expireTime;

    /**
     * These are public and have no accessors, so callers change them directly and nothing here
     * keeps the flag and the count consistent.
     */
    public boolean favorite;
    public String favoriteNum;

    public VideoModel(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Where the video was opened from. */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public BbAdBean getAdBean() {
        return adBean;
    }

    /** An ad's video: its type becomes ADVideo. */
    public void setAdBean(BbAdBean adBean) {
        this.adBean = adBean;
        // Passing null still sets ADVideo, so the type records that this call was made, not
        // whether an ad is present. Nothing here sets the type back to Video.
        this.videoType = VideoType.ADVideo;
    }

    /** The item the model was built from; null when built from an id alone. */
    public BbMediaItem getMediaItem() {
        return mediaItem;
    }

    /**
     * Stored as given: the title, counts and URLs are set through their own setters and are not
     * derived from this item.
     */
    public void setMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /** The feed impression and channel the video was shown in; this app's feeds send none. */
    public String getImpressionId() {
        return null;
    }

    public String getChannelId() {
        return null;
    }

    /** -1: not known. */
    public int getMediaType() {
        return -1;
    }

    public int getCardType() {
        // Returns Video whatever videoType holds, so even an ad model reports a video card.
        return CardType.Video;
    }

    public boolean isRedPacketVideo() {
        return redPacketVideo;
    }

    public void setRedPacketVideo(boolean redPacketVideo) {
        this.redPacketVideo = redPacketVideo;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFollowState(boolean followState) {
        this.followState = followState;
    }

    public void setMediaFollowState(boolean mediaFollowState) {
        this.mediaFollowState = mediaFollowState;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public boolean isStateEnabled() {
        return stateEnabled;
    }

    public void setStateEnabled(boolean stateEnabled) {
        this.stateEnabled = stateEnabled;
    }

    public void setStateActive(boolean stateActive) {
        this.stateActive = stateActive;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Zero until setDuration is called, which is the case for a model built from an id alone.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
