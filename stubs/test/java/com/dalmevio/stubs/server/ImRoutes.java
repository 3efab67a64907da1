/*
 * 替身：消息区的后端接口。upload/imageuri、upload/audiouri 给出上传地址（带本次 token），
 * 向该地址 POST 的 image_file / audio_file 存进内存并回答文件地址（files/ 下，不带 token 可下载）；
 * data/userInfo 按 uid 回答外部用户（beaver-seed.json 的 outside_users）；
 * addColleague 供调用方（测试、启动驱动）在公司里加一位同事，通讯录与预取数据随之换版本。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ImRoutes implements BackendServer.Routes {
    private final BackendServer s;

    ImRoutes(BackendServer s) {
        this.s = s;
    }

    /** 加一位同事：data/contacts 与 data/prefetch 的下一次应答里就有他 */
    public void addColleague(String userId, String name, String dept, String phone) {
        synchronized (s) {
            s.db.getJSONArray("users").add(new JSONObject().fluentPut("user_id", userId).fluentPut("account", userId).fluentPut("passwd", "").fluentPut("user_name", name)
                    .fluentPut("dept_name", dept).fluentPut("phone", phone).fluentPut("user_gender", "男"));
            s.db.put("contacts_version", String.valueOf(s.db.getIntValue("contacts_version") + 1));
            s.db.put("prefetch_ver", String.valueOf(s.db.getIntValue("prefetch_ver") + 1));
        }
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "upload/imageuri":
            case "upload/audiouri":
                return BackendServer.ok(new JSONObject().fluentPut("url", s.getBaseUrl() + "upload/file?token=" + q.get("token")));
            case "upload/file": {
                boolean image = q.containsKey("image_file");
                String file = image ? q.get("image_file") : q.get("audio_file");
                if (file == null || file.isEmpty()) return BackendServer.fail(-1, "上传失败：没有文件");
                String name = s.newToken() + (image ? ".jpg" : ".amr");
                s.files.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
                return BackendServer.ok(new JSONObject().fluentPut("url", s.getBaseUrl() + "files/" + name));
            }
            case "data/userInfo":
                for (Object o : s.db.getJSONArray("outside_users")) {
                    if (((JSONObject) o).getString("user_im").equals(q.get("uid"))) return BackendServer.ok(o);
                }
                return BackendServer.fail(-1, "用户不存在");
        }
        return null;
    }
}
