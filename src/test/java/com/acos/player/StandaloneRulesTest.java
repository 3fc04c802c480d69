/*
 * Checks three standalone rules under Robolectric. TaskEarnBean keeps its capitalised JSON key and
 * survives a Parcel round trip. NoDoubleClickUtils applies its 300 ms double-tap window.
 * ProxyCacheException takes its error code from its arguments or from a wrapped cause.
 */
package com.acos.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.danikula.videocachev2.ProxyCacheException;
import com.google.gson.Gson;
import com.mirovex.v3.model.taskcenterbean.TaskEarnBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import video.yixia.tv.lab.utils.NoDoubleClickUtils;

@RunWith(RobolectricTestRunner.class)
public class StandaloneRulesTest {

    @Test
    public void taskEarnBeanMapsTopTitleAndRoundTripsThroughParcel() {
        // The JSON key is the capitalised TopTitle, and the test expects both Gson reading and
        // writing to use it.
        TaskEarnBean bean = new Gson().fromJson(
                "{\"TopTitle\":\"top\",\"money\":\"1.5\",\"withdrawUrl\":\"w\"}", TaskEarnBean.class);
        assertEquals("top", bean.getTopTitle());
        assertTrue(new Gson().toJson(bean).contains("\"TopTitle\":\"top\""));
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start before reading, or createFromParcel would begin past the written
        // data.
        parcel.setDataPosition(0);
        TaskEarnBean copy = TaskEarnBean.CREATOR.createFromParcel(parcel);
        assertEquals("top", copy.getTopTitle());
        assertEquals("1.5", copy.getMoney());
        assertEquals("w", copy.getWithdrawUrl());
    }

    @Test
    public void secondTapWithin300msIsADoubleClick() throws InterruptedException {
        // After the reset, a first tap is not a double click and an immediate second one is. A tap
        // 350 ms later falls outside the window again.
        NoDoubleClickUtils.initLastClickTime();
        assertFalse(NoDoubleClickUtils.isDoubleClick());
        assertTrue(NoDoubleClickUtils.isDoubleClick());
        Thread.sleep(350);
        assertFalse(NoDoubleClickUtils.isDoubleClick());
    }

    @Test
    public void proxyCacheExceptionCarriesItsErrorCode() {
        assertEquals(ProxyCacheException.ERROR_CODE_DEFAULT, new ProxyCacheException("m").getErrorDef());
        ProxyCacheException write = new ProxyCacheException(ProxyCacheException.ERROR_CODE_CACHE_WRITE, "w");
        // The code is appended to the message, so this expects ERROR_CODE_CACHE_WRITE to be 101.
        assertTrue(write.getMessage().endsWith("ErrorCode: 101"));
        // A wrapped ProxyCacheException passes its code up. An IOException cause gives the default
        // code when a message is given, and 0 when only the cause is passed.
        assertEquals(ProxyCacheException.ERROR_CODE_CACHE_WRITE, new ProxyCacheException("wrap", write).getErrorDef());
        assertEquals(ProxyCacheException.ERROR_CODE_DEFAULT,
                new ProxyCacheException("io", new IOException()).getErrorDef());
        assertEquals(0, new ProxyCacheException(new IOException()).getErrorDef());
    }
}
