package com.thirdlib.v1.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server's address and the app's API paths. The address is a setting: the system property
 * {@code api.base.url}, else the default in acos.properties. Paths are resolved against it by NetGo.
 */
public class NetConfig {

    private static final Properties DEFAULTS = new Properties();

    static {
        try (InputStream in = NetConfig.class.getResourceAsStream("/acos.properties")) {
            if (in != null) {
                DEFAULTS.load(in);
            }
        } catch (IOException ignored) {
        }
    }

    /** A setting: the system property of that name, else the shipped default. */
    public static String getSetting(String name) {
        return System.getProperty(name, DEFAULTS.getProperty(name));
    }

    public static String getBaseUrl() {
        return getSetting("api.base.url");
    }

    public static class ApiUrls {
        public static final String USER_FANS = "/user/fans";
        public static final String SEARCH = "/search";
        public static final String LOGIN = "/user/login";
        public static final String FOLLOW = "/user/follow";
        /** Publishing: a multipart POST of a new video's cover and video files. */
        public static final String VIDEO_UPLOAD = "/video/upload";
        public static final String RED_PACKET_CONFIG = "/redpacket/config";
        public static final String COMMENT_LIST = "/comment/list";
        public static final String COMMENT_SEND = "/comment/send";
        public static final String COMMENT_DELETE = "/comment/delete";
        public static final String COMMENT_REPORT = "/comment/report";
        /** Sharing: the page a share link opens ({@code type}, {@code id}). */
        public static final String SHARE_PAGE = "/share/page";
        /** The signed-in user deletes one of their videos ({@code videoId}). */
        public static final String VIDEO_DELETE = "/video/delete";
        /** Reports a video ({@code videoId}). */
        public static final String VIDEO_REPORT = "/video/report";
        /** Users the signed-in user might follow (the follow tab when they follow nobody). */
        public static final String USER_RECOMMEND = "/user/recommend";
        /** A user's videos and the videos they liked ({@code userId}, {@code page}). */
        public static final String USER_VIDEOS = "/user/videos";
        public static final String USER_LIKED = "/user/liked";
        /** The videos recommended for a video ({@code videoId}). */
        public static final String VIDEO_RECOMMEND = "/video/recommend";
        /** The signed-in user likes ({@code op} 1), dislikes (2) or un-likes (-1) a video ({@code videoId}). */
        public static final String VIDEO_UP_DOWN = "/video/updown";
    }

    public static class UserApiUrls {
        public static final String USER_FOLLOWS = "/user/follows";
    }
}
