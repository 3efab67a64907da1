// Stand-in for Baidu map SDK MKTransitRouteResult: the stand-in search never returns one.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
