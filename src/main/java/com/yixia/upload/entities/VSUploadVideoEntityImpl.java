/*
 * Extends the upload entity with one cover part and one video part kept in their own fields rather
 * than the inherited parts list. File name, subtitle, size, duration, completion and progress
 * calls are forwarded to whichever part owns them. Progress is a weighted sum of the two parts
 * using the module's cover and video weights, and validity requires the base checks plus both
 * parts. In a parcel, the base block is followed by the cover part and then the video part.
 */
package com.yixia.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.yixia.upload.UploadModule;

/**
 * 资源实现类[实现接口VSUploadVideoEntity]
 *
 */
public class VSUploadVideoEntityImpl extends VSUploadEntityImpl implements
		VSUploadVideoEntity {

	/**
	 * The constructor and parcel reading leave both fields non-null, but setData stores whatever
	 * it is given. Every forwarding method dereferences them without a check.
	 */
	private VSUploadDataEntity coverData;// 封面
	private VSUploadDataVideoEntity videoData;// 视频

	public VSUploadVideoEntityImpl() {
		super();

		// 实例化
		coverData = new VSUploadDataEntity();
		videoData = new VSUploadDataVideoEntity();
	}
	
	/**
	 * 配置封面与视频数据，并清除数据列表
	 * 
	 * @param coverData 封面数据
	 * @param videoData 视频数据
	 */
	public void setData(VSUploadDataEntity coverData, VSUploadDataVideoEntity videoData) {
		// Empties the inherited parts list so the cover and video live only in these two fields;
		// the base isValid then needs a thumbnail or cloud path.
		clearDataList();
		this.coverData = coverData;
		this.videoData = videoData;
	}

	/**
	 * 获得封面内容数据
	 * 
	 * @return VSUploadDataEntity，封面数据
	 */
	public VSUploadDataEntity getCoverData() {
		return coverData;
	}

	/**
	 * 获得视频内容数据
	 * 
	 * @return VSUploadDataVideoEntity，视频数据
	 */
	public VSUploadDataVideoEntity getVideoData() {
		return videoData;
	}

	/**
	 * 配置封面文件名
	 * 
	 * @param coverFile
	 *            String，文件名
	 */
	public void setCoverFileName(String coverFile) {
		coverData.setFileName(coverFile);
	}

	/**
	 * 获得封面文件名
	 * 
	 * @return String，文件名
	 */
	@Override
	public String getCoverFileName() {
		return coverData.getFileName();
	}

	/**
	 * 设置视频文件名
	 * 
	 * @param videoFile
	 *            String，文件名
	 */
	public void setVideoFileName(String videoFile) {
		videoData.setFileName(videoFile);
	}

	/**
	 * 获得视频文件名
	 * 
	 * @return String，文件名
	 */
	@Override
	public String getVideoFileName() {
		return videoData.getFileName();
	}

	/**
	 * 设置封面字幕
	 * 
	 * @param coverSubtitle
	 *            String，字幕内容
	 */
	public void setCoverSubtitle(String coverSubtitle) {
		coverData.setSubtitle(coverSubtitle);
	}

	/**
	 * 获得封面字幕
	 * 
	 * @return String，封面字幕
	 */
	public String getCoverSubtitle() {
		return coverData.getSubtitle();
	}

	/**
	 * 设置视频字幕
	 * 
	 * @param videoSubtitle
	 *            String，字幕内容
	 */
	public void setVideoSubtitle(String videoSubtitle) {
		videoData.setSubtitle(videoSubtitle);
	}

	/**
	 * 获得视频字幕
	 * 
	 * @return String，视频字幕
	 */
	public String getVideoSubtitle() {
		return videoData.getSubtitle();
	}

	/**
	 * 配置视频宽度
	 * 
	 * @param width
	 *            int，视频的宽度
	 */
	public void setVideoWidth(int width) {
		videoData.setWidth(width);
	}// setVideoWidth

	/**
	 * 获得视频宽度
	 * 
	 * @return int，视频的宽度
	 */
	@Override
	public int getVideoWidth() {
		return videoData.getWidth();
	}// getVideoWidth

	/**
	 * 配置视频高度
	 * 
	 * @param height
	 *            int，视频的高度
	 */
	public void setVideoHeight(int height) {
		videoData.setHeight(height);
	}// setVideoHeight

	/**
	 * 获得视频高度
	 * 
	 * @return int，视频的高度
	 */
	@Override
	public int getVideoHeight() {
		return videoData.getHeight();
	}// getVideoHeight

	/**
	 * 获得进度，按封面与视频的权重计算
	 */
	@Override
	public float getProgress() {
		// A deleted job reports complete so it stops showing pending progress.
		if (isDeleted()) {
			return 100;
		}

		// Unlike the base class, the completion flags are not consulted here; only the two
		// progress values and the module weights count. For example, with weights 0.2 and 0.8, a
		// cover at 100 and a video at 50 give 20 + 40 = 60.
		return getCoverProgress() * UploadModule.COVER.getWeight()
				+ getVideoProgress() * UploadModule.VIDEO.getWeight();
	}

	/**
	 * 配置封面状态
	 * 
	 * @param selected
	 *            boolean，状态
	 */
	public void setCoverSelected(boolean selected) {
		// "Selected" is stored as the part's completed flag.
		coverData.setCompleted(selected);
	}

	/**
	 * 获得封面状态
	 * 
	 * @return boolean，状态
	 */
	public boolean isCoverSelected() {
		return coverData.isCompleted();
	}

	/**
	 * 配置视频状态
	 * 
	 * @param selected
	 *            boolean，状态
	 */
	public void setVideoSelected(boolean selected) {
		videoData.setCompleted(selected);
	}

	/**
	 * 获得视频状态
	 * 
	 * @return boolean，状态
	 */
	public boolean isVideoSelected() {
		return videoData.isCompleted();
	}

	/**
	 * 配置封面进度
	 * 
	 * @param coverProgress
	 *            float，进度
	 */
	public void setCoverProgress(float coverProgress) {
		coverData.setProgress(coverProgress);
	}

	/**
	 * 获得封面进度
	 * 
	 * @return float，进度
	 */
	public float getCoverProgress() {
		return coverData.getProgress();
	}

	/**
	 * 配置视频进度
	 * 
	 * @param videoProgress
	 *            float，进度
	 */
	public void setVideoProgress(float videoProgress) {
		videoData.setProgress(videoProgress);
	}

	/**
	 * 获得视频进度
	 * 
	 * @return float，进度
	 */
	public float getVideoProgress() {
		return videoData.getProgress();
	}

	/**
	 * 配置视频时长
	 * 
	 * @param duration
	 *            long，视频时长
	 */
	public void setDuration(long duration) {
		videoData.setDuration(duration);
	}

	/**
	 * 获得视频时长
	 * 
	 * @return long，视频时长
	 */
	@Override
	public long getDuration() {
		return videoData.getDuration();
	}// getDuration

	/**
	 * 判断数据是否有效
	 * 
	 * @return boolean，true是
	 */
	@Override
	public boolean isValid() {
		// super.isValid looks at the inherited list and the thumbnail and cloud paths, and it also
		// assigns an upload ID if none is set.
		return super.isValid() && coverData.isValid() && videoData.isValid();
	}// isValid

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The base fields go first and the two parts follow, matching the read order in
		// readVideoFromParcel.
		super.writeToParcel(p, flags);

		p.writeParcelable(coverData, flags);
		p.writeParcelable(videoData, flags);
	}// writeToParcel

	@Override
	protected VSUploadEntityImpl readFromParcel(Parcel p) {
		// Routes the base read path to the video reader, so reading through either entry point
		// also consumes the trailing cover and video parts.
		return readVideoFromParcel(p);
	}// readFromParcel

	protected VSUploadVideoEntityImpl readVideoFromParcel(Parcel p) {
		super.readFromParcel(p);

		// Cover then video, the same order writeToParcel used.
		coverData = p.readParcelable(VSUploadDataEntity.class.getClassLoader());
		videoData = p
				.readParcelable(VSUploadDataVideoEntity.class.getClassLoader());
		
		// Restores the non-null invariant when a part was written as null.
		if (coverData == null) {
			coverData = new VSUploadDataEntity();
		}
		
		if (videoData == null) {
			videoData = new VSUploadDataVideoEntity();
		}

		return this;
	}// readVideoFromParcel

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<VSUploadVideoEntityImpl> CREATOR = new Parcelable.Creator() {
		@Override
		public VSUploadVideoEntityImpl createFromParcel(Parcel p) {
			return fromParcel(p);
		}

		@Override
		public VSUploadVideoEntityImpl[] newArray(int size) {
			return arrayOf(size);
		}

		public VSUploadVideoEntityImpl fromParcel(Parcel p) {
			// Calls readVideoFromParcel directly to get the subclass type back without a cast.
			return new VSUploadVideoEntityImpl().readVideoFromParcel(p);
		}

		public VSUploadVideoEntityImpl[] arrayOf(int size) {
			return new VSUploadVideoEntityImpl[size];
		}
	};
	
}// VSUploadVideoEntityImpl
