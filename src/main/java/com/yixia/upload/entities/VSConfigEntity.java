package com.yixia.upload.entities;

/**
 * 配置信息
 *
 */
public class VSConfigEntity extends VSConfigBaseEntity {

	/**
	 * This is independent of the parent's serialVersionUID. Changing either one breaks reading
	 * instances stored earlier.
	 */
	private static final long serialVersionUID = -6251064823867623984L;
	
	/**
	 * Both stay null until set. The getters return the held instance itself, so changes made
	 * through them affect this entity.
	 */
	private VSConfigDataEntity coverData;// 封面
	private VSConfigDataEntity contentData;// 资源

	/**
	 * 获得封面数据
	 * 
	 * @return VSConfigDataEntity，封面
	 */
	public VSConfigDataEntity getCoverData() {
		return coverData;
	}

	/**
	 * 配置封面数据
	 * 
	 * @param coverData
	 *            VSConfigDataEntity，封面
	 */
	public void setCoverData(VSConfigDataEntity coverData) {
		this.coverData = coverData;
	}
	
	/**
	 * 获得资源数据
	 * 
	 * @return VSConfigDataEntity，资源
	 */
	public VSConfigDataEntity getContentData() {
		return contentData;
	}

	/**
	 * 配置资源数据
	 * 
	 * @param contentData
	 *            VSConfigDataEntity，资源
	 */
	public void setContentData(VSConfigDataEntity contentData) {
		this.contentData = contentData;
	}
}
