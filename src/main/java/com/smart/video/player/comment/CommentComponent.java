package com.smart.video.player.comment;

/**
 * Hand-written component in the Dagger style: fills the {@link di.Injected} fields of the comment
 * page from its module.
 */
public class CommentComponent {

    private final CommentModule mModule;

    private CommentComponent(CommentModule module) {
        mModule = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(CommentFragment fragment) {
        fragment.mPresenter = mModule.providePresenter();
    }

    public static class Builder {

        private CommentModule mModule;

        public Builder module(CommentModule module) {
            mModule = module;
            return this;
        }

        public CommentComponent build() {
            return new CommentComponent(mModule);
        }
    }
}
