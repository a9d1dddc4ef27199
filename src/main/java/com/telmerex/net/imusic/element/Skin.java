package com.telmerex.net.imusic.element;

/**
 * 皮肤实体类
 */
public class Skin {
	/** 皮肤id */
	public Integer id;
	/** 皮肤名称 */
	public String name;
	/** 皮肤描述 */
	public String desc;
	/** 版本号 */
	public String version;
	/** 预览图片地址 */
	public String previewPic;
	/** 皮肤下载地址 */
	public String fileUrl;
	/** 文件大小 单位字节 */
	public Integer fileSize;
	/** 是否默认 */
	public boolean isDefault;
}
