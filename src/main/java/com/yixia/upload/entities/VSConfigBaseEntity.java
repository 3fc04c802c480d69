package com.yixia.upload.entities;

import java.io.Serializable;

/**
 * 配置基础信息
 * 
 *
 */
public class VSConfigBaseEntity implements Serializable {
	
	/**
	 * Changing this value makes instances serialized earlier fail to read back. Subclasses
	 * serialize these fields as part of their own state.
	 */
	private static final long serialVersionUID = 8331187916623766707L;
	
	private int type;// 内容类型
	private String url;// 主体地址
	private String checksum;// 主体校验
	private String name;// 类型名称[用来显示给用户]
	/**
	 * Kept as long so sizes beyond Integer.MAX_VALUE fit. No unit or range is enforced here.
	 */
	private long size;// 资源大小

	/**
	 * 获得内容类型
	 * 
	 * @return int，内容类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 配置内容类型
	 * 
	 * @param type
	 *            int，内容类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获得名称
	 * 
	 * @return String，名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 配置名称
	 * 
	 * @param name
	 *            String，名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得地址
	 * 
	 * @return String，地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 配置地址
	 * 
	 * @param url
	 *            String，地址
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获得检验码
	 * 
	 * @return String，检验码
	 */
	public String getChecksum() {
		return checksum;
	}

	/**
	 * 配置检验码
	 * 
	 * @param checksum
	 *            String，检验码
	 */
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	/**
	 * 获得资源大小
	 * 
	 * @return long，资源大小
	 */
	public long getSize() {
		return size;
	}

	/**
	 * 配置资源大小
	 * 
	 * @param size
	 *            long，资源大小
	 */
	public void setSize(long size) {
		this.size = size;
	}
	
}
