/*
 * A parcelable with no fields. writeToParcel writes nothing and the creator reads nothing, so
 * every copy that goes through a parcel comes back as a new, blank instance.
 */
package com.yixia.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传地理位置
 *
 */
public class VSLocationEntity implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
	}

	public static final Parcelable.Creator<VSLocationEntity> CREATOR = new Parcelable.Creator<VSLocationEntity>() {
		@Override
		public VSLocationEntity createFromParcel(Parcel p) {
			return new VSLocationEntity();
		}

		@Override
		public VSLocationEntity[] newArray(int size) {
			return new VSLocationEntity[size];
		}
	};

}// VSLocationEntity
