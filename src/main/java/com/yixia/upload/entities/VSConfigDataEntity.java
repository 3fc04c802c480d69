package com.yixia.upload.entities;

import java.io.Serializable;

/**
 * 图文内容
 *
 */
public class VSConfigDataEntity implements Serializable {

	/**
	 * Must stay fixed for stored instances to deserialize. This class is embedded in
	 * VSConfigEntity and VSConfigImageTextEntity, so changing it breaks reading those as well.
	 */
	private static final long serialVersionUID = -6585761762540308003L;
	/**
	 * Every field starts as null and no setter checks its argument, so callers must handle null
	 * for all five.
	 */
	private String title;// 标题
	private String description;// 描述
	private String imageUrl;// 图片
	private String videoUrl;// 视频
	private String content;// 自定义内容

	/**
	 * 获得标题
	 * 
	 * @return String，标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 配置标题
	 * 
	 * @param title
	 *            String，标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获得描述
	 * 
	 * @return String，描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 配置描述
	 * 
	 * @param description
	 *            String，描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 获得图片
	 * 
	 * @return String，图片
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 配置图片
	 * 
	 * @param imageUrl
	 *            String，图片
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * 获得视频
	 * 
	 * @return String，视频
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * 配置视频
	 * 
	 * @param videoUrl
	 *            String，视频
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * 获得自定义内容
	 * 
	 * @return String，自定义内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 配置自定义内容
	 * 
	 * @param content
	 *            String，自定义内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
