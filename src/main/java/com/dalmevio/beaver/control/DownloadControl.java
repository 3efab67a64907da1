/*
 * Controller built on BaseControl with a MessageProxy; its one asynchronous method, startWork,
 * takes a ProgressesBuilder and has an empty body.
 */
package com.dalmevio.beaver.control;

import com.dalmevio.beaver.module.ProgressesBuilder;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;

/**
 * 负责控制进度下载的线程控制器
 */
public class DownloadControl extends BaseControl {

	public DownloadControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	@AsynMethod
	public void startWork(ProgressesBuilder build){
		
	}
	
}
