package com.dalmevio.im.service;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图引擎的通用事件监听（网络错误、授权结果）
 */
public class MyGeneralListener implements MKGeneralListener {
}
