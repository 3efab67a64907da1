// Stand-in for Baidu map SDK MKShareUrlResult: the stand-in search never returns one.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
