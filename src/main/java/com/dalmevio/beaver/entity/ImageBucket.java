package com.dalmevio.beaver.entity;

import java.util.List;

/**
 * 图片组模型
 * 
 */
public class ImageBucket {

	/** 文件夹中的图片总数 */
	public int count = 0;
	/** 该文件夹名 */
	public String bucketName;
	/** 文件夹中的图片列表 */
	public List<UploadImageItemEntity> imageList;

}
