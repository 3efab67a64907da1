/*
 * 替身：后端的房源详情接口（详情、业主电话、收藏、状态与推荐标签、举报、跟进、带看、匹配/关注/推荐客户、分享、匿名直拨）。
 * 详情由 houses 记录与 house_detail 里的补充字段合成；每次变更都写回内存中的数据，下一次详情或列表即可见。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HouseDetailRoutes implements BackendServer.Routes {
    private final BackendServer s;

    HouseDetailRoutes(BackendServer s) {
        this.s = s;
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "house/detail": {
                JSONObject h = house(q.get("id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                JSONArray recent = s.mine("recent", uid, "houses");
                recent.remove(h.getString("id"));
                recent.add(0, h.getString("id"));
                return BackendServer.ok(new JSONObject().fluentPut("detail", detail(h, me, uid)));
            }
            case "house/viewPhoneNumber": {
                JSONObject h = house(q.get("id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                if (!mine(h, uid)) {
                    if (remain(me) <= 0) return BackendServer.fail(-202, "今日查看电话的次数已用完");
                    me.put("phone_views", me.getIntValue("phone_views") + 1);
                }
                JSONObject x = extra(h);
                return BackendServer.ok(new JSONObject().fluentPut("detail", new JSONObject().fluentPut("name", x.get("name"))
                        .fluentPut("phone_numbers", x.getJSONArray("phone_numbers")).fluentPut("address", x.get("address"))
                        .fluentPut("core_memo", x.get("core_memo"))));
            }
            case "house/anonymousCall": {
                JSONObject h = house(q.get("id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                if (s.db.getIntValue("call_balance") <= 0) return BackendServer.fail(-203, "公司隐号通话余额不足");
                JSONArray phones = extra(h).getJSONArray("phone_numbers");
                boolean chosen = BackendServer.set(q.get("number")) || BackendServer.set(q.get("number_index")) || phones.size() <= 1;
                JSONObject r = new JSONObject().fluentPut("has_called", chosen);
                if (chosen) {
                    s.db.put("call_balance", s.db.getIntValue("call_balance") - 1);
                    // 隐号通话接通后要求补写一条跟进（信封的 follow，客户端弹出强制跟进框）
                    return BackendServer.ok(new JSONObject().fluentPut("result", r)).fluentPut("follow", new JSONObject().fluentPut("cat", "house")
                            .fluentPut("type", h.get("type")).fluentPut("id", h.get("id")).fluentPut("fid", s.newToken())
                            .fluentPut("community", h.get("community")).fluentPut("building_num", "").fluentPut("owner", extra(h).get("name")));
                } else {
                    JSONArray numbers = new JSONArray();
                    for (int i = 0; i < phones.size(); i++) {
                        String p = phones.getString(i);
                        numbers.add(new JSONObject().fluentPut("number_index", String.valueOf(i))
                                .fluentPut("desc", (p.startsWith("0") ? "座机" : "手机") + p.substring(0, 3) + "****"));
                    }
                    r.put("numbers", numbers);
                }
                return BackendServer.ok(new JSONObject().fluentPut("result", r));
            }
            case "house/collect":
            case "house/discard": {
                JSONObject h = house(q.get("house_id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                JSONArray c = s.mine("collect", uid, "houses");
                c.remove(h.getString("id"));
                if (path.endsWith("collect")) c.add(0, h.getString("id"));
                return BackendServer.ok(new JSONObject());
            }
            case "house/validStatus": {
                JSONObject h = house(q.get("house_id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                return BackendServer.ok(new JSONObject().fluentPut("status", statuses(h)));
            }
            case "house/status": {
                JSONObject h = house(q.get("house_id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                if (!mine(h, uid)) return BackendServer.fail(-204, "无权变更此房源的状态");
                if (!statuses(h).contains(q.get("status"))) return BackendServer.fail(-205, "状态不可选");
                if (!BackendServer.set(q.get("reason"))) return BackendServer.fail(-206, "请填写变更原因");
                h.put("status", q.get("status"));
                if ("public".equals(q.get("access")) || "private".equals(q.get("access"))) {
                    h.put("access", "public".equals(q.get("access")) ? "公盘" : "私盘");
                }
                return BackendServer.ok(new JSONObject());
            }
            case "house/recommendTag": {
                JSONObject h = house(q.get("house_id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                if (!mine(h, uid)) return BackendServer.fail(-204, "无权变更此房源的推荐标签");
                String tag = q.getOrDefault("tag", "");
                extra(h).put("recommend_tag", new JSONArray(new ArrayList<Object>(tag.isEmpty() ? List.of() : Arrays.asList(tag.split(";")))));
                return BackendServer.ok(new JSONObject());
            }
            case "house/report": {
                JSONObject h = house(q.get("house_id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                if (!BackendServer.set(q.get("reason")) || q.get("reason").trim().isEmpty()) return BackendServer.fail(-207, "请填写举报原因");
                table("reports").add(new JSONObject().fluentPut("house", h.get("id")).fluentPut("type", q.get("type"))
                        .fluentPut("report_type", q.get("report_type")).fluentPut("reason", q.get("reason")).fluentPut("user", uid)
                        .fluentPut("date", BackendServer.now()));
                return BackendServer.ok(new JSONObject());
            }
            case "house/follow":
            case "client/follow": {
                String kind = path.startsWith("house") ? "house" : "client";
                List<JSONObject> list = new ArrayList<>();
                for (Object o : table("follows")) {
                    JSONObject f = (JSONObject) o;
                    if (String.valueOf(q.get(kind + "_id")).equals(f.getString(kind))) list.add(0, follow(f));
                }
                return BackendServer.ok(new JSONObject().fluentPut("follow", BackendServer.page(list, q)));
            }
            case "follow/addHouse":
            case "follow/addClient": {
                String kind = path.endsWith("House") ? "house" : "client";
                String id = q.get(kind + "_id");
                if ((kind.equals("house") ? house(id) : client(id)) == null) return BackendServer.fail(-201, "房客源不存在或已删除");
                if (!BackendServer.set(q.get("content")) && !"隐号通话".equals(q.get("way"))) return BackendServer.fail(-208, "请填写跟进内容");
                table("follows").add(new JSONObject().fluentPut(kind, id).fluentPut("way", q.get("way")).fluentPut("fid", q.get("fid"))
                        .fluentPut("content", q.getOrDefault("content", "")).fluentPut("user", uid).fluentPut("date", BackendServer.now()));
                return BackendServer.ok(new JSONObject());
            }
            case "house/visitlogs": {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : table("visits")) {
                    JSONObject v = (JSONObject) o;
                    if (!String.valueOf(q.get("house_id")).equals(v.getString("house"))) continue;
                    JSONObject c = client(v.getString("client"));
                    list.add(new JSONObject().fluentPut("client", s.withCollect("clients", c, uid)).fluentPut("visit_date", v.get("visit_date"))
                            .fluentPut("visit_user", v.get("visit_user")).fluentPut("visit_address", v.get("visit_address"))
                            .fluentPut("visit_content", v.get("visit_content")));
                }
                return BackendServer.ok(new JSONObject().fluentPut("visit_logs", BackendServer.page(list, q)));
            }
            case "house/matchClients":
            case "house/markedClients":
            case "house/recommendedClients": {
                JSONObject h = house(q.get("house_id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                List<JSONObject> list = new ArrayList<>();
                for (Object o : s.db.getJSONArray("clients")) {
                    JSONObject c = (JSONObject) o;
                    boolean in = path.equals("house/matchClients") ? s.matches(c, wants(h), uid, false)
                            : linked(path.equals("house/markedClients") ? "marks" : "recommends", c.getString("id"), h.getString("id"));
                    if (in && s.matches(c, q, uid, false)) list.add(c);
                }
                return s.pageOf("clients", list, q, uid);
            }
            case "client/recommend": {
                String ids = String.valueOf(q.get("house_ids")), clients = String.valueOf(q.get("client_id"));
                List<String> hs = Arrays.asList(ids.split("[;,]")), cs = Arrays.asList(clients.split("[;,]"));
                for (String hid : hs) {
                    if (house(hid) == null) return BackendServer.fail(-201, "房源不存在或已删除");
                }
                for (String cid : cs) {
                    if (client(cid) == null) return BackendServer.fail(-209, "客户不存在或已删除");
                }
                for (String hid : hs) {
                    for (String cid : cs) {
                        if (!linked("recommends", cid, hid)) {
                            table("recommends").add(new JSONObject().fluentPut("client", cid).fluentPut("house", hid).fluentPut("agent", uid));
                        }
                    }
                }
                return BackendServer.ok(new JSONObject());
            }
            case "house/setShareData": {
                if (!BackendServer.set(q.get("key"))) return BackendServer.fail(-210, "缺少分享标识");
                table("shares").add(new JSONObject().fluentPut("key", q.get("key")).fluentPut("id", q.get("id")).fluentPut("type", q.get("type"))
                        .fluentPut("user", uid).fluentPut("user_name", q.get("user_name")).fluentPut("date", BackendServer.now()));
                return BackendServer.ok(new JSONObject());
            }
            case "house/shareToWeibo": {
                if (!"qq".equals(q.get("weibo")) && !"sina".equals(q.get("weibo"))) return BackendServer.fail(-211, "不支持的微博");
                if (!BackendServer.set(q.get("weibo_token"))) return BackendServer.fail(-212, "微博未授权");
                if (!BackendServer.set(q.get("content"))) return BackendServer.fail(-213, "分享内容不能为空");
                table("shares").add(new JSONObject().fluentPut("key", q.get("key")).fluentPut("weibo", q.get("weibo"))
                        .fluentPut("content", q.get("content")).fluentPut("user", uid).fluentPut("date", BackendServer.now()));
                return BackendServer.ok(new JSONObject());
            }
        }
        return null;
    }

    private JSONObject house(String id) {
        List<JSONObject> l = s.filter("houses", h -> h.getString("id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject client(String id) {
        List<JSONObject> l = s.filter("clients", c -> c.getString("id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONArray table(String name) {
        if (!s.db.containsKey(name)) s.db.put(name, new JSONArray());
        return s.db.getJSONArray(name);
    }

    /** 详情里列表记录没有的字段（业主、电话、地址、朝向、装修、推荐标签……），没有时为空 */
    private JSONObject extra(JSONObject h) {
        JSONObject all = s.db.getJSONObject("house_detail");
        if (!all.containsKey(h.getString("id"))) all.put(h.getString("id"), new JSONObject().fluentPut("phone_numbers", new JSONArray()));
        return all.getJSONObject(h.getString("id"));
    }

    private static boolean mine(JSONObject h, String uid) {
        return uid.equals(h.getString("owner"));
    }

    private int remain(JSONObject me) {
        return s.db.getIntValue("phone_view_limit") - me.getIntValue("phone_views");
    }

    private JSONArray statuses(JSONObject h) {
        return s.db.getJSONObject("config").getJSONObject("house").getJSONObject("status_map").getJSONArray(h.getString("type"));
    }

    private boolean linked(String table, String client, String house) {
        for (Object o : table(table)) {
            JSONObject l = (JSONObject) o;
            if (client.equals(l.getString("client")) && house.equals(l.getString("house"))) return true;
        }
        return false;
    }

    /** 一套房源作为客户需求的筛选条件：同类型、同用途、在客户的区域、户型、价格和面积之内 */
    private static Map<String, String> wants(JSONObject h) {
        Map<String, String> f = new HashMap<>();
        double price = BackendServer.price(h, true), area = h.getDoubleValue("area");
        f.put("type", h.getString("type"));
        f.put("purpose", h.getString("purpose"));
        f.put("district1", h.getString("district"));
        f.put("room", h.getIntValue("room") + "室");
        f.put("price", price + "-" + price);
        f.put("area", area + "-" + area);
        return f;
    }

    private JSONObject follow(JSONObject f) {
        JSONObject u = s.find("users", "user_id", f.getString("user"));
        return new JSONObject().fluentPut("content", f.get("content")).fluentPut("date", f.get("date")).fluentPut("way", f.get("way"))
                .fluentPut("user", u.get("user_name")).fluentPut("department", u.get("dept_name")).fluentPut("is_tel_record", false);
    }

    private JSONObject detail(JSONObject h, JSONObject me, String uid) {
        JSONObject d = h.clone(), x = extra(h);
        d.putAll(x);
        boolean own = mine(h, uid);
        JSONObject c = s.db.getJSONObject("company");
        d.put("access", "私盘".equals(h.getString("access")) ? "private" : "public");
        d.put("description", h.get("info"));
        if (!BackendServer.set(d.getString("memo"))) d.put("memo", h.get("info"));
        d.put("collect", s.mine("collect", uid, "houses").contains(h.getString("id")));
        d.put("input_by_me", own);
        d.put("own_by_me", own);
        d.put("times_remain", remain(me));
        d.put("enable_anonymous_call", c.getBooleanValue("enable_anonymous_call"));
        d.put("company_has_balance", s.db.getIntValue("call_balance") > 0);
        d.put("marked", !filterLinks("marks", h).isEmpty());
        d.put("recommended", !filterLinks("recommends", h).isEmpty());
        d.put("house_pri", new JSONObject().fluentPut("modify", own).fluentPut("modify_status", own)
                .fluentPut("modify_recommend_tag", own).fluentPut("modify_report", !own));
        d.remove("phone_numbers");
        d.remove("name");
        d.remove("address");
        d.put("pictures", h.getString("cover").isEmpty() ? new JSONArray()
                : new JSONArray(List.of(new JSONObject().fluentPut("image", h.get("cover")).fluentPut("original", h.get("cover"))
                .fluentPut("description", h.get("title")))));
        if (h.containsKey("photos")) {
            JSONArray pictures = new JSONArray();
            pictures.addAll(d.getJSONArray("pictures"));
            pictures.addAll((JSONArray) d.remove("photos"));
            d.put("pictures", pictures);
        }
        JSONArray rows = new JSONArray();
        rows.add(row("floor", "楼层", h.getIntValue("floor") + "/" + h.getIntValue("floor_number") + "层"));
        rows.add(row("towards", "朝向", x.getString("towards")));
        rows.add(row("built_year", "建成年代", x.getString("built_year")));
        rows.add(row("purpose", "用途", h.getString("purpose")));
        rows.add(row("community", "小区", h.getString("community")));
        rows.add(row("input_date", "录入日期", h.getString("input_date")));
        d.put("extra", rows);
        d.put("factory_extra", new JSONArray());
        return d;
    }

    private List<Object> filterLinks(String table, JSONObject h) {
        List<Object> out = new ArrayList<>();
        for (Object o : table(table)) {
            if (h.getString("id").equals(((JSONObject) o).getString("house"))) out.add(o);
        }
        return out;
    }

    private static JSONObject row(String id, String name, String value) {
        return new JSONObject().fluentPut("id", id).fluentPut("name", name).fluentPut("value", value).fluentPut("single_line", false);
    }
}
