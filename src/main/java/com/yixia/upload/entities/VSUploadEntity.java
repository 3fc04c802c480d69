/*
 * A read-only view of one upload task, as passed to the upload callbacks. It declares only getters
 * and state checks, so any change to a task comes through the implementing class. Being
 * Parcelable, each implementation must also carry its state through a parcel.
 */
package com.yixia.upload.entities;

import android.os.Parcelable;

import java.util.List;

/**
 * 上传实体接口定义
 *
 */
public interface VSUploadEntity extends Parcelable {

	String getUploadId();

	String getTitle();

	String getDescription();

	String getCoverPath();

	String getVideoPath();

	String getThumbPath();

	String getCloudPath();

	String getCoverUrl();

	String getMd5();

	String getPreviewUrl();

	String getOwnerId();

	String getCategory();

	String getRemark();

	/**
	 * 服务器返回的视频Id，上传成功后才有
	 */
	String getVideoId();

	/**
	 * 本地文件路径
	 */
	String getFilePath();

	List<VSUploadDataEntity> getDataList();

	VSLocationEntity getLocation();

	int getStatus();

	/**
	 * 进度，0-100
	 */
	float getProgress();

	long getCreatedTime();

	long getUpdatedTime();

	boolean isValid();

	boolean isDeleted();

	boolean isPending();

}// VSUploadEntity
