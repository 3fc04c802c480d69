/*
 * Three more API paths, each written as a path with a leading slash and no host.
 */
package com.thirdlib.v1.net;

public class NetConstants {

    public static class ApiUrls {
        public static final String FOLLOW_LIST_URL = "/feed/follow";
        public static final String USER_INFO_URL = "/user/info";
        public static final String VIDEO_PLAY_URL = "/video/playurl";
    }
}
