/*
 * Saves the video of a ShareBean to a local download path while a small progress dialog is shown,
 * then closes itself. After the window and layout are set up, downloadShareVideo reuses an
 * existing target file or a previously downloaded copy. Only when neither works does it start a
 * new download task through the download component. Callbacks reach DownloadListener, are posted
 * as Messages to a main-looper MessageHandler, and end in updateProgress, which updates the ring
 * and text. On a final state it deletes the tasks and dismisses after a short delay. Both helpers
 * hold the dialog through weak references.
 */
package com.smart.video.mine.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadComponent;
import com.mirovex.commponent.download.DownloadStatusListener;
import com.mirovex.commponent.download.DownloadTask;
import com.lizi.video.R;
import com.smart.video.biz.model.ShareBean;
import com.smart.video.commutils.FileUtils;
import com.smart.video.v1.global.Global;

import component.ComponentManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lab.com.commonview.view.RoundProgressBar;

import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.IntentUtils;

public class DownloadProgressDialog extends Dialog {
    private static final String TAG = "DownloadProgressDialog";
    @BindView(R.id.kk_download_progress)
    RoundProgressBar roundProgressBar;
    @BindView(R.id.kk_download_status)
    TextView mStatusTxt;
    /**
     * Bound to the main looper, so progress updates touch the views on the UI thread whatever
     * thread the download component calls back on.
     */
    private Handler handler;
    private DownloadListener listener;
    private DownloadComponent downloadManager;
    /**
     * Holds at most the one task created by downloadShareVideo; cancel and cleanup pass this list
     * to the component for deletion.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<>();
    private ShareBean shareBean;

    public static class DownloadDialogBuilder {
        private Activity activity;
        private ShareBean shareBean;

        public DownloadDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The builder's shareBean must be set before build, because applyBuilder starts the
         * download at once using it.
         */
        public DownloadProgressDialog build() {
            DownloadProgressDialog progressDialog = new DownloadProgressDialog(this.activity);
            progressDialog.applyBuilder(this);
            return progressDialog;
        }

        public DownloadDialogBuilder setShareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }
    }

    /**
     * Window features are requested before setUpView sets the content, and the views must be bound
     * before downloadShareVideo writes status to them.
     */
    private void applyBuilder(DownloadDialogBuilder builder) {
        this.shareBean = builder.shareBean;
        configureWindow();
        setUpView();
        downloadShareVideo(getOwnerActivity(), this.shareBean);
    }

    private void setUpView() {
        View contentView = View.inflate(getContext(), com.smart.video.R.layout.kk_download_share_dialog, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    private DownloadProgressDialog(@NonNull Activity activity) {
        super(activity);
        if (activity instanceof Activity) {
            setOwnerActivity(activity);
        }
        this.handler = new MessageHandler(this);
        this.listener = new DownloadListener(this);
        // Looked up by name in the component registry; if it is absent, the dialog schedules its
        // own close after one second.
        this.downloadManager = (DownloadComponent) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (this.downloadManager == null) {
            dismissAfterDelay(1000);
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // Lifts the dialog 68 dp above the bottom edge of the screen.
            params.y = UIUtils.dipToPx(getContext(), 68);
            window.setAttributes(params);
            // The back key and outside touches cannot close it; it closes only through the cancel
            // button handler or a timed dismiss.
            setCancelable(false);
        }
    }

    @OnClick({R.id.kk_download_cancel})
    public void onCancelDialog() {
        // Deletes the tasks with the flag set to true, and only when the component reports
        // completion does it remove the listener and close the dialog.
        this.downloadManager.deleteDownloads(Global.getGlobalContext(), this.downloadTasks, new DownloadCallback() {
            @Override
            public void onComplete(Object result) {
                DownloadProgressDialog.this.unregisterListener();
                DownloadProgressDialog.this.cancel();
            }
        }, true);
    }

    /**
     * Unregisters before closing so no more updates are posted for a closed dialog; without a
     * handler nothing is scheduled.
     */
    private void dismissAfterDelay(final long delay) {
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DownloadProgressDialog.this.unregisterListener();
                    DownloadProgressDialog.this.cancel();
                }
            }, delay);
        }
    }

    /**
     * Used after a final state. The tasks are deleted with the flag set to false, then the dialog
     * closes after the delay, for example 400 ms after a finished or failed download.
     */
    private void cancelDownloadsThenDismiss(final long delay) {
        if (this.downloadTasks != null) {
            this.downloadManager.deleteDownloads(Global.getGlobalContext(), this.downloadTasks, new DownloadCallback() {
                @Override
                public void onComplete(Object result) {
                    DownloadProgressDialog.this.dismissAfterDelay(delay);
                }
            }, false);
        } else {
            dismissAfterDelay(delay);
        }
    }

    public void dispatchMessage(Message msg) {
        // Progress and status messages both go to the same update, which reads the task from
        // msg.obj. Messages posted by onNetworkChanged carry no task, so they are dropped whatever
        // their code.
        switch (msg.what) {
            case DownloadStatusListener.WHAT_PROGRESS:
                updateProgress(msg);
                return;
            case DownloadStatusListener.WHAT_STATUS:
                updateProgress(msg);
                return;
            default:
                return;
        }
    }

    private void updateProgress(Message msg) {
        if (msg != null && msg.obj != null) {
            DownloadTask task = (DownloadTask) msg.obj;
            // Updates for any other task id are ignored.
            if (TextUtils.equals(task.taskId, "kk_share_" + this.shareBean.shareId)) {
                // The progress value is narrowed to int for the ring.
                this.roundProgressBar.setProgress((int) task.progress);
                switch (task.status) {
                    // Failed and every listed pausing state count as final here: the ring shows
                    // failure and the tasks are deleted before the dialog closes 400 ms later.
                    case FAILED:
                    case PAUSING_NO_NETWORK:
                    case PAUSING_SDREMOVE:
                    case PAUSING_SDFULL:
                    case PAUSING_NO_WIFI:
                        this.roundProgressBar.showFailure();
                        this.mStatusTxt.setText("\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                        cancelDownloadsThenDismiss(400);
                        return;
                    // Downloading, starting and default states only set the in-progress text and
                    // leave the dialog open.
                    case DOWNLOADING:
                        this.mStatusTxt.setText("\u6b63\u5728\u4e0b\u8f7d...");
                        return;
                    case STARTING:
                        this.mStatusTxt.setText("\u6b63\u5728\u4e0b\u8f7d...");
                        return;
                    case DEFAULT:
                        this.mStatusTxt.setText("\u6b63\u5728\u4e0b\u8f7d...");
                        return;
                    case FINISHED:
                        this.roundProgressBar.showSuccess();
                        this.mStatusTxt.setText("\u5df2\u4fdd\u5b58\u81f3\u76f8\u518c");
                        // A media scan of the finished file lets the system media index pick it
                        // up.
                        IntentUtils.sendMediaScanFile(Global.getGlobalContext(), task.getFilePath());
                        cancelDownloadsThenDismiss(400);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void registerListener() {
        // Registers only when no listener, or a different one, is stored under TAG, so a repeated
        // call does not register twice.
        if (this.downloadManager != null && this.listener != null && !this.listener.equals(this.downloadManager.getDownloadListener(TAG))) {
            this.downloadManager.registerDownloadListener(TAG, this.listener);
            // This empty message has no task in obj, so updateProgress leaves the views unchanged.
            this.handler.sendEmptyMessage(DownloadStatusListener.WHAT_STATUS);
        }
    }

    private void unregisterListener() {
        if (this.downloadManager != null) {
            this.downloadManager.unregisterDownloadListener(TAG);
        }
    }

    /**
     * Three paths in order: an existing file at the target path, a copy of an earlier finished
     * download, and then a fresh download. The first two show success at once and close after one
     * second.
     */
    private void downloadShareVideo(Context context, final ShareBean shareBean) {
        String targetPath = FileUtils.getDownloadPath(shareBean.shareTitle, true);
        if (new File(targetPath).exists()) {
            IntentUtils.sendMediaScanFile(Global.getGlobalContext(), targetPath);
            this.roundProgressBar.showSuccess();
            this.mStatusTxt.setText("\u5df2\u4fdd\u5b58\u81f3\u76f8\u518c");
            dismissAfterDelay(1000);
            return;
        }
        registerListener();
        // Looks up an earlier download under the same task id the new task would use; its first
        // entry is the source file path.
        String[] info = this.downloadManager.getDownloadedFileInfo("kk_share_" + shareBean.shareId);
        if (info != null && info.length >= 2) {
            try {
                // A copy that fails or throws falls through to a fresh download.
                if (FileUtils.copyFile(info[0], targetPath)) {
                    IntentUtils.sendMediaScanFile(Global.getGlobalContext(), targetPath);
                    this.roundProgressBar.showSuccess();
                    this.mStatusTxt.setText("\u5df2\u4fdd\u5b58\u81f3\u76f8\u518c");
                    dismissAfterDelay(1000);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DownloadTask task = new DownloadTask();
        task.title = shareBean.shareTitle;
        task.taskId = "kk_share_" + shareBean.shareId;
        task.downloadUrl = shareBean.downloadUrl;
        task.originUrl = shareBean.downloadUrl;
        task.saveDir = FileUtils.getDownloadPath(null, false);
        this.downloadTasks.add(task);
        // Progress for this task then arrives through the listener registered above.
        this.downloadManager.startDownloads(Global.getGlobalContext(), false, this.downloadTasks, null);
    }

    private void postProgress(DownloadTask task, int msgWhat) {
        if (this.handler != null) {
            // Wraps the update in a Message so it crosses to the main looper before any view is
            // touched.
            Message msg = new Message();
            msg.obj = task;
            msg.what = msgWhat;
            this.handler.sendMessage(msg);
        }
    }

    private static class DownloadListener implements DownloadStatusListener {
        /**
         * Weak, so the listener registration in the download component does not keep the dialog
         * reachable.
         */
        WeakReference<DownloadProgressDialog> dialogRef;

        DownloadListener(DownloadProgressDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onDownloadUpdate(DownloadTask downloadInfo, int what) {
            DownloadProgressDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.postProgress(downloadInfo, what);
            }
        }

        @Override
        public void onNetworkChanged(int netWorkType) {
            DownloadProgressDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.postProgress(null, netWorkType);
            }
        }
    }

    private static class MessageHandler extends Handler {
        WeakReference<DownloadProgressDialog> dialogRef;

        MessageHandler(DownloadProgressDialog dialog) {
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog may already have been collected; in that case the message is dropped.
            DownloadProgressDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.dispatchMessage(msg);
            }
        }
    }
}
