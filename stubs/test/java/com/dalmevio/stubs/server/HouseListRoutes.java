/*
 * 替身：房源列表区的后端接口（自定义特别推荐的保存与删除、小区联想）。
 * house/filter 与 house/specialcategory 在 BackendServer 里，按同一份种子数据计算。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HouseListRoutes implements BackendServer.Routes {
    /** 自定义特别推荐条件的上限，与 HomeSpecialPage 一致 */
    private static final int MAX_CUSTOM = 10;
    private static final String[] CONDITION_KEYS = {"type", "room", "district1", "district2", "price", "purpose", "area", "belong", "community", "image"};
    private final BackendServer s;

    HouseListRoutes(BackendServer s) {
        this.s = s;
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "house/updateSpecial": return updateSpecial(q, uid);
            case "house/deleteSpecial": {
                JSONObject special = mySpecial(q.get("id"), uid);
                if (special == null) return BackendServer.fail(-301, "该特别推荐已不存在");
                s.db.getJSONArray("specials").remove(special);
                return BackendServer.ok(new JSONObject());
            }
            case "community/suggest": {
                // 种子房源里的小区，按区域、商圈和关键字筛选，去重
                Map<String, JSONObject> found = new LinkedHashMap<>();
                for (JSONObject h : s.filter("houses", h -> (!BackendServer.set(q.get("district")) || q.get("district").equals(h.getString("district")))
                        && (!BackendServer.set(q.get("region")) || q.get("region").equals(h.getString("region")))
                        && h.getString("community").contains(q.getOrDefault("keyword", "")))) {
                    found.putIfAbsent(h.getString("community"), new JSONObject().fluentPut("community", h.get("community"))
                            .fluentPut("district", h.get("district")).fluentPut("region", h.get("region")));
                }
                return BackendServer.ok(new JSONObject().fluentPut("communities", found.values()));
            }
        }
        return null;
    }

    /** id 为空时新建（每人最多 MAX_CUSTOM 个），否则改自己的那一个 */
    private JSONObject updateSpecial(Map<String, String> q, String uid) {
        String title = q.getOrDefault("title", "").trim();
        if (title.isEmpty() || "null".equals(title)) return BackendServer.fail(-302, "请输入名称");
        JSONObject condition = new JSONObject();
        for (String k : CONDITION_KEYS) {
            if (q.containsKey(k)) condition.put(k, q.get(k));
        }
        JSONObject special;
        if (BackendServer.set(q.get("id"))) {
            special = mySpecial(q.get("id"), uid);
            if (special == null) return BackendServer.fail(-301, "该特别推荐已不存在");
        } else {
            List<JSONObject> mine = s.filter("specials", e -> uid.equals(e.getString("user")));
            if (mine.size() >= MAX_CUSTOM) return BackendServer.fail(-303, "自定义特选条件数量达到上限(" + MAX_CUSTOM + "个)");
            int id = 0;
            for (Object o : s.db.getJSONArray("specials")) id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            special = new JSONObject().fluentPut("id", id + 1).fluentPut("user", uid);
            s.db.getJSONArray("specials").add(special);
        }
        String type = "sale".equals(q.get("type")) ? "出售" : "rent".equals(q.get("type")) ? "出租" : "";
        special.fluentPut("title", title).fluentPut("condition", condition)
                .fluentPut("description", "类型: " + type + "; 用途: " + q.get("purpose") + "; 范围: " + q.get("belong"));
        return BackendServer.ok(new JSONObject().fluentPut("id", special.get("id")));
    }

    private JSONObject mySpecial(String id, String uid) {
        for (JSONObject e : s.filter("specials", e -> uid.equals(e.getString("user")))) {
            if (e.getString("id").equals(id)) return e;
        }
        return null;
    }
}
