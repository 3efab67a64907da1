/*
 * Sets an EditText keyboard from a type name: number gives decimal numeric input, email gives
 * email text input, and any other value leaves it unchanged.
 */
package com.dalmevio.beaver.util;

import android.text.InputType;

import org.holoeverywhere.widget.EditText;

public class InputTypeTransfor {

	/**
	 * 根据值来设置键盘的输入类型
	 * @param editText
	 * @param inputType 只有number与email
	 */
	public static void setInputType(EditText editText,String inputType)
	{
		if ("number".equals(inputType))
			editText.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		else if ("email".equals(inputType))
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
}
