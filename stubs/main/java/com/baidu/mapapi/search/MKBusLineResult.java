// Stand-in for Baidu map SDK MKBusLineResult: the stand-in search never returns one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
