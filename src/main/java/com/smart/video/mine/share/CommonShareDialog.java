/*
 * Shows a bottom-anchored dialog with two horizontal rows of share targets and performs the chosen
 * share for one ShareBean. A builder supplies the activity and the bean. applyBuilder builds both
 * item lists from the bean's flags and an installed-app check, sets up the window, and inflates a
 * layout that gives each list its own ShareRecyclerAdapter, with this dialog as listener. A tapped
 * item's id is written into the bean and the share is launched through ShareLauncher, possibly
 * after a storage permission request. The dialog then closes.
 */
package com.smart.video.mine.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelteno.view.BaseDialog;
import com.kg.v1.skin.SkinChangeHelper;
import com.lizi.video.R;
import com.smart.video.biz.model.ShareBean;

import java.util.ArrayList;
import java.util.List;

import lab.com.commonview.view.WrapperRecyclerViewLayoutManager;

import org.greenrobot.eventbus.EventBus;

public class CommonShareDialog extends BaseDialog implements DialogInterface.OnDismissListener,
        ShareRecyclerAdapter.OnShareItemListener {
    private static final String TAG = "share";

    @BindView(R.id.kk_share_row1)
    RecyclerView mShareRecyclerViewRow1;
    @BindView(R.id.kk_share_row2)
    RecyclerView mShareRecyclerViewRow2;
    @BindView(R.id.kk_share_cancel)
    TextView mShareCancelBtn;

    /**
     * Filled once by buildShareItems before the adapters receive them; each adapter holds the same
     * list object, not a copy.
     */
    private List<ShareItem> shareItemsRow1 = new ArrayList<>();
    private List<ShareItem> shareItemsRow2 = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Same object as the builder's bean, so writing the chosen share way in onItemSelected also
     * changes the caller's bean.
     */
    private ShareBean shareBean;

    public static class ShareDialogBuilder {
        public Activity activity;
        public ShareBean shareBean;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * setShareBean must be called before build, because applyBuilder reads the bean's flags
         * while building the items.
         */
        public CommonShareDialog build() {
            CommonShareDialog shareDialog = new CommonShareDialog(this.activity);
            shareDialog.applyBuilder(this);
            return shareDialog;
        }

        public ShareDialogBuilder setShareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }
    }

    /**
     * Order matters. The bean must be set before the items are built from it, and the items must
     * exist before initView hands them to the adapters. Window features must be requested before
     * initView sets the content view, as Android requires.
     */
    private void applyBuilder(ShareDialogBuilder builder) {
        this.shareBean = builder.shareBean;
        buildShareItems(builder.activity);
        configureWindow();
        initView();
    }

    private CommonShareDialog(@NonNull Activity activity) {
        super(activity);
        if (activity instanceof Activity) {
            setOwnerActivity(activity);
        }
    }

    private void configureWindow() {
        if (getWindow() != null) {
            // requestFeature throws if it is called after content has been set, which is why
            // configureWindow runs before initView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            getWindow().setWindowAnimations(com.smart.video.R.style.window_bottom_vertical_enter_exit_anim);
        }
    }

    private void initView() {
        View contentView = View.inflate(getContext(), com.smart.video.R.layout.kk_common_share_dialog, null);
        // Binding fills the RecyclerView and button fields, so setUpRecyclerViews must run after
        // it; the unbinder is released in onDismiss.
        this.unbinder = ButterKnife.bind(this, contentView);
        setUpRecyclerViews();
        setContentView(contentView);
        if (getWindow() != null) {
            // Applied after setContentView so the dialog spans the full screen width and wraps its
            // content height.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Each row gets its own adapter over its own list, and both adapters report taps back to this
     * dialog.
     */
    private void setUpRecyclerViews() {
        this.mShareRecyclerViewRow1.setLayoutManager(new WrapperRecyclerViewLayoutManager(getContext(), WrapperRecyclerViewLayoutManager.HORIZONTAL, false));
        this.mShareRecyclerViewRow1.setHasFixedSize(true);
        ShareRecyclerAdapter adapter = new ShareRecyclerAdapter(getContext());
        adapter.setItems(this.shareItemsRow1);
        adapter.setItemListener(this);
        this.mShareRecyclerViewRow1.setAdapter(adapter);
        this.mShareRecyclerViewRow2.setLayoutManager(new WrapperRecyclerViewLayoutManager(getContext(), WrapperRecyclerViewLayoutManager.HORIZONTAL, false));
        this.mShareRecyclerViewRow2.setHasFixedSize(true);
        adapter = new ShareRecyclerAdapter(getContext());
        adapter.setItems(this.shareItemsRow2);
        adapter.setItemListener(this);
        this.mShareRecyclerViewRow2.setAdapter(adapter);
    }

    /**
     * Items listed by their third constructor argument: row 1 is always 1, 0, 4, 5, with 2 and 3
     * inserted after 0 when isQqShareSupported passes. Row 2 depends on the bean: shareType 0 on
     * someone else's video gives 7, 6, 9, while an own video with shareType 0 and from other than
     * 10 gives 7, 10, 6. The skin mode picks between icon variants.
     */
    private void buildShareItems(Activity activity) {
        boolean isDefaultMode = SkinChangeHelper.getInstance().isDefaultMode();
        this.shareItemsRow1.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_wx_pyq), com.smart.video.R.mipmap.kk_mine_share_wechat_circle, 1));
        this.shareItemsRow1.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_wx_friend), com.smart.video.R.mipmap.kk_mine_share_wechat, 0));
        if (isQqShareSupported(activity)) {
            this.shareItemsRow1.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_qq_friend), com.smart.video.R.mipmap.kk_mine_share_qq, 2));
            this.shareItemsRow1.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_qq_kj), com.smart.video.R.mipmap.kk_mine_share_qq_zone, 3));
        }
        this.shareItemsRow1.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_sina), com.smart.video.R.mipmap.kk_mine_share_sina, 4));
        this.shareItemsRow1.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_more), isDefaultMode ? com.smart.video.R.mipmap.kk_mine_share_system_dmodel : com.smart.video.R.mipmap.kk_mine_share_system_night, 5));
        if (this.shareBean.shareType == 0) {
            this.shareItemsRow2.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_download), isDefaultMode ? com.smart.video.R.mipmap.kk_mine_share_down_dmodel : com.smart.video.R.mipmap.kk_mine_share_down_night, 7));
        }
        if (this.shareBean.isMineVideo && this.shareBean.from != 10) {
            this.shareItemsRow2.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_delete_video), com.smart.video.R.mipmap.kk_mine_share_delete_video, 10));
        }
        this.shareItemsRow2.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_link), isDefaultMode ? com.smart.video.R.mipmap.kk_mine_share_hyperlink_dmodel : com.smart.video.R.mipmap.kk_mine_share_hyperlink_night, 6));
        if (this.shareBean.shareType == 0 && !this.shareBean.isMineVideo) {
            this.shareItemsRow2.add(new ShareItem(activity.getString(com.smart.video.R.string.kg_share_report), isDefaultMode ? com.smart.video.R.mipmap.kk_mine_share_report_dmodel : com.smart.video.R.mipmap.kk_mine_share_report_night, 9));
        }
    }

    private void performShare() {
        if (this.shareBean != null) {
            // Share way 7 needs external storage write access. Without it, the permission is
            // requested with code 9001 and nothing is shared here, because the grant result goes
            // to the owner activity. Every other share way launches directly.
            if (this.shareBean.shareWay == 7) {
                if (ContextCompat.checkSelfPermission(getOwnerActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    ShareLauncher.share(getOwnerActivity(), this.shareBean);
                } else {
                    ActivityCompat.requestPermissions(getOwnerActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 9001);
                }
            } else {
                ShareLauncher.share(getOwnerActivity(), this.shareBean);
            }
        }
    }

    @OnClick({R.id.kk_share_cancel})
    public void onShareCancel() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregisters this dialog from the default EventBus and releases the ButterKnife view
        // bindings made in initView.
        EventBus.getDefault().unregister(this);
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onItemSelected(ShareItem item) {
        // Without a context no share can start, so the dialog only closes.
        if (getContext() == null) {
            dismiss();
            return;
        }
        // Writes into the shared bean so that performShare and ShareLauncher see the chosen way.
        this.shareBean.shareWay = item.shareWay;
        performShare();
        dismiss();
    }

    /**
     * Returns true only when the fixed package is installed with a version name of at least 4.1,
     * compared by major and then minor number. For example, "4.1.0" and "5.0" pass, while "4.0.9"
     * fails. A missing package, a name with fewer than two dot-separated parts, or a non-numeric
     * part all end in false.
     */
    public static boolean isQqShareSupported(Context context) {
        PackageInfo packageInfo = null;
        PackageManager manager = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which is caught, so packageInfo
            // stays null and the method returns false.
            packageInfo = manager.getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            String version = packageInfo.versionName;
            try {
                String[] versionItems = version.split("\\.");
                int major = Integer.parseInt(versionItems[0]);
                int minor = Integer.parseInt(versionItems[1]);
                if (major > 4) {
                    return true;
                }
                if (major == 4 && minor >= 1) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
