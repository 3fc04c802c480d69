package com.kg.v1.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.view.CardItemView;
import com.yixia.upload.entities.VSUploadEntity;

import java.util.List;

import parser.CardDataFactory;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * The friends feeds' shared parts.
 */
public class FriendFeedFragmentV3 {

    /**
     * The answer of the play-URL request of a published upload (data {"videos": [video]}): the
     * upload's card (key "file://" + its file) takes the server's video, and its view on screen
     * shows it. A failed request leaves the card as it is.
     */
    public static class UploadPlayUrlCallback extends StringCallback {

        private final VSUploadEntity mUpload;
        private final CardAdapter mCardAdapter;
        private final RecyclerView mListView;

        public UploadPlayUrlCallback(VSUploadEntity upload, CardAdapter cardAdapter, RecyclerView listView) {
            mUpload = upload;
            mCardAdapter = cardAdapter;
            mListView = listView;
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            List<CardDataItemForMain> videos = CardDataFactory.parseSearchResult(response.getBody());
            CardDataItemForMain card = mCardAdapter.findItem("file://" + mUpload.getFilePath());
            if (videos == null || videos.isEmpty() || card == null) {
                return;
            }
            card.setMediaItem(videos.get(0).getMediaItem());
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View child = mListView.getChildAt(i);
                if (child instanceof CardItemView && ((CardItemView) child).getCardDataItem() == card) {
                    ((CardItemView) child).updateView(card.getSource(), card);
                }
            }
        }

        @Override
        public void onFailure(NetException exception) {
        }
    }
}
