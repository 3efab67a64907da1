/*
 * 替身：房源照片上传的后一半——upload/finish 把已上传到 upload/file（ImRoutes）的照片挂到房源上。
 * refuseUploads 为测试而设：其后这么多次 upload/file 被拒。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MediaRoutes implements BackendServer.Routes {
    private final BackendServer s;
    public volatile int refuseUploads;

    MediaRoutes(BackendServer s) {
        this.s = s;
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "upload/file":
                if (refuseUploads <= 0) return null;
                refuseUploads--;
                return BackendServer.fail(-603, "上传失败，请重试");
            case "upload/finish": {
                String uri = q.get("uri");
                if (uri == null || !s.files.containsKey(uri.substring(uri.lastIndexOf('/') + 1))) return BackendServer.fail(-601, "照片未上传成功");
                JSONObject h = s.find("houses", "id", q.get("house_id"));
                if (!h.containsKey("photos")) h.put("photos", new JSONArray());
                h.getJSONArray("photos").add(new JSONObject().fluentPut("image", uri).fluentPut("original", uri)
                        .fluentPut("description", q.getOrDefault("position", "") + " " + q.getOrDefault("memo", "")));
                return BackendServer.ok(new JSONObject());
            }
        }
        return null;
    }
}
