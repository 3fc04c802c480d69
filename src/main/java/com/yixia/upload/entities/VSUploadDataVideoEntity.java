/*
 * Adds the video's size and duration to the file data and carries them through a parcel after the
 * base fields.
 */
package com.yixia.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传视频数据，在资源数据之上加宽、高与时长
 *
 */
public class VSUploadDataVideoEntity extends VSUploadDataEntity {

	private int width;// 宽
	private int height;// 高
	private long duration;// 时长

	public VSUploadDataVideoEntity() {
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The base fields are written first, so readFromParcel must call super before it reads
		// width, height and duration in this same order.
		super.writeToParcel(p, flags);
		p.writeInt(width);
		p.writeInt(height);
		p.writeLong(duration);
	}

	@Override
	protected void readFromParcel(Parcel p) {
		super.readFromParcel(p);
		width = p.readInt();
		height = p.readInt();
		duration = p.readLong();
	}

	/**
	 * Without this field, the base class's creator would build a plain VSUploadDataEntity and drop
	 * width, height and duration.
	 */
	public static final Parcelable.Creator<VSUploadDataVideoEntity> CREATOR = new Parcelable.Creator<VSUploadDataVideoEntity>() {
		@Override
		public VSUploadDataVideoEntity createFromParcel(Parcel p) {
			VSUploadDataVideoEntity entity = new VSUploadDataVideoEntity();
			entity.readFromParcel(p);
			return entity;
		}

		@Override
		public VSUploadDataVideoEntity[] newArray(int size) {
			return new VSUploadDataVideoEntity[size];
		}
	};

}// VSUploadDataVideoEntity
