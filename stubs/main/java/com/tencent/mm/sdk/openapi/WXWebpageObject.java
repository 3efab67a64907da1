// Stand-in for WeChat SDK WXWebpageObject: a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
