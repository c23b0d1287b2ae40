/*
 * Plain data holder for a named image folder with its image count and list.
 */
package com.brivavan.qingtuan.utils;

import java.util.List;

/**
 * @Description 文件夹实体类
 */
public class ImageBucket {
	
	public int count = 0;
	
	public String bucketName;
	
	public List<ImageItem> imageList;

}
