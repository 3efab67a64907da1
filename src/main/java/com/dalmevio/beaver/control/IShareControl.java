/*
 * Callback contract that hands back a share's type, title, description, link and photo.
 */
package com.dalmevio.beaver.control;

/**
 * 类描述:分享回调接口
 */
public interface IShareControl {
	void shareBack(String type, String title, String description,
			String link, String photo);
}
