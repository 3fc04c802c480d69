/*
 * A single API path constant, given as a path with no host.
 */
package com.thirdlib.v1.net.api;

public class BBApi {
    public static final String VIDEO_INFO_URL = "/video/info";
}
