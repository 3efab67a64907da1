/*
 * Handles security verification. It looks up the verification type for a phone number, can ask
 * again by voice, and submits the code, reporting through named callbacks or dealWithException.
 */
package com.dalmevio.beaver.control;

import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;

public class ConfirmControl extends BaseControl {

	public ConfirmControl(MessageProxy _mMethodCallBack) {
		super(_mMethodCallBack);
	}

	// 获取安全验证方式
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void invokeAnonymousVerify(String tel) {
		try {
			String verify_type = api.getAnonymousVerify(tel, "");
			// Stored under a GString key, not a plain string key, so readers must look it up the
			// same way.
			mModel.put(new ModelMap.GString("type"), verify_type);
			sendMessage("invokeVerifyCallBack");
		} catch (Exception e) {
			dealWithException(e);
		}
	}

	// 再次获取安全验证
	@AsynMethod
	public void changeAnonymousVerify(String tel) {
		try {
			// Nothing is sent back on success; only failures reach the UI.
			api.getAnonymousVerify(tel, "voice");
		} catch (Exception e) {
			dealWithException(e);
		}
	}

	// 发送安全验证码
	@AsynMethod
	public void sendConfirmCode(String code) {
		try {
			// A false result calls verifyFailure. An exception calls neither callback and goes to
			// dealWithException.
			boolean result = api.sendConfirmCode(code);
			if (result) {
				sendMessage("verifySuccess");
			} else {
				sendMessage("verifyFailure");
			}
		} catch (Exception e) {
			dealWithException(e);
		}
	}
}
