// Stand-in for Baidu map SDK MKSuggestionResult: the stand-in search never returns one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
