/*
 * Holds the state of one upload job (local paths, server addresses, a list of data parts, flags
 * and timestamps) and carries it between processes as a Parcelable. The upload ID is generated on
 * first read, and overall progress is derived from the parts in list order. isPending also treats
 * a missing preview address as paused. writeToParcel and readFromParcel must keep exactly the same
 * field order, and subclasses append their own fields after this class's block.
 */
package com.yixia.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import yixia.lib.core.util.CollectionUtil;

/**
 * 上传实体，实现接口VSUploadEntity
 *
 */
public class VSUploadEntityImpl implements VSUploadEntity {

	private String uploadId;// 上传ID
	private String ownerId;// 拥有者ID
	private String title;// 标题
	private String description;// 简介
	private String category;// 分类
	private String coverPath;// 封面
	private String videoPath;// 视频路径
	private String thumbPath;// 缩略图
	private String cloudPath;// 云路径
	private String coverUrl;// 封面地址
	private String md5;// MD5
	private String previewUrl;// 预览地址
	private String remark;// 备注
	private String videoId;// 服务器视频ID
	/**
	 * Starts as an empty list. getDataList hands out this live list, so callers can change it
	 * directly, and readFromParcel replaces it with a newly built list.
	 */
	private List<VSUploadDataEntity> dataList = new ArrayList<VSUploadDataEntity>();
	private VSLocationEntity location;// 地理
	private int status;// 状态
	private long createdTime;// 创建时间
	private long updatedTime;// 更新时间
	private boolean deleted = false;// 是否已删除
	private boolean pending = false;// 是否暂停

	/**
	 * 初始化创建时间与更新时间
	 */
	public VSUploadEntityImpl() {
		// The two clock reads are separate calls, so the values can differ by a tick;
		// readFromParcel overwrites both.
		this.createdTime = System.currentTimeMillis();
		this.updatedTime = System.currentTimeMillis();
	}
	
	/**
	 * 获得上传Id，为空时随机生成
	 */
	@Override
	public String getUploadId() {
		// The ID is created lazily on first read; isValid() and writeToParcel read it here too, so
		// a receiver gets the sender's ID.
		if (TextUtils.isEmpty(uploadId)) {
			// 随机生成Id
			setUploadId(UUID.randomUUID().toString());
		}
		
		return uploadId;
	}

	/**
	 * 设置上传Id
	 * 
	 * @param uploadId String，上传Id
	 */
	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	/**
	 * 获得标题
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * 配置标题
	 * 
	 * @param title String标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获得描述
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * 配置描述
	 * 
	 * @param description String，描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 获得封面路径
	 */
	@Override
	public String getCoverPath() {
		return coverPath;
	}

	/**
	 * 配置封面路径
	 * 
	 * @param coverPath String，封面路径
	 */
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	/**
	 * 获得视频路径
	 */
	@Override
	public String getVideoPath() {
		return videoPath;
	}

	/**
	 * 配置视频路径
	 * 
	 * @param videoPath String，视频路径
	 */
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * 获得缩略图路径
	 */
	@Override
	public String getThumbPath() {
		return thumbPath;
	}

	/**
	 * 配置缩略图路径
	 * 
	 * @param thumbPath String，缩略图路径
	 */
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	/**
	 * 获得云内存路径
	 */
	@Override
	public String getCloudPath() {
		return cloudPath;
	}

	/**
	 * 配置云内存路径
	 * 
	 * @param cloudPath String，云内存路径
	 */
	public void setCloudPath(String cloudPath) {
		this.cloudPath = cloudPath;
	}

	/**
	 * 获得封面地址
	 */
	@Override
	public String getCoverUrl() {
		return coverUrl;
	}

	/**
	 * 配置封面地址
	 * 
	 * @param coverUrl String，封面地址
	 */
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * 获得MD5
	 */
	@Override
	public String getMd5() {
		return this.md5;
	}

	/**
	 * 配置预览地址
	 * 
	 * @param previewUrl String，预览地址
	 */
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	/**
	 * 获得预览地址
	 */
	@Override
	public String getPreviewUrl() {
		return previewUrl;
	}

	/**
	 * 配置拥有者Id
	 * 
	 * @param ownerId String，拥有者Id
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * 获得拥有者Id
	 */
	@Override
	public String getOwnerId() {
		return ownerId;
	}
	
	/**
	 * 配置分类
	 * 
	 * @param category String，分类
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * 获得分类
	 */
	@Override
	public String getCategory() {
		return category;
	}

	/**
	 * 配置备注
	 * 
	 * @param remark String，备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 获得备注
	 */
	@Override
	public String getRemark() {
		return remark;
	}
	
	/**
	 * 配置MD5
	 * 
	 * @param md5 String，MD5
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * 获得文件列表
	 */
	@Override
	public List<VSUploadDataEntity> getDataList() {
		return dataList;
	}

	/**
	 * 配置位置
	 * 
	 * @param location VSLocationEntity，位置
	 */
	public void setLocation(VSLocationEntity location) {
		this.location = location;
	}

	/**
	 * 获得位置
	 */
	@Override
	public VSLocationEntity getLocation() {
		return location;
	}
	
	/**
	 * 设置状态
	 * 
	 * @param status int，状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * 获得状态
	 * 
	 * @return int，状态
	 */
	@Override
	public int getStatus() {
		return this.status;
	}

	/**
	 * 配置数据列表
	 * 
	 * @param dataList
	 *            List<VSUploadDataEntity>，数据列表
	 */
	public void setDataList(List<VSUploadDataEntity> dataList) {
		// Copies the elements into the entity's own list, so later changes to the caller's list
		// are not seen here. A null argument makes addAll throw after the old entries are already
		// cleared.
		clearDataList();
		this.dataList.addAll(dataList);
	}

	/**
	 * 添加数据
	 * 
	 * @param data
	 *            VSUploadDataEntity，资源数据
	 */
	public void addData(VSUploadDataEntity data) {
		// Null is accepted here; getProgress counts a null entry as fully done.
		dataList.add(data);
	}

	/**
	 * 清除数据
	 */
	public void clearDataList() {
		dataList.clear();
	}

	/**
	 * 获得进度，按顺序累计已完成的数据，遇到第一个未完成的数据时计入其进度后停止
	 */
	@Override
	public float getProgress() {
		// Progress is on a 0–100 scale. Parts are summed in order until the first unfinished one,
		// which adds its own progress and stops the loop. Example with three parts: done, 40, 70
		// gives (100 + 40) / 3 ≈ 46.7, and the third part's 70 is ignored.
		float progress = 0;
		if (!CollectionUtil.isEmpty(getDataList())) {
			for (VSUploadDataEntity data : getDataList()) {
				if (data == null || data.isCompleted()) {
					progress += 100;
				} else {
					progress += data.getProgress();
					break;
				}
			}
			
			// The divisor is the full list size, including the parts skipped after the break.
			progress = progress / dataList.size();
		} else {
			// An empty or null list counts as fully uploaded.
			progress = 100;
		}

		return progress;
	}

	/**
	 * 获得服务器视频ID，上传成功后才有
	 */
	@Override
	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * 本地文件路径，即视频路径
	 */
	@Override
	public String getFilePath() {
		return videoPath;
	}

	/**
	 * 获得创建时间
	 */
	@Override
	public long getCreatedTime() {
		return createdTime;
	}

	/**
	 * 配置创建时间
	 * 
	 * @param createdTime
	 *            long，时间[时间戳毫秒]
	 */
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * 获得更新时间
	 * 
	 * @return long，时间[时间戳毫秒]
	 */
	@Override
	public long getUpdatedTime() {
		return updatedTime;
	}

	/**
	 * 配置更新时间
	 * 
	 * @param updatedTime
	 *            long，更新时间
	 */
	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	/**
	 * 是否有效
	 */
	@Override
	public boolean isValid() {
		// getUploadId never returns empty because it generates an ID when none is set, so the
		// first test always passes and reading it assigns an ID as a side effect. Validity
		// therefore comes down to having at least one data part, a thumbnail path or a cloud path.
		return !TextUtils.isEmpty(getUploadId())
				&& (!CollectionUtil.isEmpty(dataList)
						|| !TextUtils.isEmpty(thumbPath) || !TextUtils
							.isEmpty(cloudPath));
	}

	/**
	 * 是否已删除
	 */
	@Override
	public boolean isDeleted() {
		return this.deleted;
	}

	/**
	 * 设置是否已删除
	 * 
	 * @param deleted boolean，是否已删除
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * 是否暂停，没有预览地址时也视为暂停
	 * 
	 * @return boolean，是否暂停
	 */
	@Override
	public boolean isPending() {
		// With a null or empty preview address this returns true even after setPending(false); the
		// flag alone can only add a pause.
		return this.pending || TextUtils.isEmpty(getPreviewUrl());
	}
	
	/**
	 * 设置是否暂停
	 * 
	 * @param pending boolean，是否暂停
	 */
	public void setPending(boolean pending) {
		this.pending = pending;
	}
	
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The upload ID goes first through the getter. Every write below must match readFromParcel
		// step for step, or all later fields are read shifted.
		p.writeString(getUploadId());
		p.writeString(title);
		p.writeString(description);
		p.writeString(coverPath);
		p.writeString(videoPath);
		p.writeString(thumbPath);
		p.writeString(cloudPath);
		p.writeString(coverUrl);
		p.writeString(md5);
		p.writeString(previewUrl);
		p.writeString(ownerId);
		p.writeString(category);
		p.writeString(remark);
		// A typed list stores no class names, so the reader rebuilds each element through
		// VSUploadDataEntity.CREATOR.
		p.writeTypedList(dataList);
		// writeParcelable records the class and a null marker, so a missing location reads back as
		// null.
		p.writeParcelable(location, flags);
		p.writeInt(status);
		// Booleans travel as one byte each and are read back as nonzero means true. The raw
		// pending flag is written, not the result of isPending.
		p.writeByte((byte) (pending ? 1 : 0));
		p.writeByte((byte) (deleted ? 1 : 0));
		p.writeLong(createdTime);
		p.writeLong(updatedTime);
		p.writeString(videoId);
	}// writeToParcel
	
	/**
	 * Reads fields in the same order writeToParcel wrote them and returns this so a creator can
	 * chain it onto a new instance. Subclasses override it to read their extra fields after this
	 * block.
	 */
	protected VSUploadEntityImpl readFromParcel(Parcel p) {
		uploadId = p.readString();
		title = p.readString();
		description = p.readString();
		coverPath = p.readString();
		videoPath = p.readString();
		thumbPath = p.readString();
		cloudPath = p.readString();
		coverUrl = p.readString();
		md5 = p.readString();
		previewUrl = p.readString();
		ownerId = p.readString();
		category = p.readString();
		remark = p.readString();
		// Replaces the list object rather than filling the existing one, so references obtained
		// earlier from getDataList no longer track this entity.
		dataList = p.createTypedArrayList(VSUploadDataEntity.CREATOR);
		location = p.readParcelable(VSLocationEntity.class.getClassLoader());
		status = p.readInt();
		pending = p.readByte() != 0;
		deleted = p.readByte() != 0;
		createdTime = p.readLong();
		updatedTime = p.readLong();
		videoId = p.readString();
		
		return this;
	}// readFromParcel
	
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<VSUploadEntityImpl> CREATOR = new Parcelable.Creator() {
		@Override
		public VSUploadEntityImpl createFromParcel(Parcel p) {
			return fromParcel(p);
		}

		@Override
		public VSUploadEntityImpl[] newArray(int size) {
			return arrayOf(size);
		}

		public VSUploadEntityImpl fromParcel(Parcel p) {
			// The new instance first gets constructor timestamps and an empty list, and
			// readFromParcel then overwrites them.
			return new VSUploadEntityImpl().readFromParcel(p);
		}

		public VSUploadEntityImpl[] arrayOf(int size) {
			return new VSUploadEntityImpl[size];
		}
	};

}// VSUploadEntityImpl
