/*
 * Robolectric tests of the publish screen and the upload task manager behind it. Each test starts
 * signed out, and a shared Recorder is registered on UploadTaskManager in setUp and removed in
 * tearDown, so it hears every upload task a test starts. start builds the activity from intent
 * extras and advances the main looper past its delay. The tests check these paths: a full upload
 * with rising progress that raises the server's video count, a missing video or failed upload that
 * cancels with a toast, a refused token that signs in and uploads again, a canceled sign-in, and a
 * task that fails on an unreadable file.
 */
package com.kg.v1.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.acos.player.R;
import com.acos.player.testing.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kg.v1.user.UploadTaskManager;
import com.yixia.upload.VSUploadCallback;
import com.yixia.upload.entities.VSUploadEntity;
import com.yixia.upload.entities.VSUploadVideoEntityImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.LoginLauncher;
import account.UserManager;
import event.LoginEvent;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

@RunWith(RobolectricTestRunner.class)
public class BBPublishActivityTest {

    /**
     * Made absolute so they match the file path the finished task reports (see the test that
     * checks getFilePath).
     */
    private static final String COVER = new File("stubs/api-server/files/cover.png").getAbsolutePath();
    private static final String VIDEO = new File("stubs/api-server/files/sample.mp4").getAbsolutePath();

    /** Records what the upload task manager reports, as the follow feed hears it. */
    public static class Recorder implements VSUploadCallback {
        /**
         * Only add, start, success, failed and error are recorded here, in order; the callbacks
         * with empty bodies leave no trace, so the event lists asserted below never contain them.
         */
        final List<String> events = new ArrayList<>();
        final List<Float> progress = new ArrayList<>();
        VSUploadEntity done;
        CodeException error;

        public void onAdd(VSUploadEntity e) { events.add("add"); }
        public void onAllTask(List<VSUploadEntity> list) { }
        public void onStart(VSUploadEntity e) { events.add("start"); }
        public void onCanceled(VSUploadEntity e) { }
        public void onPaused(VSUploadEntity e) { }
        /**
         * done and error are overwritten on each report and never cleared, so after a retry done
         * is the last task while error still holds the first failure.
         */
        public void onSuccess(VSUploadEntity e) { events.add("success"); done = e; }
        public void onProgress(VSUploadEntity e, float p) { progress.add(p); }
        public void onFailed(VSUploadEntity e, CodeException x) { events.add("failed"); done = e; error = x; }
        public void onError(VSUploadEntity e, CodeException x) { events.add("error"); done = e; error = x; }
        public void onNetWorkChanged(Device.NetType t) { }
    }

    /**
     * Collects the type of every LoginEvent posted on the default EventBus while an instance is
     * registered.
     */
    public static class LoginEvents {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) { types.add(event.getType()); }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets an empty Recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // Clears any account an earlier test left on the shared UserManager, so every test starts
        // signed out.
        UserManager.getInstance().setAccount(null, null);
        UploadTaskManager.getInstance().addUploadCallback(recorder);
    }

    @After
    public void tearDown() {
        // Pairs with addUploadCallback in setUp; the property cleared next is set by the canceled
        // sign-in test to make the server refuse the login.
        UploadTaskManager.getInstance().removeUploadCallback();
        System.clearProperty("login.account");
    }

    /**
     * A null cover or video leaves that extra out, which lets a test start the screen without a
     * file.
     */
    private static Activity start(String cover, String video) {
        Intent intent = new Intent().putExtra("title", "My trip").putExtra("duration", 30f);
        if (cover != null) {
            intent.putExtra("cover", cover);
        }
        if (video != null) {
            intent.putExtra("video", video);
        }
        Activity activity = Robolectric.buildActivity(BBPublishActivity.class, intent).setup().get();
        // Idling here lets work posted on the main looper within 200 ms run before the test looks
        // at the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the signed-out delay
        return activity;
    }

    /**
     * Signs in as u1 through NetGo and reads data.user.videoCount from the reply; the one-slot
     * array lets the callback hand back its result, and since onFailure does nothing, a failed
     * request leaves idleUntil waiting.
     */
    private static int videoCountOfU1() {
        JsonObject[] answer = new JsonObject[1];
        NetGo.post("/user/login").addObjectParams(Collections.singletonMap("account", "u1")).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                answer[0] = JsonParser.parseString(response.getBody()).getAsJsonObject();
            }

            @Override
            public void onFailure(NetException exception) {
            }
        });
        StandIn.idleUntil(() -> answer[0] != null);
        return answer[0].getAsJsonObject("data").getAsJsonObject("user").get("videoCount").getAsInt();
    }

    @Test
    public void publishUploadsCoverAndVideoWithProgressAndAddsTheVideo() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            // Sign-in must finish before the count is read, or the first videoCountOfU1 would race
            // the launch.
            LoginLauncher.getInstance().launch(null);
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            int before = videoCountOfU1();

            Activity activity = start(COVER, VIDEO);
            StandIn.idleUntil(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // An empty list shows the finished task was taken out of the manager.
            assertEquals(Collections.emptyList(), UploadTaskManager.getInstance().getUploadList());
            assertEquals(List.of("add", "start", "success"), recorder.events);
            // Progress must be reported more than five times, rise strictly, and end at 100, so it
            // is a percentage and not a 0 to 1 fraction.
            assertTrue(recorder.progress.size() > 5);
            for (int i = 1; i < recorder.progress.size(); i++) {
                assertTrue(recorder.progress.get(i) > recorder.progress.get(i - 1));
            }
            assertEquals(100f, recorder.progress.get(recorder.progress.size() - 1), 0.01f);
            assertNotNull(recorder.done.getVideoId());
            assertEquals(VIDEO, recorder.done.getFilePath());
            // The server now counts exactly one more video for u1.
            assertEquals(before + 1, videoCountOfU1());
        }
    }

    @Test
    public void aMissingVideoOrAFailedUploadCancelsWithTheFailureToast() {
        // No video extra, so the screen finishes during start, before any upload task is added,
        // which is why the recorder stays empty.
        Activity activity = start(COVER, null);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.bb_publish_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.events.isEmpty());

        // An upload that fails for another reason than sign-in (here an unreadable cover) ends it too.
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u1");
        // Signing in first means the failure below is not the sign-in kind.
        UserManager.getInstance().setAccount("token", user);
        // Clears the first toast so the assertion below can only pass on the second screen's
        // toast.
        ShadowToast.reset();
        Activity failed = start("/no/such/cover.png", VIDEO);
        StandIn.idleUntil(failed::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertEquals(activity.getString(R.string.bb_publish_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTokenTheServerRefusesSignsInAndPublishesAgain() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u1");
            // The server refuses this token with 401, which the screen answers by signing in again
            // and uploading a second time.
            UserManager.getInstance().setAccount("expired", user);

            Activity activity = start(COVER, VIDEO);
            StandIn.idleUntil(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The 401 is still here after the retry because onSuccess does not clear error.
            assertEquals(401, recorder.error.code);
            assertEquals(List.of("add", "start", "failed", "add", "start", "success"), recorder.events);
            assertFalse("expired".equals(UserManager.getInstance().getToken()));
        }
    }

    @Test
    public void aCanceledSignInCancelsAndALaterResultIsIgnored() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            System.setProperty("login.account", "nobody"); // the stand-in refuses it: FAILED follows
            LoginEvents events = new LoginEvents();
            EventBus.getDefault().register(events);
            try {
                Activity activity = start(COVER, VIDEO);
                // Not finishing yet: the screen is waiting on the sign-in it started.
                assertFalse(activity.isFinishing());
                EventBus.getDefault().post(new LoginEvent(LoginEvent.CANCELED));
                // Waits for the FAILED result that follows the cancel; by then the screen has
                // already closed on CANCELED, and the empty recorder shows the later result
                // started no upload.
                StandIn.idleUntil(() -> events.types.contains(LoginEvent.FAILED));

                assertTrue(activity.isFinishing());
                assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
                assertEquals(activity.getString(R.string.bb_publish_login_canceled), ShadowToast.getTextOfLatestToast());
                assertTrue(recorder.events.isEmpty());
            } finally {
                // Unregistered in finally so the subscriber does not stay on the shared bus for
                // later tests.
                EventBus.getDefault().unregister(events);
            }
        }
    }

    @Test
    public void anUnreadableFileEndsTheTaskWithAnError() {
        // Goes to the manager directly with its own callback; the shared recorder from setUp still
        // hears the same add, start and error.
        VSUploadVideoEntityImpl task = new VSUploadVideoEntityImpl();
        task.setCoverPath("/no/such/cover.png");
        task.setVideoPath(VIDEO);
        Recorder own = new Recorder();
        UploadTaskManager.getInstance().addUploadTask(task, own);
        StandIn.idleUntil(() -> own.error != null);

        // An unreadable file is reported with code 0, unlike the server's 401.
        assertEquals(0, own.error.code);
        assertEquals(List.of("add", "start", "error"), recorder.events);
        assertTrue(UploadTaskManager.getInstance().getUploadList().isEmpty());
    }
}
