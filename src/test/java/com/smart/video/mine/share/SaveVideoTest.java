/*
 * Exercises the "Save video" share target, from the tap on the sheet through the download
 * component to the saved file. Each test picks the target via ShareSheetTest.pick, takes the
 * DownloadProgressDialog that Robolectric recorded as the latest dialog, and waits on its status
 * text. Meanwhile the Updates listener registered in setUp collects progress values and statuses
 * from the shared download component. The tests cover a completed save and its reuse after the
 * server is closed, a failed download, a cancel, and a denied storage permission.
 */
package com.smart.video.mine.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.acos.player.testing.StandIn;
import com.mirovex.commponent.download.DownloadComponent;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadStatusListener;
import com.mirovex.commponent.download.DownloadTask;
import com.smart.video.biz.model.ShareBean;
import com.smart.video.commutils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import component.ComponentManager;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {

    /**
     * SAVED and FAILED are compared literally with the dialog's status text, so they must match
     * the app's strings character for character.
     */
    private static final String SAVED = "\u5df2\u4fdd\u5b58\u81f3\u76f8\u518c";
    private static final String FAILED = "\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u8bd5";
    private static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** What the download component tells its listeners: progress updates and statuses. */
    static class Updates implements DownloadStatusListener {
        final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        final List<DownloadStatus> statuses = Collections.synchronizedList(new ArrayList<>());

        public void onDownloadUpdate(DownloadTask task, int what) {
            // Progress updates append only the progress value cast to int; every other update kind
            // appends the task's status instead.
            if (what == WHAT_PROGRESS) {
                progress.add((int) task.progress);
            } else {
                statuses.add(task.status);
            }
        }

        public void onNetworkChanged(int type) { }
    }

    private Activity activity;
    private DownloadComponent downloads;
    private final Updates updates = new Updates();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted for every test, so the save flow goes straight to the download unless a test
        // denies the permission again.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // Looks up the shared component by its registered name and listens under the key "test";
        // the cast fails if a different type is registered under that name.
        downloads = (DownloadComponent) ComponentManager.getInstance().getComponent("component.bobo.download");
        downloads.registerDownloadListener("test", updates);
    }

    private static ShareBean video(String title, String url) {
        // Builds on ShareSheetTest.video with id "v1", not the user's own, source 2, which gives a
        // second row containing "Save video"; only the title and downloadUrl vary.
        ShareBean bean = ShareSheetTest.video("v1", false, 2).setTitle(title);
        bean.downloadUrl = url;
        return bean;
    }

    /** Picks "Save video" on the sheet and returns the progress dialog it opens. */
    private DownloadProgressDialog save(ShareBean bean) {
        ShareSheetTest.pick(activity, bean, "Save video");
        // getLatestDialog returns whichever dialog was shown last, so the cast fails if picking
        // the target opened no progress dialog.
        return (DownloadProgressDialog) ShadowDialog.getLatestDialog();
    }

    private static void closes(Dialog dialog) {
        // Advances the main looper clock by 1100 ms, so the dialog's delayed close has to be
        // scheduled within that time for the assertion to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(dialog.isShowing());
    }

    private static void waitFor(File file) {
        StandIn.idleUntil(file::isFile);
    }

    @Test
    public void savesTheVideoWithProgressThenReusesTheFileOrTheEarlierDownload() throws Exception {
        byte[] sample = Files.readAllBytes(new File("stubs/api-server/files/sample.mp4").toPath());
        // The target path comes from the title alone, so a later save under the same title maps to
        // this same file.
        File target = new File(FileUtils.getDownloadPath("Dumplings", true));
        String url;
        try (StandIn server = StandIn.start(null)) {
            url = server.getBaseUrl() + "/files/sample.mp4";
            DownloadProgressDialog dialog = save(video("Dumplings", url));
            // The status text is the completion signal, because the download runs asynchronously
            // and earlier checks would race it.
            StandIn.idleUntil(() -> SAVED.equals(dialog.mStatusTxt.getText().toString()));

            assertArrayEquals(sample, Files.readAllBytes(target.toPath()));
            // Exactly two statuses are allowed, STARTING then FINISHED, with nothing in between.
            assertEquals(Arrays.asList(DownloadStatus.STARTING, DownloadStatus.FINISHED), updates.statuses);
            // More than three progress updates, each strictly greater than the one before and the
            // last equal to 100; for example 12, 40, 77, 100 passes, while a repeated 40 fails.
            assertTrue(updates.progress.size() > 3);
            for (int i = 1; i < updates.progress.size(); i++) {
                assertTrue(updates.progress.get(i) > updates.progress.get(i - 1));
            }
            assertEquals(100, (int) updates.progress.get(updates.progress.size() - 1));
            // The first broadcast the app sent must be a media scan whose data path is the saved
            // file.
            Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(target.getPath(), scan.getData().getPath());
            closes(dialog);
        }
        // The server is gone now: the saved file, then the earlier download, stand in for it.
        updates.statuses.clear();
        DownloadProgressDialog again = save(video("Dumplings", url));
        // The status is SAVED at once, without waiting, because the file already sits at the
        // target path.
        assertEquals(SAVED, again.mStatusTxt.getText().toString());
        closes(again);

        // A new title gives a new target path with no file at it, so its bytes can only come from
        // the earlier download while the server is down.
        File renamed = new File(FileUtils.getDownloadPath("Dumplings, new title", true));
        DownloadProgressDialog copy = save(video("Dumplings, new title", url));
        assertEquals(SAVED, copy.mStatusTxt.getText().toString());
        assertArrayEquals(sample, Files.readAllBytes(renamed.toPath()));
        // Neither reuse started a download, so the listener saw no status at all.
        assertTrue(updates.statuses.isEmpty());
    }

    @Test
    public void aFailedDownloadShowsTheFailureDeletesTheTaskAndCloses() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            // This path is expected to fail to download, which drives the FAILED status text.
            DownloadProgressDialog dialog = save(video("Missing", server.getBaseUrl() + "/files/missing.mp4"));
            StandIn.idleUntil(() -> FAILED.equals(dialog.mStatusTxt.getText().toString()));
            closes(dialog);

            assertEquals(Arrays.asList(DownloadStatus.STARTING, DownloadStatus.FAILED), updates.statuses);
            File target = new File(FileUtils.getDownloadPath("Missing", true));
            // A failure leaves neither the target nor a ".part" file beside it, and no
            // downloaded-file record under "kk_share_v1".
            assertFalse(target.exists());
            assertFalse(new File(target.getPath() + ".part").exists());
            assertNull(downloads.getDownloadedFileInfo("kk_share_v1"));
        }
    }

    @Test
    public void cancelDeletesTheTaskAndItsFileAndCloses() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            DownloadProgressDialog dialog = save(video("Canceled", server.getBaseUrl() + "/files/sample.mp4"));
            // Cancels straight away, while the download may still be running.
            dialog.findViewById(com.acos.player.R.id.kk_download_cancel).performClick();
            StandIn.idleUntil(() -> !dialog.isShowing());
            Thread.sleep(500); // the worker has settled: stopped, or finished and deleted

            assertFalse(new File(FileUtils.getDownloadPath("Canceled", true)).exists());
            assertNull(downloads.getDownloadedFileInfo("kk_share_v1"));
        }
    }

    @Test
    public void withoutStoragePermissionOnlyAsksForIt() {
        // Overrides the grant made in setUp for this test only.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSION);
        // A null downloadUrl is enough here, because no download may start without the permission.
        ShareSheetTest.pick(activity, video("Dumplings", null), "Save video");

        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        // Instead of a progress dialog, the activity records a permission request that must carry
        // request code 9001.
        assertEquals(9001, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
