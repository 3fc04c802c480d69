/*
 * Starts a video publish from the intent's extras and closes with RESULT_OK or RESULT_CANCELED.
 * onCreate calls publish, which looks up the upload component, builds a PublishEntity and passes
 * the activity as the callback. Success finishes at once, while a need-login error launches login
 * and sets awaitingLogin; the next LoginEvent then either retries publish or finishes cancelled.
 * The extras and that flag are carried through instance state so a recreated activity rebuilds the
 * same entity.
 */
package com.kg.v1.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import component.ComponentManager;
import upload.PublishCallback;
import upload.PublishComponent;
import upload.PublishEntity;
import upload.PublishProvider;
import event.LoginEvent;

import com.acos.player.R;
import com.mirovex.base.BaseBusinessActivity;

import logging.Logger;
import account.LoginLauncher;
import account.UserManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * 只管开始发布
 */
public class BBPublishActivity extends BaseBusinessActivity implements PublishCallback {

    private static final String CALL_LOGIN_SAVED_DATA_KEY = "call_login_saved_data";

    /**
     * True only between startLogin and the next LoginEvent, so login events this activity did not
     * ask for are ignored.
     */
    private boolean awaitingLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");


        if (savedInstanceState != null) {
            Logger.debug("onCreate savedInstanceState != null");
            final Intent originalIntent = getIntent();

            // Puts the saved extras back on the intent, since buildPublishEntity reads only from
            // getIntent().
            originalIntent.putExtras(savedInstanceState);

            awaitingLogin = savedInstanceState.getBoolean(CALL_LOGIN_SAVED_DATA_KEY, false);
        }

        Logger.debug("onCreate1");
        final String userId = UserManager.getInstance().getUserId();
        final String token = UserManager.getInstance().getToken();

        // Publishes at once when both user id and token are present; otherwise the same call is
        // posted after 200 ms, and a missing login is reported back through onPublishError.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            publish();
        } else {
            Logger.debug("onCreate logout");
            mWorkerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    publish();
                }
            },200);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(CALL_LOGIN_SAVED_DATA_KEY, awaitingLogin);

        final Intent originalIntent = getIntent();

        // Copies every launch extra into the saved state so onCreate can restore it onto the
        // intent.
        outState.putAll(originalIntent.getExtras());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Subscribe
    public void onUserLoginEvent(LoginEvent loginEvent) {
        // The flag is cleared before the switch, so a repeated event cannot publish twice; a type
        // other than the three listed only clears it and leaves the activity open.
        if (awaitingLogin) {

            awaitingLogin = false;

            switch (loginEvent.getType()) {
                case LoginEvent.LOGIN:
                    publish();
                    break;
                case LoginEvent.CANCELED:
                    showToast(R.string.bb_publish_login_canceled);
                    finishWithResult(false);
                    break;
                case LoginEvent.FAILED:
                    showToast(R.string.bb_publish_login_failed);
                    finishWithResult(false);
                    break;
            }

        }
    }

    private void publish() {
        Logger.debug("publish");

        // The upload component is looked up by its string key; a null result ends the activity as
        // a failure.
        PublishProvider publishProvider = (PublishProvider) ComponentManager.getInstance().getComponent("component.bobo.upload");

        if (publishProvider == null) {
            Logger.debug("publish provider is null");
            showToast(R.string.bb_publish_failed);
            finishWithResult(false);
        } else {
            // The provider is initialised with the application context before each publish call.
            publishProvider.init(getApplicationContext());

            Intent originalIntent = getIntent();
            PublishEntity entity = buildPublishEntity(originalIntent);

            if (entity == null) {
                Logger.debug("publish PublishEntity is null");
                showToast(R.string.bb_publish_failed);
                finishWithResult(false);
            } else {
                Logger.debug("publish to publish");
                publishProvider.publish(entity, this);
            }
        }
    }

    @Override
    public void onPublishSuccess() {
        Logger.debug("publish on success");
        finishWithResult(true);
    }

    @Override
    public void onPublishError(int errorCode) {
        // Error 100 starts login; any other code shows the failure toast and finishes with
        // RESULT_CANCELED.
        switch (errorCode) {
            case PublishComponent.ERROR_NEED_LOGIN:
                Logger.debug("publish to login");
                startLogin();
                break;
            default:
                showToast(R.string.bb_publish_failed);
                finishWithResult(false);
                break;
        }
    }

    private void startLogin() {
        // Set before launching so the LoginEvent produced by this login is accepted.
        awaitingLogin = true;
        LoginLauncher.getInstance().launch(this);
    }

    private void finishWithResult(boolean isSuccess) {
        setResult(isSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Returns null for a null intent or when cover or video is missing or empty, which publish
     * turns into a failure toast. Optional strings are set only when non-empty; source defaults to
     * 1, width and height to 0, and the float duration is truncated, so 12.9 becomes 12. pkgName,
     * title and draftId are copied even when absent, as null.
     */
    private PublishEntity buildPublishEntity(Intent intent) {

        PublishEntity publishEntity = null;

        if(intent != null) {
            PublishEntity entity = new PublishEntity();

            if (!isExtraMissing(intent, "cover")) {
                entity.setCover(intent.getStringExtra("cover"));
            } else {
                return null;
            }

            if (!isExtraMissing(intent, "video")) {
                entity.setVideo(intent.getStringExtra("video"));
            } else {
                return null;
            }

            if (!isExtraMissing(intent, "audioId")) {
                entity.setAudioId(intent.getStringExtra("audioId"));
            }

            if (!isExtraMissing(intent, "firstMusicName")) {
                entity.setFirstMusicName(intent.getStringExtra("firstMusicName"));
            }

            if (!isExtraMissing(intent, "firstMusicCover")) {
                entity.setFirstMusicCover(intent.getStringExtra("firstMusicCover"));
            }

            if (!isExtraMissing(intent, "launch")) {
                entity.setLaunch(intent.getStringExtra("launch"));
            }

            if (!isExtraMissing(intent, "videosSource")) {
                entity.setVideosSource(intent.getStringExtra("videosSource"));
            }

            entity.setSource(intent.getIntExtra("source", 1));
            entity.setWidth(intent.getIntExtra("width", 0));
            entity.setHeight(intent.getIntExtra("height", 0));
            entity.setDuration((long) intent.getFloatExtra("duration", 0));
            entity.setPkgName(intent.getStringExtra("pkgName"));
            entity.setTitle(intent.getStringExtra("title"));
            entity.setDraftId(intent.getStringExtra("draftId"));

            publishEntity = entity;
        }

        return publishEntity;
    }

    private boolean isExtraMissing(Intent intent, String key) {
        // Counts a key as missing when it is absent or its string value is empty; a non-string
        // extra under the key also counts, since getStringExtra returns null for it.
        return !intent.hasExtra(key) || TextUtils.isEmpty(intent.getStringExtra(key));
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

}
