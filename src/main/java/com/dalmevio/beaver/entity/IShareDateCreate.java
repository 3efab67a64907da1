/*
 * Declares what a shareable item must supply: text for a message, an email title and body, WeiXin
 * and WeiBo, each built from a Context and a share URI, plus ids, type and picture strings.
 */
package com.dalmevio.beaver.entity;

import android.content.Context;

import java.io.Serializable;

public interface IShareDateCreate extends Serializable {
	public String createMessage(Context context, String shareUri);

	public String createEmailTilte(Context context, String shareUri);

	public String createEmail(Context context, String shareUri);

	public String createWeiXin(Context context, String shareUri);

	public String createWeiXinTitle(Context context, String shareUri);

	public String createWeiBo(Context context, String shareUri);

	public String getIds();

	public String getType();

	public String getPics();
}
