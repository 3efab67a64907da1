/*
 * 替身：后端的客源接口（客源详情、电话、收藏、隐号通话、匹配/标记/推荐/预约房源、标记、带看邀约、带看记录、群发短信的电话）。
 * 由 BackendServer 登记；状态存在种子数据的 clients、marks、recommends、invitations、visits 中，每次修改都留在内存里。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Answers client-related backend paths from the in-memory seed data held by the BackendServer
 * passed in. route switches on the path, reads or edits the clients, marks, recommends,
 * invitations and visits tables through that server, and wraps results with BackendServer.ok or
 * fail; it returns null for any path it does not handle. Writes such as viewing a client,
 * collecting a client, toggling a mark, creating or editing an invitation, setting a house off or
 * logging a visit go straight into those shared tables, so later calls in the same run see them.
 * An invitation moves from status 0 to 1 once every house it lists has been set off, and only a
 * status-0 invitation can be modified. Joined ids are split on commas or semicolons. House lists
 * are filtered and paged by the server's helpers and then given collect and mark flags.
 */
class ClientRoutes implements BackendServer.Routes {
    private final BackendServer s;

    ClientRoutes(BackendServer s) {
        this.s = s;
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "client/detail": {
                JSONObject c = client(q.get("id"));
                if (c == null) return BackendServer.fail(-201, "客源不存在");
                JSONArray recent = s.mine("recent", uid, "clients");
                recent.remove(c.getString("id"));
                recent.add(0, c.getString("id"));
                boolean mine = uid.equals(c.getString("owner"));
                JSONObject d = s.withCollect("clients", c, uid);
                d.remove("phone_numbers");
                d.put("own_by_me", mine);
                d.put("input_by_me", mine);
                d.put("times_remain", s.db.getIntValue("phone_view_limit"));
                d.put("enable_anonymous_call", s.db.getJSONObject("company").getBooleanValue("enable_anonymous_call"));
                d.put("company_has_balance", true);
                d.put("marked", !s.filter("marks", m -> c.get("id").equals(m.get("client"))).isEmpty());
                d.put("recommended", !s.filter("recommends", m -> c.get("id").equals(m.get("client"))).isEmpty());
                d.put("client_pri", new JSONObject().fluentPut("modify", mine).fluentPut("modify_status", mine));
                if (!d.containsKey("extra")) d.put("extra", new JSONArray());
                return BackendServer.ok(new JSONObject().fluentPut("detail", d));
            }
            case "client/viewPhoneNumber": {
                JSONObject c = client(q.get("id"));
                if (c == null) return BackendServer.fail(-201, "客源不存在");
                return BackendServer.ok(new JSONObject().fluentPut("detail", new JSONObject().fluentPut("name", c.get("name"))
                        .fluentPut("phone_numbers", c.getJSONArray("phone_numbers"))));
            }
            case "client/telByIds": {
                JSONArray list = new JSONArray();
                for (String id : String.valueOf(q.get("ids")).split("[,;]")) {
                    JSONObject c = client(id);
                    if (c == null) continue;
                    boolean mine = uid.equals(c.getString("owner"));
                    list.add(new JSONObject().fluentPut("id", c.get("id")).fluentPut("name", c.get("name"))
                            .fluentPut("times_remain", s.db.getIntValue("phone_view_limit"))
                            .fluentPut("phone_numbers", mine ? c.getJSONArray("phone_numbers") : new JSONArray()));
                }
                return BackendServer.ok(new JSONObject().fluentPut("tel_list", list));
            }
            case "client/collect":
            case "client/discard": {
                if (client(q.get("client_id")) == null) return BackendServer.fail(-201, "客源不存在");
                JSONArray collect = s.mine("collect", uid, "clients");
                collect.remove(q.get("client_id"));
                if (path.endsWith("collect")) collect.add(0, q.get("client_id"));
                return BackendServer.ok(new JSONObject());
            }
            case "client/anonymousCall": {
                JSONObject c = client(q.get("id"));
                if (c == null) return BackendServer.fail(-201, "客源不存在");
                String number = q.get("number");
                if (BackendServer.set(number) && !c.getJSONArray("phone_numbers").contains(number)) return BackendServer.fail(-202, "号码不属于该客户");
                return BackendServer.ok(new JSONObject().fluentPut("result", new JSONObject().fluentPut("has_called", true).fluentPut("numbers", new JSONArray())))
                        .fluentPut("follow", new JSONObject().fluentPut("cat", "client").fluentPut("type", c.get("type")).fluentPut("id", c.get("id"))
                                .fluentPut("fid", s.newToken()).fluentPut("name", c.get("name")));
            }
            case "client/matchHouses":
            case "client/markedHouses":
            case "client/recommendedHouses":
            case "house/appointmentHouse": {
                JSONObject c = client(q.get("client_id"));
                if (c == null) return BackendServer.fail(-201, "客源不存在");
                String id = c.getString("id");
                List<JSONObject> list = s.filter("houses", h -> s.matches(h, q, uid, true) && (path.equals("client/matchHouses") ? fits(c, h)
                        : path.equals("client/markedHouses") ? marked(id, h, "marks")
                        : path.equals("client/recommendedHouses") ? marked(id, h, "recommends")
                        : !s.filter("invitations", a -> id.equals(a.get("client")) && a.getIntValue("status") == 0
                                && a.getJSONArray("houses").contains(h.get("id"))).isEmpty()));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject h : BackendServer.page(list, q)) {
                    out.add(s.withCollect("houses", h, uid).fluentPut("marked", marked(id, h, "marks")));
                }
                return BackendServer.ok(new JSONObject().fluentPut("houses", out));
            }
            case "client/addMark":
            case "client/deleteMark": {
                if (client(q.get("client_id")) == null) return BackendServer.fail(-201, "客源不存在");
                String house = q.get("house_id");
                if (s.filter("houses", h -> h.getString("id").equals(house)).isEmpty()) return BackendServer.fail(-201, "房源不存在或已删除");
                s.db.getJSONArray("marks").removeIf(m -> q.get("client_id").equals(((JSONObject) m).get("client")) && house.equals(((JSONObject) m).get("house")));
                if (path.equals("client/addMark")) {
                    s.db.getJSONArray("marks").add(new JSONObject().fluentPut("client", q.get("client_id")).fluentPut("house", house));
                }
                return BackendServer.ok(new JSONObject());
            }
            case "agent/inviteAppointmentList": {
                JSONArray list = new JSONArray();
                for (JSONObject a : s.filter("invitations", a -> uid.equals(a.get("agent")) && String.valueOf(q.get("customer_id")).equals(a.get("client")))) {
                    JSONArray houses = new JSONArray();
                    for (Object h : a.getJSONArray("houses")) {
                        JSONObject signed = s.db.getJSONObject("signs").getJSONObject(h + "#" + a.get("id"));
                        boolean viewed = a.getJSONArray("done").contains(h) || signed != null && signed.size() == GrabRoutes.VIEW_STEPS.length;
                        houses.add(s.find("houses", "id", h).clone().fluentPut("visit_status", viewed ? 3 : 0));
                    }
                    list.add(0, new JSONObject().fluentPut("appointment_id", a.get("id")).fluentPut("type", a.get("type"))
                            .fluentPut("visit_date", a.getString("visit_date")).fluentPut("visit_address", a.get("address"))
                            .fluentPut("latitude", a.get("latitude")).fluentPut("longtitude", a.get("longitude")).fluentPut("location", a.get("location"))
                            .fluentPut("owner_tel", me.get("phone")).fluentPut("owner_im", uid).fluentPut("is_edit", a.getIntValue("status") == 0 ? 1 : 0)
                            .fluentPut("houses", houses));
                }
                return BackendServer.ok(new JSONObject().fluentPut("history", list));
            }
            case "agent/inviteAppointment":
            case "client/newAppointment":
            case "agent/modifyAppointment": {
                JSONObject c = client(q.get("client_id"));
                if (c == null) return BackendServer.fail(-201, "客源不存在");
                List<String> houses = ids(q.get("house_ids"));
                String time = q.getOrDefault("time", q.getOrDefault("visit_time", q.get("look_date")));
                if (houses.isEmpty()) return BackendServer.fail(-203, "请选择房源");
                if (time == null || !time.matches("\\d+") || Long.parseLong(time) <= 0) return BackendServer.fail(-204, "请选择看房时间");
                JSONObject a;
                if (path.equals("agent/modifyAppointment")) {
                    List<JSONObject> found = s.filter("invitations", i -> String.valueOf(i.get("id")).equals(q.get("appointment_id")) && uid.equals(i.get("agent")));
                    if (found.isEmpty() || found.get(0).getIntValue("status") != 0) return BackendServer.fail(-205, "邀约不存在或已结束");
                    a = found.get(0);
                } else {
                    a = new JSONObject().fluentPut("id", "A" + (3001 + s.db.getJSONArray("invitations").size())).fluentPut("agent", uid)
                            .fluentPut("client", c.get("id")).fluentPut("status", 0).fluentPut("done", new JSONArray());
                    s.db.getJSONArray("invitations").add(a);
                }
                a.fluentPut("type", q.get("type")).fluentPut("houses", new JSONArray(new ArrayList<Object>(houses))).fluentPut("visit_date", time)
                        .fluentPut("address", q.get("address")).fluentPut("location", q.get("location"))
                        .fluentPut("latitude", q.get("latitude")).fluentPut("longitude", q.get("longitude"));
                return BackendServer.ok(new JSONObject());
            }
            case "agent/setAppointmentOff": {
                List<JSONObject> found = s.filter("invitations", i -> String.valueOf(i.get("id")).equals(q.get("appointment_id")) && uid.equals(i.get("agent")));
                if (found.isEmpty() || !found.get(0).getJSONArray("houses").contains(q.get("room_id"))) return BackendServer.fail(-205, "邀约不存在或已结束");
                JSONObject a = found.get(0);
                if (!a.getJSONArray("done").contains(q.get("room_id"))) a.getJSONArray("done").add(q.get("room_id"));
                if (a.getJSONArray("done").containsAll(a.getJSONArray("houses"))) a.put("status", 1);
                return BackendServer.ok(new JSONObject());
            }
            case "visit/new": {
                JSONObject c = client(q.get("client_id"));
                if (c == null) return BackendServer.fail(-201, "客源不存在");
                List<String> houses = ids(q.get("house_id"));
                if (houses.isEmpty()) return BackendServer.fail(-203, "请选择房源");
                if (!BackendServer.set(q.get("content"))) return BackendServer.fail(-206, "请填写带看内容");
                for (String h : houses) {
                    s.db.getJSONArray("visits").add(new JSONObject().fluentPut("agent", uid).fluentPut("client", c.get("id")).fluentPut("house", h)
                            .fluentPut("visit_date", BackendServer.now()).fluentPut("visit_user", me.get("user_name"))
                            .fluentPut("visit_address", "").fluentPut("coordinate", q.get("coordinate")).fluentPut("visit_content", q.get("content")));
                }
                return BackendServer.ok(new JSONObject());
            }
            case "client/visitlogs": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject v : s.filter("visits", v -> String.valueOf(q.get("client_id")).equals(v.get("client")))) {
                    JSONObject log = v.clone();
                    log.put("visit_date", v.getString("visit_date"));
                    log.put("house", s.find("houses", "id", v.get("house")));
                    list.add(0, log);
                }
                return BackendServer.ok(new JSONObject().fluentPut("visit_logs", BackendServer.page(list, q)));
            }
        }
        return null;
    }

    private JSONObject client(String id) {
        List<JSONObject> found = s.filter("clients", c -> c.getString("id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : Arrays.asList(String.valueOf(joined).split("[,;]"))) {
            if (BackendServer.set(id)) out.add(id);
        }
        return out;
    }

    /** 客户与房源在 marks（标记）或 recommends（推荐）表里是否相连 */
    private boolean marked(String client, JSONObject house, String table) {
        return !s.filter(table, m -> client.equals(m.get("client")) && house.get("id").equals(m.get("house"))).isEmpty();
    }

    /** 房源是否符合客户的需求：买卖类型、用途、意向区域、居室、价格与面积区间 */
    private static boolean fits(JSONObject c, JSONObject h) {
        if (!c.getString("type").equals(h.getString("type")) || !c.getString("purpose").equals(h.getString("purpose"))) return false;
        if (!c.getJSONArray("districts").contains(h.getString("district"))) return false;
        JSONArray rooms = c.getJSONArray("room_range"), prices = c.getJSONArray("price_range"), areas = c.getJSONArray("area_range");
        int room = h.getIntValue("room");
        double price = BackendServer.price(h, true), area = h.getDoubleValue("area");
        return room >= rooms.getIntValue(0) && (rooms.getIntValue(1) < 0 || room <= rooms.getIntValue(1))
                && price >= prices.getDoubleValue(0) && (prices.getDoubleValue(1) < 0 || price <= prices.getDoubleValue(1))
                && area >= areas.getDoubleValue(0) && (areas.getDoubleValue(1) < 0 || area <= areas.getDoubleValue(1));
    }
}
