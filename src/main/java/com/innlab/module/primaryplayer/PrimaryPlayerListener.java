package com.innlab.module.primaryplayer;

import com.innlab.simpleplayer.PlayerDetailsCooperation;
import com.innlab.view.RefreshListView;
import com.kg.v1.player.model.VideoModel;

/**
 * What the player tells the details page under it.
 */
public interface PrimaryPlayerListener {

    /** A comment (by id) is to be shown once the comments are. */
    void setCommentDetailIdShowLater(String commentDetailIdShowLater);

    void checkCommentPosition();

    /** The ad video's landing page is to be shown. */
    void onShowAdWebView();

    /**
     * Another video plays: the page loads its details.
     *
     * @param isAuto the next video (auto-play), else the one now playing
     */
    void resetAndGetNewContent(boolean isAuto);

    /** The player's state changed; 6: the player stopped, and the page lets its video go. */
    void onPlayerStatusChange(int status);

    /** Shows the loading state unless the page already holds this video; true when it must load. */
    boolean showVideoInfoLoading(VideoModel videoModel);

    void setPlayerDetailsCooperation(PlayerDetailsCooperation playerDetailsCooperation);

    /** Whether the page lets the player go on to the next video when one ends. */
    boolean allowAutoPlayNextVideo();

    /** The back key: true when the page used it. */
    boolean keyBack();

    void bindRefreshListPullListener(RefreshListView.PullDownListener listener);

    void onShowOrHidePlayerDetails(boolean isShow);

    void onHideComment();

    /** The player goes away. */
    void onDismiss();

    void onShareViewHide();
}
