/*
 * Holds one upload file's data and carries it through a parcel. The creator uses the no-argument
 * constructor and then the protected readFromParcel, so a subclass adds fields by extending both
 * the write and the read.
 */
package com.yixia.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 上传资源数据（文件名、进度、是否完成）
 *
 */
public class VSUploadDataEntity implements Parcelable {

	private String fileName;// 文件名
	private String subtitle;// 副标题
	private float progress;// 进度 0-100
	private boolean completed;// 是否完成

	public VSUploadDataEntity() {
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * 有文件名才有效
	 */
	public boolean isValid() {
		// A null name and an empty name both count as invalid.
		return !TextUtils.isEmpty(fileName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The write order must match readFromParcel field for field. A change here needs the same
		// change there, and in any subclass that reads after these fields.
		p.writeString(fileName);
		p.writeString(subtitle);
		p.writeFloat(progress);
		// The flag is written as a single byte, 1 or 0; readFromParcel takes any nonzero byte as
		// true.
		p.writeByte((byte) (completed ? 1 : 0));
	}

	protected void readFromParcel(Parcel p) {
		fileName = p.readString();
		subtitle = p.readString();
		progress = p.readFloat();
		completed = p.readByte() != 0;
	}

	public static final Parcelable.Creator<VSUploadDataEntity> CREATOR = new Parcelable.Creator<VSUploadDataEntity>() {
		@Override
		public VSUploadDataEntity createFromParcel(Parcel p) {
			VSUploadDataEntity entity = new VSUploadDataEntity();
			// Reading through the protected method lets a subclass override it and read its own
			// fields after these.
			entity.readFromParcel(p);
			return entity;
		}

		@Override
		public VSUploadDataEntity[] newArray(int size) {
			return new VSUploadDataEntity[size];
		}
	};

}// VSUploadDataEntity
