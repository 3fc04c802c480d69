/*
 * Holds an ordered list of image-text items on top of the base config fields and reads them with a
 * forward-only cursor. addItem appends non-null items, and hasNext and next read from the current
 * index onward.
 */
package com.yixia.upload.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文配置信息
 *
 */
public class VSConfigImageTextEntity extends VSConfigBaseEntity {

	private static final long serialVersionUID = -2695029062939606480L;
	
	/**
	 * Position of the next item to return; nothing shown resets it, so once next has passed the
	 * end the items cannot be walked again through this object.
	 */
	private int index = 0;// 索引
	private List<VSConfigDataEntity> items = new ArrayList<VSConfigDataEntity>();
	
	/**
	 * 添加项目
	 * 
	 * @param item
	 *            VSConfigDataEntity，资源，为null时忽略
	 */
	public void addItem(VSConfigDataEntity item) {
		if (item != null) {
			items.add(item);
		}
	}
	
	/**
	 * 获得项目列表
	 * 
	 * @return List<VSConfigDataEntity>，资源列表
	 */
	public List<VSConfigDataEntity> getItems() {
		return items;
	}
	
	/**
	 * 是否存在下一项
	 * 
	 * @return boolean，true为存在下一项
	 */
	public boolean hasNext() {
		return items.size() > index;
	}
	
	/**
	 * 下一项
	 * 
	 * @return VSConfigDataEntity，图文资源详情，没有下一项时为null
	 */
	public VSConfigDataEntity next() {
		return hasNext() ? items.get(index++) : null;
	}

}
