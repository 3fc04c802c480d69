/*
 * Exercises the upload entities under Robolectric, where android.os.Parcel works: progress taken
 * over data items, validity and pending state, the video entity's weighted cover-plus-video
 * progress, the config image-text cursor, and Parcel round trips through each type's CREATOR. The
 * two helpers build a data item with a given completion flag and progress, and write an entity to
 * a fresh Parcel and read it back as a new object.
 */
package com.yixia.upload.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.yixia.upload.UploadModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadEntitiesTest {

    /**
     * Writing leaves the Parcel's position at its end, so it is rewound to 0 before
     * createFromParcel reads; the copy is built before recycle hands the Parcel back to the pool.
     */
    private static <T extends Parcelable> T roundTrip(T entity, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static VSUploadDataEntity data(boolean completed, float progress) {
        VSUploadDataEntity data = new VSUploadDataEntity();
        data.setCompleted(completed);
        data.setProgress(progress);
        return data;
    }

    @Test
    public void progressCountsFinishedItemsUpToTheFirstUnfinishedOne() {
        VSUploadEntityImpl entity = new VSUploadEntityImpl();
        // An entity with no data items reports full progress, 100.
        assertEquals(100f, entity.getProgress(), 0.001f);
        entity.addData(data(true, 0));
        // A null item sits between the finished and the unfinished ones, so the expected value
        // also covers how addData and getProgress handle null.
        entity.addData(null);
        entity.addData(data(false, 50));
        entity.addData(data(false, 80));
        assertEquals(62.5f, entity.getProgress(), 0.001f);
    }

    @Test
    public void validityNeedsDataOrAPath() {
        VSUploadEntityImpl entity = new VSUploadEntityImpl();
        assertFalse(entity.isValid());
        entity.setThumbPath("/sdcard/thumb.jpg");
        assertTrue(entity.isValid());
        entity.setThumbPath(null);
        // With neither data nor a path the entity is invalid yet still pending, so the two flags
        // are asserted separately.
        assertFalse(entity.isValid());
        assertTrue(entity.isPending());
    }

    @Test
    public void entityParcelRoundTripKeepsFieldsAndData() {
        VSUploadEntityImpl entity = new VSUploadEntityImpl();
        entity.setTitle("title");
        entity.setVideoPath("/sdcard/v.mp4");
        entity.setVideoId("v42");
        entity.setDeleted(true);
        entity.addData(data(false, 30));
        VSUploadEntityImpl copy = roundTrip(entity, VSUploadEntityImpl.CREATOR);
        // The upload id and created time are never set by the test, so they are compared with
        // whatever the original holds rather than with fixed values.
        assertEquals(entity.getUploadId(), copy.getUploadId());
        assertEquals("title", copy.getTitle());
        assertEquals("/sdcard/v.mp4", copy.getFilePath());
        assertEquals("v42", copy.getVideoId());
        assertTrue(copy.isDeleted());
        assertEquals(entity.getCreatedTime(), copy.getCreatedTime());
        // Progress comes back only if the data list is written and read: 30, from the one
        // unfinished item.
        assertEquals(30f, copy.getProgress(), 0.001f);
    }

    @Test
    public void videoEntityWeighsCoverAndVideoAndRoundTrips() {
        VSUploadVideoEntityImpl entity = new VSUploadVideoEntityImpl();
        entity.setCoverProgress(100);
        entity.setVideoProgress(50);
        // The two weights sum to 1, as asserted below, so with cover 100 and video 50 the expected
        // value is a weighted average between 50 and 100.
        float expected = 100 * UploadModule.COVER.getWeight() + 50 * UploadModule.VIDEO.getWeight();
        assertEquals(expected, entity.getProgress(), 0.001f);
        assertEquals(1f, UploadModule.COVER.getWeight() + UploadModule.VIDEO.getWeight(), 0.001f);

        entity.setCoverFileName("cover.jpg");
        entity.setVideoFileName("video.mp4");
        entity.setVideoWidth(720);
        entity.setDuration(15000);
        entity.setThumbPath("/sdcard/thumb.jpg");
        assertTrue(entity.isValid());

        VSUploadVideoEntityImpl copy = roundTrip(entity, VSUploadVideoEntityImpl.CREATOR);
        assertEquals("video.mp4", copy.getVideoFileName());
        assertEquals(720, copy.getVideoWidth());
        assertEquals(15000, copy.getDuration());
        assertEquals(expected, copy.getProgress(), 0.001f);
        assertTrue(copy.isValid());

        // Once marked deleted, the entity reports 100 whatever its cover and video progress are.
        entity.setDeleted(true);
        assertEquals(100f, entity.getProgress(), 0.001f);
    }

    @Test
    public void imageTextCursorWalksItemsOnce() {
        VSConfigImageTextEntity entity = new VSConfigImageTextEntity();
        VSConfigDataEntity first = new VSConfigDataEntity();
        entity.addItem(first);
        // The null item is not visited: after the first item the cursor has nothing left, and next
        // returns null instead of throwing.
        entity.addItem(null);
        assertTrue(entity.hasNext());
        assertEquals(first, entity.next());
        assertFalse(entity.hasNext());
        assertNull(entity.next());
    }
}
