package com.dalmevio.beaver.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups items under a bucket name. The count field is independent of videoList's size.
 */
public class VideoBucket {

	public String bucketName;
	public int count = 0;
	public List<UploadImageItemEntity> videoList = new ArrayList<>();
}
