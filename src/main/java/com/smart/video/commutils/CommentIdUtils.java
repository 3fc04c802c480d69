package com.smart.video.commutils;

import android.util.Base64;

import java.nio.charset.Charset;

public class CommentIdUtils {

    /** A comment id as the send API takes it: URL-safe Base64 of its UTF-8 bytes, unpadded. */
    public static String encode(String cmtId) {
        return Base64.encodeToString(cmtId.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
