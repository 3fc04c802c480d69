/*
 * The two parts of an upload, each with its fixed share of the overall progress.
 */
package com.yixia.upload;

/**
 * 上传模块及其在总进度中的权重，封面与视频合计为1
 */
public enum UploadModule {

	COVER(0.1f), VIDEO(0.9f);

	private final float weight;

	UploadModule(float weight) {
		this.weight = weight;
	}

	public float getWeight() {
		return weight;
	}
}
