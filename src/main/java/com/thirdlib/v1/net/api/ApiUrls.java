/*
 * A single API path constant, given as a path with no host.
 */
package com.thirdlib.v1.net.api;

public class ApiUrls {
    public static final String INDEX_PAGE_URL = "/feed/index";
}
