/*
 * Shows a red-packet popup described by the intent's source, type and RedPacketNode, logs its
 * display, and loads the node's image as the background. If the image fails to load, the image is
 * hidden and the float container shown instead. The login, dismiss and cancelBtn methods take a
 * View and close the popup, with login and cancelBtn sending a click event that differs in its
 * area value; an UpgradeEvent also closes it. Every close goes through finish, which turns off the
 * exit animation.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mirovex.base.BaseFragmentActivity;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.update.UpgradeEvent;
import com.kg.v1.webview.builder.WebPageBuilder;

import statistics.Analytics;
import statistics.EventBuilder;
import imageloader.ImageLoadCallback;
import imageloader.ImageLoader;
import statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class RedPacketEntranceDialogActivity extends BaseFragmentActivity {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";
    public static final int REQUEST_CODE_DEFAULT = 1638;

    private int fromSource;
    private int redPacketType;
    private RedPacketNode redPacketNode;
    private View floatContainer;
    private ImageView bgImageView;
    /**
     * Id derived from the image URL; it stays null when the node or its image URL is missing,
     * which leaves the show event's map empty and is passed through StringUtils.maskNull in the
     * click events.
     */
    private String urlId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this, 0);
        setContentView(R.layout.ui_redpacket_entrance_dialog);
        // finish() inside parseIntent does not end onCreate, so the code below still runs with a
        // null node and guards against it.
        parseIntent();
        floatContainer =  findViewById(R.id.float_container);
        bgImageView = findViewById(R.id.iv_redpacket_entrance_dialog_bg);
        if (redPacketNode != null && redPacketNode.getImageUrl() != null) {
            urlId = StringUtils.getUrlId(redPacketNode.getImageUrl());
        }

        EventBus.getDefault().register(this);
        HashMap<String, String> map = new HashMap<>();
        // Parameters are added only when an id exists; otherwise the show event is sent with an
        // empty map.
        if (!TextUtils.isEmpty(urlId)) {
            map.put("id", urlId);
            map.put("from", String.valueOf(fromSource));
            map.put("type", String.valueOf(redPacketType));
        }
        Analytics.onEvent("red_popup_show", map);

        // 无图时直接显示背景，有图时先隐藏浮层再加载图片
        if (redPacketNode == null || TextUtils.isEmpty(redPacketNode.getImageUrl())) {
            bgImageView.setVisibility(View.VISIBLE);
        } else {
            // With an image, the float container stays gone while loading; BitmapCallback shows it
            // only if loading fails, and on success only sets the bitmap.
            floatContainer.setVisibility(View.GONE);
            ImageLoader.getInstance().loadBitmap(this, redPacketNode.getImageUrl(), new BitmapCallback(bgImageView, floatContainer));
        }
    }

    @Subscribe
    public void onUpgrade(UpgradeEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the views weakly so a pending image load does not keep the closed activity's views
     * alive; either reference stays null when its view was null.
     */
    private static class BitmapCallback extends ImageLoadCallback{
        private WeakReference<ImageView> imageViewRef;
        private WeakReference<View> containerViewRef;

        private BitmapCallback(ImageView imageView, View containerView) {
            if (imageView!= null){
                this.imageViewRef = new WeakReference<ImageView>(imageView);
            }

            if (containerView != null){
                this.containerViewRef = new WeakReference<View>(containerView);
            }
        }

        @Override
        public void onBitmapLoaded(@Nullable Bitmap bitmap) {
            ImageView imageView = null;
            if (imageViewRef != null) {
                imageView = imageViewRef.get();
            }

            if (bitmap != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                // A failed load hides the image view and reveals the float container as the
                // fallback.
                if (imageView != null) {
                    imageView.setVisibility(View.INVISIBLE);
                }

                View containerView = null;
                if (containerViewRef != null) {
                    containerView = containerViewRef.get();
                }

                if (containerView != null) {
                    containerView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Both ints default to -1 when absent, and that value then appears in the logged events.
        fromSource = intent.getIntExtra(EXTRA_FROM, -1);
        redPacketType = intent.getIntExtra(EXTRA_TYPE, -1);
        redPacketNode = intent.getParcelableExtra(EXTRA_DATA);
        if (redPacketNode == null) {
            finish();
        }
    }

    public void login(View view) {
        new EventBuilder()
                .put("id", StringUtils.maskNull(urlId))
                .put("from", String.valueOf(fromSource))
                .put("type", String.valueOf(redPacketType))
                .put("area", "1")
                .name("red_popup_click")
                .send();
        // Type 2 with a node opens the node's jump URL in a swipeable web page; any other type
        // asks RedPacketStatusHolder to start login. Both paths set RESULT_OK and close.
        if (redPacketType == 2 && redPacketNode != null) {
            new WebPageBuilder(this)
                    .setUrl(redPacketNode.getJumpUrl())
                    .setSwipeable(true)
                    .setMode(4).build().show();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            RedPacketStatusHolder.getInstance().requestLogin(this, null, null, 300);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Closes without sending a click event.
     */
    public void dismiss(View view) {
        finish();
    }

    public void cancelBtn(View view) {
        new EventBuilder()
                .put("id", StringUtils.maskNull(urlId))
                .put("from", String.valueOf(fromSource))
                .put("type", String.valueOf(redPacketType))
                .put("area", "2")
                .name("red_popup_click")
                .send();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the same area 2 event as cancelBtn after the base class has started closing.
        new EventBuilder()
                .put("id", StringUtils.maskNull(urlId))
                .put("from", String.valueOf(fromSource))
                .put("type", String.valueOf(redPacketType))
                .put("area", "2")
                .name("red_popup_click")
                .send();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit transition for every close path, including the early
        // finish from parseIntent.
        overridePendingTransition(0, 0);
    }
}
