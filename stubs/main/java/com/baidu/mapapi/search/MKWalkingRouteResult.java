// Stand-in for Baidu map SDK MKWalkingRouteResult: the stand-in search never returns one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
