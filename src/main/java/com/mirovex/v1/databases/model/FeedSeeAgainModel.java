/*
 * Keeps a see-again list of viewed feeds keyed by videoId, with media type, UI layout type and
 * last-save time. save runs inline on the caller's thread: re-saving a known videoId only
 * refreshes saveTime, while a new one is inserted after the row with the earliest saveTime is
 * removed once the count reaches a cap read from preferences. queryFeedSeeAgainList returns the
 * rows ordered on saveTime.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.r_2;
import com.raizlabs.android.dbflow.sql.language.w_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.sql.language.y_2;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

import prefs.PreferenceManager;
import video.yixia.tv.lab.logger.DebugLog;

public class FeedSeeAgainModel extends BaseModel {

    private static final String TAG = "FeedSeeAgainModel";

    public static final int MAX_COUNT = 100;

    /**
     * 数据库id
     */
    private int _id;


    /**
     * 媒体ID
     */
    private String videoId;


    /**
     * 缓存日期
     */
    private long saveTime;

    private String mediaType;

    /**
     * UI布局
     */
    private int uiType;

    public int get_id() {
        return _id;
    }

    public void set_id(int mId) {
        this._id = mId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }


    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getUiType() {
        return uiType;
    }

    /**
     * 保存阅读记录
     *
     * @param videoId   Feed Id
     * @param mediaType 媒体类型
     * @param uiType    UI布局
     */
    public static void save(String videoId, String mediaType, int uiType) {
        try {
            FeedSeeAgainModel feedModel = x_2.a(new gb.a_2[0]).a(FeedSeeAgainModel.class)
                    .a(new w_2[]{FeedSeeAgainModel_Table.videoId.b(videoId)}).e();
            if (feedModel != null) {
                feedModel.setSaveTime(System.currentTimeMillis());
                // mediaType and uiType stay as first saved; only saveTime moves, which shifts the
                // row's place in the saveTime ordering.
                feedModel.update();
            } else {
                feedModel = new FeedSeeAgainModel();
                feedModel.setSaveTime(System.currentTimeMillis());
                feedModel.setVideoId(videoId);
                feedModel.setMediaType(mediaType);
                feedModel.setUiType(uiType);

                int max_count = PreferenceManager.getInstance().getInt("kg_feed_see_again_total", MAX_COUNT);
                // A missing or non-positive preference falls back to 100; e.g. a stored 30 caps
                // the table at 30, while a stored 0 gives 100.
                if (max_count <= 0){
                    max_count = MAX_COUNT;
                }

                int count = (int) x_2.b().a(FeedSeeAgainModel.class).l();
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "count = " + count + " ,total = " + max_count);
                }
                // One row is removed per insert, so a table already above a lowered cap stays at
                // its current size rather than shrinking.
                if (count >= max_count) {
                    // 删除最早保存的一条记录
                    x_2.a().a(FeedSeeAgainModel.class)
                            .a(new w_2[]{FeedSeeAgainModel_Table.saveTime.b(new y_2(r_2.e(new gb.a_2[]{FeedSeeAgainModel_Table.saveTime})).a(FeedSeeAgainModel.class))})
                            .q();
                }
                feedModel.save();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers cannot tell that a save failed.
            e.printStackTrace();
        }
    }

    /**
     * 查询随便看列表数据
     *
     * @return List<FeedSeeAgainModel>
     */
    public static List<FeedSeeAgainModel> queryFeedSeeAgainList() {
        // Not wrapped in try/catch, so query exceptions reach the caller, unlike save.
        return x_2.a(new gb.a_2[0]).a(FeedSeeAgainModel.class).a(
                FeedSeeAgainModel_Table.saveTime, false)
                .d();
    }
}
