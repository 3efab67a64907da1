// Stand-in for Baidu map SDK MKGeneralListener: the stand-in manager has no key check or network state to report.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
