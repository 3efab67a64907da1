// Stand-in for Baidu map SDK MKDrivingRouteResult: the stand-in search never returns one.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
