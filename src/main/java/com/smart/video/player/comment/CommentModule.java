package com.smart.video.player.comment;

/**
 * Provides the comment page's presenter, bound to its view.
 */
public class CommentModule {

    private final CommentContract.CommentView mView;

    public CommentModule(CommentContract.CommentView view) {
        mView = view;
    }

    CommentPresenter providePresenter() {
        return new CommentPresenter(mView);
    }
}
