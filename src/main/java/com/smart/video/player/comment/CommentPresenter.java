package com.smart.video.player.comment;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.thirdlib.v1.net.NetConfig;

import com.smart.video.biz.model.CommentBean;
import com.smart.video.biz.model.ReplyBean;
import com.smart.video.player.playercard.CardDataItemForPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * Loads, sends and deletes the comments of one video through the API server and tells the view.
 * The list pages by the cursor the server returns ("" at the end).
 */
public class CommentPresenter {

    private static final Gson GSON = new Gson();

    private final CommentContract.CommentView mView;
    /** Tags the list requests, so that a change of video drops a page still on its way. */
    private final Object mListTag = new Object();
    private String mVideoId;
    private String mFrom;
    /** Where the next page starts; "" for the first page. */
    private String mCursor = "";
    /** The comment picked for a reply; the sent reply shows it under its own text. */
    private CommentBean mReplyTo;

    CommentPresenter(CommentContract.CommentView view) {
        mView = view;
    }

    public void setVideo(String videoId, String from, boolean changed) {
        mVideoId = videoId;
        mFrom = from;
        if (changed) {
            NetGo.cancel(mListTag, 0);
            mCursor = "";
        }
    }

    /** Loads the next page, or the first one when refresh is true. */
    public PostRequest loadComments(boolean refresh) {
        if (refresh) {
            mCursor = "";
        }
        mView.onLoadStart(refresh, mCursor, refresh);
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", mVideoId);
        params.put("cursor", mCursor);
        params.put("from", mFrom);
        return post(NetConfig.ApiUrls.COMMENT_LIST, params, mListTag, new Answer() {
            @Override
            public void onAnswer(@Nullable JsonObject json) {
                if (!isOk(json)) {
                    mView.onLoadFailed();
                    return;
                }
                CommentPage page = GSON.fromJson(json.get("data"), CommentPage.class);
                List<CardDataItemForPlayer> items = new ArrayList<>();
                for (CommentBean comment : page.comments) {
                    CardDataItemForPlayer item = new CardDataItemForPlayer(2);
                    item.setCommentBean(comment);
                    items.add(item);
                    if (comment.getReplies() != null) {
                        for (ReplyBean reply : comment.getReplies()) {
                            CardDataItemForPlayer replyItem = new CardDataItemForPlayer(5);
                            replyItem.setCommentBean(comment);
                            replyItem.setReplyBean(reply);
                            items.add(replyItem);
                        }
                    }
                }
                mCursor = page.cursor;
                if (TextUtils.isEmpty(page.cursor)) {
                    mView.onNoMoreData();
                }
                mView.onDataLoaded(items, page.cursor, false);
            }
        });
    }

    /** Remembers the comment the user picked to answer. */
    public void onReply(CommentBean comment, int position) {
        mReplyTo = comment;
    }

    /**
     * Sends a comment; replyCmtId is "" for a top-level comment, else the encoded id of the comment
     * it answers. replyTo is the comment answered; null takes the one picked by onReply.
     */
    public PostRequest sendComment(@Nullable CommentBean replyTo, String replyCmtId, String text, final int level) {
        final CommentBean answered = TextUtils.isEmpty(replyCmtId) ? null : replyTo != null ? replyTo : mReplyTo;
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", mVideoId);
        params.put("replyCmtId", replyCmtId);
        params.put("comment", text);
        params.put("level", level);
        return post(NetConfig.ApiUrls.COMMENT_SEND, params, this, new Answer() {
            @Override
            public void onAnswer(@Nullable JsonObject json) {
                if (json == null) {
                    mView.onCommentSent(null, null, false, level);
                } else if (!isOk(json)) {
                    mView.onCommentSent(GSON.fromJson(json, CommentBean.class), null, false, level);
                } else {
                    CommentBean comment = GSON.fromJson(json.get("data"), CommentBean.class);
                    comment.setReplyComment(answered);
                    mView.onCommentSent(comment, comment.getCmtId(), true, level);
                }
            }
        });
    }

    public void deleteComment(final CardDataItemForPlayer item, final int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmtId", item.getCommentBean().getCmtId());
        params.put("type", type);
        post(NetConfig.ApiUrls.COMMENT_DELETE, params, this, new Answer() {
            @Override
            public void onAnswer(@Nullable JsonObject json) {
                mView.onCommentDeleted(item, isOk(json), type);
            }
        });
    }

    private static boolean isOk(@Nullable JsonObject json) {
        return json != null && json.has("code") && json.get("code").getAsInt() == 0;
    }

    private PostRequest post(String url, Map<String, Object> params, Object tag, final Answer answer) {
        PostRequest request = NetGo.post(url).addObjectParams(params).tag(tag);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                JsonObject json;
                try {
                    json = JsonParser.parseString(response.getBody()).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    json = null;
                }
                answer.onAnswer(json);
            }

            @Override
            public void onFailure(NetException exception) {
                answer.onAnswer(null);
            }
        });
        return request;
    }

    /** The server's answer; null when it could not be had. */
    private interface Answer {
        void onAnswer(@Nullable JsonObject json);
    }

    private static class CommentPage {
        List<CommentBean> comments;
        String cursor;
    }
}
