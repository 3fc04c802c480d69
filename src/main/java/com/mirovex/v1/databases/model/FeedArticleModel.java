/*
 * Keeps a read history of articles keyed by videoId, with category, read position and last-save
 * time, in a DBFlow table held to MAX_COUNT rows. save hands its lookup-then-write to ThreadPools:
 * a known videoId gets a fresh saveTime and an optional new position, while an unknown one is
 * inserted after the lowest-_id row is deleted if the table is full. isArticleRead and
 * getReadPosition query on the calling thread and turn any exception into false or 0.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.r_2;
import com.raizlabs.android.dbflow.sql.language.w_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.sql.language.y_2;
import com.raizlabs.android.dbflow.structure.BaseModel;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 文章阅读记录表
 */
public class FeedArticleModel extends BaseModel {

    private static final String TAG = "FeedArticleModel";

    /**
     * 最大数量
     */
    public static final int MAX_COUNT = 500;

    /**
     * 数据库id
     */
    private int _id;


    /**
     * 媒体ID
     */
    private String videoId;


    /**
     * 用户阅读到的位置
     */
    private int readPosition;

    private String str1;
    private String str2;
    private String str3;
    private String str4;
    private String str5;

    /**
     * 分类id
     */
    private String cateId;


    /**
     * 缓存日期，并不直接影响逻辑，目前仅用于记录
     */
    private long saveTime;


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

    public int getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public String getStr4() {
        return str4;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public String getStr5() {
        return str5;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    /**
     * Passes the -100 sentinel, so an existing row keeps its position and a new row keeps the int
     * default 0.
     */
    public static void save(final String videoId, final String cateId) {
        save(videoId, cateId, -100);
    }

    /**
     * 保存阅读记录
     *
     * @param videoId      视频id
     * @param cateId       分类id
     * @param readPosition 阅读位置，-100表示不修改
     */
    public static void save(final String videoId, final String cateId, final int readPosition) {
        // The work runs in a Runnable on ThreadPools rather than inline, and any exception inside
        // is printed and dropped, so the caller gets no failure signal.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Lookup keyed on videoId; a non-null result means this article was saved
                    // before.
                    FeedArticleModel feedModel = x_2.a(new gb.a_2[0]).a(FeedArticleModel.class)
                            .a(new w_2[]{FeedArticleModel_Table.videoId.b(videoId)}).e();
                    if (feedModel != null) {
                        feedModel.setSaveTime(System.currentTimeMillis());
                        if (readPosition != -100)
                            feedModel.setReadPosition(readPosition);
                        // cateId is left as first stored on an existing row; only saveTime and,
                        // unless -100, readPosition change.
                        feedModel.update();
                    } else {
                        feedModel = new FeedArticleModel();
                        feedModel.setSaveTime(System.currentTimeMillis());
                        feedModel.setVideoId(videoId);
                        feedModel.setCateId(cateId);
                        if (readPosition != -100)
                            feedModel.setReadPosition(readPosition);

                        int count = (int) x_2.b().a(FeedArticleModel.class).l();
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "count = " + count + " ,total = " + MAX_COUNT);
                        }
                        // The cap applies only when inserting; e.g. with 500 rows the lowest-_id
                        // row is removed first, leaving 500 after the save.
                        if (count >= MAX_COUNT) {
                            // 删除id最小的一条记录
                            x_2.a().a(FeedArticleModel.class)
                                    .a(new w_2[]{FeedArticleModel_Table._id.b(new y_2(r_2.e(new gb.a_2[]{FeedArticleModel_Table._id})).a(FeedArticleModel.class))})
                                    .q();
                        }
                        feedModel.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static boolean isArticleRead(String videoId) {
        boolean isRead;
        try {
            FeedArticleModel model = x_2.a(new gb.a_2[0]).a(FeedArticleModel.class)
                    .a(new w_2[]{FeedArticleModel_Table.videoId.b(videoId)}).e();
            // Any matching row counts as read, whatever its position.
            isRead = model != null;
        } catch (Exception e) {
            isRead = false;
            e.printStackTrace();
        }
        return isRead;
    }

    public static int getReadPosition(String videoId) {
        int readPosition= 0;
        try {
            FeedArticleModel model = x_2.a(new gb.a_2[0]).a(FeedArticleModel.class)
                    .a(new w_2[]{FeedArticleModel_Table.videoId.b(videoId)}).e();
            if (model != null) {
                // 0 is returned alike for no row, a stored 0, or an error.
                readPosition= model.getReadPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return readPosition;
    }

}
