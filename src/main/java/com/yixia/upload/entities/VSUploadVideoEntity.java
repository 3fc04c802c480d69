package com.yixia.upload.entities;

/**
 * 资源实体接口定义
 *
 */
public interface VSUploadVideoEntity extends VSUploadEntity {

	/**
	 * 获得封面文件名
	 * 
	 * @return String，文件名
	 */
	String getCoverFileName();

	/**
	 * 获得视频文件名
	 * 
	 * @return String，文件名
	 */
	String getVideoFileName();

	/**
	 * 获得视频时长
	 * 
	 * @return long，视频时长
	 */
	long getDuration();
	
	/**
	 * 获得视频宽度
	 * 
	 * @return int，视频宽度
	 */
	int getVideoWidth();
	
	/**
	 * 获得视频高度
	 * 
	 * @return int，视频高度
	 */
	int getVideoHeight();
	
}// VSUploadVideoEntity
