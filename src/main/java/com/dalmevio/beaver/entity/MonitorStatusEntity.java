package com.dalmevio.beaver.entity;

import java.io.Serializable;

/**
 * 带看/实勘进度的一步；字段随读取它的 WatchStepMonitorActivity 补上（现只有接口与控制层传递它）
 */
public class MonitorStatusEntity implements Serializable {
}
