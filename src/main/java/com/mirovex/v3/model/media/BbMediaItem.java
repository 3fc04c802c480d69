package com.mirovex.v3.model.media;

import com.mirovex.ads.model.BbAdBean;
import com.mirovex.v3.model.BbVideoPlayUrl;

import java.io.Serializable;

/**
 * A video as the server sends it (read by Gson): its id, texts, cover, length, counts, an
 * optional label, its author with the signed-in user's follow state of them, and the signed-in
 * user's like state. The video-info answer adds the comment settings, the play URL and the reason
 * it was recommended; an ad video carries its ad.
 */
public class BbMediaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoId;
    String title;
    String description;
    private String cover;
    /** Seconds. */
    private int duration;
    /** Kept as the server's text; a card shows it only when it is a positive number. */
    String commentCount;
    String playCount;
    String upCount;
    String downCount;
    String shareCount;
    /** The signed-in user's like (1) or dislike (2) of the video; 0 neither. */
    int upDownState;
    /** Seconds since 1970. */
    private long createdAt;
    private BbMediaLabel labelInfo;
    private BbMediaUser user;
    private CommentConfig commentConfig;
    private CommentInfo commentInfo;
    private StateInfo stateInfo;
    private BbVideoPlayUrl videoPlayUrl;
    private RecommendInfo recommendInfo;
    private BbAdBean ad;
    /** Where the video was opened from, set by the player. */
    private transient int source;
    private transient String impressionId;
    private transient String channelId;

    public String getMediaId() {
        return videoId;
    }

    public String getCoverUrl() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public BbMediaBasic getBasic() {
        return new BbMediaBasic(this);
    }

    public BbMediaStat getStat() {
        return new BbMediaStat(this);
    }

    public BbMediaLabel getLabelInfo() {
        return labelInfo;
    }

    /** The author. */
    public BbMediaUser getUser() {
        return user;
    }

    /** The signed-in user's follow of the author and like state of the video. */
    public BbMediaUserState getUserState() {
        return new BbMediaUserState(this);
    }

    public long getUploadTime() {
        return createdAt;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public StateInfo getStateInfo() {
        return stateInfo;
    }

    public BbVideoPlayUrl getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    /** The ad of an ad video; null for any other video. */
    public BbAdBean getAdBean() {
        return ad;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /** How the video's comment box reads: its hint, and status 0 open, else closed. */
    public static class CommentConfig implements Serializable {
        private String hint;
        private int status;

        public String getHint() {
            return hint;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class CommentInfo implements Serializable {
        private boolean disabled;
        private String commentNum;

        public boolean isDisabled() {
            return disabled;
        }

        public String getCommentNum() {
            return commentNum;
        }
    }

    /** A state the video is in (enabled; type 1 active) with its value. */
    public static class StateInfo implements Serializable {
        private boolean enabled;
        private int type;
        private String value;

        public boolean isEnabled() {
            return enabled;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    public static class RecommendInfo implements Serializable {
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
