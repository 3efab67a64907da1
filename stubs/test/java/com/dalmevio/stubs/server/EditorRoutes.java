/*
 * 替身：后端的录入与编辑接口（house/client 的 validate、parameter、save、editParameter、update，客源 validStatus、status，
 * 抢单录入后的 agent/connectTask）。
 * 表单元素由下面的字段表按步骤（step）或分块（chunk）生成，current_value 取自已存的房源/客源；
 * 保存与修改把表单的参数对写回内存中的记录（房源的业主、电话、地址等详情字段在 house_detail 里，
 * 与 HouseDetailRoutes 相同），之后的列表与详情即可看到。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

class EditorRoutes implements BackendServer.Routes {
    private final BackendServer s;
    /** 按数字存放的字段（列表与详情按数字读） */
    private static final List<String> NUMBERS = Arrays.asList("room", "hall", "floor", "floor_number", "elevator_number", "area");
    private static final String NUM = "\\d+(\\.\\d+)?";
    /** 房源存在 house_detail 里的字段 */
    private static final List<String> DETAIL = Arrays.asList("name", "phone_numbers", "address", "towards", "decoration", "built_year",
            "elevator_number", "building", "room_number", "appellation", "memo");

    EditorRoutes(BackendServer s) {
        this.s = s;
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "house/validate": return validate("houses", q);
            case "client/validate": return validate("clients", q);
            case "house/parameter": return params(houseFields(q.get("type")), null, "2".equals(q.get("step")) ? 2 : 3);
            case "client/parameter": return params(clientFields(q.get("type")), null, 0);
            case "house/save": return save("houses", q, me);
            case "client/save": return save("clients", q, me);
            case "house/editParameter": return edit("houses", q.get("house_id"), q.get("chunk"), null);
            case "client/editParameter": return edit("clients", q.get("client_id"), q.get("chunk"), null);
            case "house/update": return edit("houses", q.get("house_id"), q.get("chunk"), q);
            case "client/update": return edit("clients", q.get("client_id"), q.get("chunk"), q);
            case "agent/connectTask": {
                // 抢单任务录入的房源或客源记在任务上
                List<JSONObject> task = s.filter("tasks", e -> e.getString("id").equals(q.get("task_id")));
                if (task.isEmpty()) return BackendServer.fail(-1, "任务不存在");
                task.get(0).put(q.containsKey("room_id") ? "room_id" : "customer_id", q.containsKey("room_id") ? q.get("room_id") : q.get("customer_id"));
                return BackendServer.ok(new JSONObject());
            }
            case "client/validStatus": {
                JSONObject c = record("clients", q.get("client_id"));
                if (c == null) return BackendServer.fail(-1, "客源不存在");
                JSONArray all = s.db.getJSONObject("config").getJSONObject("client").getJSONObject("status_map").getJSONArray(c.getString("type"));
                JSONArray status = new JSONArray();
                for (Object o : all) if (!o.equals(c.getString("status"))) status.add(o);
                return BackendServer.ok(new JSONObject().fluentPut("status", status));
            }
            case "client/status": {
                JSONObject c = record("clients", q.get("client_id"));
                if (c == null) return BackendServer.fail(-1, "客源不存在");
                if (!BackendServer.set(q.get("status")) || !BackendServer.set(q.get("reason"))) return BackendServer.fail(-1, "请填写状态与变更原因");
                c.put("status", q.get("status"));
                c.put("reason", q.get("reason"));
                if ("有效".equals(q.get("status")) && q.get("access") != null) c.put("access", "private".equals(q.get("access")) ? "私客" : "公客");
                return BackendServer.ok(new JSONObject());
            }
        }
        return null;
    }

    /** 字段：表单元素（含 step/chunk 与读写记录的 key），见 field() */
    private static JSONObject field(String id, String type, String name, int step, int chunk) {
        return new JSONObject().fluentPut("id", id).fluentPut("type", type).fluentPut("name", name)
                .fluentPut("step", step).fluentPut("chunk", chunk).fluentPut("star", 0);
    }

    private static JSONObject required(JSONObject f) {
        return f.fluentPut("required", true).fluentPut("star", 1);
    }

    private static JSONObject input(String id, String name, String desc, int step, int chunk, boolean number) {
        JSONObject f = field(id, "input", name, step, chunk).fluentPut("desc", desc);
        return number ? f.fluentPut("input_type", "number").fluentPut("reg", NUM) : f;
    }

    private JSONArray config(String kind, String key) {
        return s.db.getJSONObject("config").getJSONObject(kind).getJSONArray(key);
    }

    /** 房源：第二步为地址，第三步为基本（chunk 2）与详细（chunk 3）信息；编辑时 chunk 1 为业主 */
    private List<JSONObject> houseFields(String type) {
        boolean rent = "rent".equals(type);
        return Arrays.asList(
                field("appellation", "select", "称呼", 0, 1).fluentPut("values", config("house", "appellation")),
                required(field("owner_name", "input", "业主姓名", 0, 1)),
                required(input("tel", "业主电话", "", 0, 1, false).fluentPut("input_type", "phone").fluentPut("reg", "1\\d{10}")),
                required(field("region", "region", "区域", 2, 2).fluentPut("count", 1)),
                required(input("building", "楼栋", "栋", 2, 2, false)),
                required(input("room_number", "门牌号", "室", 2, 2, false)),
                field("layout", "multi_column", "户型", 3, 2).fluentPut("children", new JSONArray()
                        .fluentAdd(required(input("room", "户型", "室", 0, 0, true))).fluentAdd(input("hall", "", "厅", 0, 0, true))),
                required(input("area", "面积", "平米", 3, 2, true)),
                required(input("price", rent ? "租金" : "售价", rent ? "元/月" : "万元", 3, 2, true)),
                field("floors", "multi_column", "楼层", 3, 2).fluentPut("children", new JSONArray()
                        .fluentAdd(input("floor", "楼层", "层", 0, 0, true)).fluentAdd(input("floor_number", "共", "层", 0, 0, true))),
                field("towards", "select", "朝向", 3, 2).fluentPut("values", Arrays.asList("南", "南北", "东", "西", "北")),
                field("decoration", "select", "装修", 3, 2).fluentPut("values", Arrays.asList("毛坯", "简装", "精装", "豪装")),
                field("urgent", "check", rent ? "急租" : "急售", 3, 3),
                field("description", "textarea", "房源描述", 3, 3).fluentPut("row", 3),
                input("built_year", "建成年代", "年", 3, 3, true).fluentPut("extra", "建成年代"),
                input("elevator_number", "电梯", "部", 3, 3, true).fluentPut("extra", "电梯数"));
    }

    /** 客源：录入时一步；编辑时 chunk 1 为需求，chunk 2 为详细信息 */
    private List<JSONObject> clientFields(String type) {
        String unit = "rent".equals(type) ? "元" : "万元";
        return Arrays.asList(
                required(field("region", "region", "意向区域", 0, 1).fluentPut("count", 0)),
                required(input("price_range", "价格", unit, 0, 1, true).fluentPut("type", "range")),
                required(input("area_range", "面积", "平米", 0, 1, true).fluentPut("type", "range")),
                input("room_range", "户型", "室", 0, 1, true).fluentPut("type", "range"),
                field("full_paid", "check", "全款", 0, 2),
                field("note", "textarea", "备注", 0, 2).fluentPut("row", 3),
                input("floor_range", "楼层", "层", 0, 2, true).fluentPut("type", "range").fluentPut("extra", "楼层要求"));
    }

    /** 按步骤（step>0，录入）或 chunk（step 为 0 时，编辑）挑出字段，生成 {base, extra}；rec 给出当前值 */
    private JSONObject params(List<JSONObject> fields, JSONObject rec, int step) {
        return params(fields, rec, step, 0);
    }

    private JSONObject params(List<JSONObject> fields, JSONObject rec, int step, int chunk) {
        JSONArray base = new JSONArray(), extras = new JSONArray();
        for (JSONObject f : fields) {
            if (chunk > 0 ? f.getIntValue("chunk") != chunk : step > 0 ? f.getIntValue("step") != step : f.getIntValue("chunk") == 0 && rec != null) continue;
            JSONObject e = f.clone();
            if (rec != null) current(e, rec);
            if (e.containsKey("extra") && (rec == null || !BackendServer.set(e.getString("current_value")))) {
                e.put("visible", false);
                extras.add(new JSONObject().fluentPut("name", e.get("extra")).fluentPut("fields", new JSONArray().fluentAdd(e.get("id"))));
            }
            base.add(e);
        }
        return BackendServer.ok(new JSONObject().fluentPut("param", new JSONObject().fluentPut("base", base)
                .fluentPut("extra", extras.isEmpty() ? new JSONArray() : new JSONArray().fluentAdd(extras))));
    }

    /** 记录里的值作为元素的 current_value */
    private void current(JSONObject e, JSONObject rec) {
        String id = e.getString("id");
        JSONObject at = holder(rec, key(id, rec), false);
        if ("region".equals(e.getString("type"))) {
            e.put("district", rec.containsKey("districts") ? rec.getJSONArray("districts").getString(0) : rec.getString("district"));
            e.put("region", rec.getString("region"));
            e.put("community", rec.getString("community"));
        } else if (e.containsKey("children")) {
            for (Object c : e.getJSONArray("children")) current((JSONObject) c, rec);
        } else if ("price".equals(id)) {
            e.put("current_value", text(rec.containsKey("sell_price") ? rec.getJSONObject("sell_price").get("amount") : rec.getJSONObject("rent_price").get("cost")));
        } else if (at == null) {
            return;
        } else if (at.get(key(id, rec)) instanceof JSONArray) {
            if (at.getJSONArray(key(id, rec)).isEmpty()) return;
            JSONArray r = at.getJSONArray(key(id, rec));
            e.put("current_value", "tel".equals(id) ? r.getString(0) : text(r.get(0)) + "-" + text(r.get(1)));
        } else if (at.get(key(id, rec)) instanceof Boolean) {
            e.put("current_value", at.getBooleanValue(key(id, rec)) ? "1" : "0");
        } else if (at.containsKey(key(id, rec))) {
            e.put("current_value", text(at.get(key(id, rec))));
        }
    }

    private static String text(Object v) {
        if (v instanceof Double || v instanceof java.math.BigDecimal) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return String.valueOf(v);
    }

    private static boolean house(JSONObject rec) {
        return rec.getString("id").startsWith("H");
    }

    /** 表单字段在记录里的 key：业主姓名为 name，电话为 phone_numbers，房源描述为 info */
    private static String key(String id, JSONObject rec) {
        switch (id) {
            case "owner_name": return "name";
            case "tel": return "phone_numbers";
            case "description": return "info";
        }
        return id;
    }

    /** 存放该 key 的对象：房源的详情字段在 house_detail 里（create 时没有则建） */
    private JSONObject holder(JSONObject rec, String key, boolean create) {
        if (!house(rec) || !DETAIL.contains(key)) return rec;
        JSONObject all = s.db.getJSONObject("house_detail");
        if (!all.containsKey(rec.getString("id")) && create) all.put(rec.getString("id"), new JSONObject().fluentPut("phone_numbers", new JSONArray()));
        return all.getJSONObject(rec.getString("id"));
    }

    private JSONObject record(String kind, String id) {
        List<JSONObject> r = s.filter(kind, e -> e.getString("id").equals(id));
        return r.isEmpty() ? null : r.get(0);
    }

    /** 同一电话（房源第二步再加同一小区、楼栋、门牌）的记录；地址相同的房源不能再录入 */
    private JSONObject validate(String kind, Map<String, String> q) {
        String tel = q.get("tel");
        if (!BackendServer.set(tel)) return BackendServer.fail(-1, "请输入电话号码");
        boolean address = q.containsKey("room_number");
        List<JSONObject> same = s.filter(kind, e -> {
            JSONObject x = holder(e, "phone_numbers", false);
            if (x == null) return false;
            return address ? q.get("room_number").equals(x.getString("room_number")) && q.get("building").equals(x.getString("building"))
                    && String.valueOf(q.get("community")).equals(e.getString("community"))
                    : x.getJSONArray("phone_numbers") != null && x.getJSONArray("phone_numbers").contains(tel);
        });
        JSONArray list = new JSONArray();
        for (JSONObject e : same) list.add(e.clone());
        return BackendServer.ok(new JSONObject().fluentPut("validate", new JSONObject()
                .fluentPut("can_continue", !address || same.isEmpty()).fluentPut(kind, list)));
    }

    /** 新记录：录入的参数对，加上编号、录入人与日期 */
    private JSONObject save(String kind, Map<String, String> q, JSONObject me) {
        boolean house = kind.equals("houses");
        if (!BackendServer.set(q.get("tel")) || !BackendServer.set(q.get("type"))) return BackendServer.fail(-1, "缺少类型或电话");
        int n = 1;
        for (Object o : s.db.getJSONArray(kind)) n = Math.max(n, Integer.parseInt(((JSONObject) o).getString("id").substring(1)) + 1);
        String id = (house ? "H" : "C") + n, today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject e = new JSONObject().fluentPut("id", id).fluentPut("owner", me.getString("user_id"))
                .fluentPut("contract_code", (house ? "FY" : "KY") + n).fluentPut("input_date", today).fluentPut("status", "有效")
                .fluentPut("rental_state", "rent".equals(q.get("type")) ? 1 : house ? 2 : 0).fluentPut("new", true)
                .fluentPut("recommended", false).fluentPut("marked", false).fluentPut("urgent", false)
                .fluentPut("delegation_agent", new JSONObject().fluentPut("name", me.get("user_name")).fluentPut("phone", me.get("phone"))
                        .fluentPut("happen_date", today).fluentPut("store", me.get("dept_name")));
        if (house) e.fluentPut("cover", "").fluentPut("visit_status", 0).fluentPut("coordinate", "").fluentPut("room", 0).fluentPut("hall", 0);
        else e.fluentPut("full_paid", false).fluentPut("districts", new JSONArray()).fluentPut("area_range", new JSONArray().fluentAdd(0).fluentAdd(0))
                .fluentPut("price_range", new JSONArray().fluentAdd(0).fluentAdd(0)).fluentPut("room_range", new JSONArray().fluentAdd(0).fluentAdd(0))
                .fluentPut("floor_range", new JSONArray().fluentAdd(0).fluentAdd(0));
        String name = q.getOrDefault("agent_name", "");
        e.put("access", q.getOrDefault("access", house ? "公盘" : "公客"));
        holder(e, "name", true).put("name", name);
        apply(e, q, house);
        if (!house && BackendServer.set(q.get("appellation")) && !name.endsWith(q.get("appellation"))) e.put("name", name + q.get("appellation"));
        s.db.getJSONArray(kind).add(e);
        return BackendServer.ok(new JSONObject().fluentPut("id", id));
    }

    /** editParameter（values 为 null）给出一块的表单；update 把改过的参数对写回 */
    private JSONObject edit(String kind, String id, String chunk, Map<String, String> values) {
        JSONObject e = record(kind, id);
        if (e == null) return BackendServer.fail(-1, "记录不存在");
        boolean house = kind.equals("houses");
        if (values != null) {
            apply(e, values, house);
            return BackendServer.ok(new JSONObject());
        }
        return params(house ? houseFields(e.getString("type")) : clientFields(e.getString("type")), e, 0, Integer.parseInt(chunk));
    }

    private void apply(JSONObject e, Map<String, String> q, boolean house) {
        List<String> keys = new ArrayList<>();
        for (JSONObject f : house ? houseFields(e.getString("type")) : clientFields(e.getString("type"))) {
            keys.add(f.getString("id"));
            if (f.containsKey("children")) for (Object c : f.getJSONArray("children")) keys.add(((JSONObject) c).getString("id"));
        }
        keys.addAll(Arrays.asList("type", "purpose", "appellation", "tel", "memo", "district", "region", "community"));
        for (String k : keys) {
            String v = q.get(k);
            if (v == null) continue;
            if (k.endsWith("_range")) {
                String[] r = (v + " ").split("-");
                e.put(k, new JSONArray().fluentAdd(number(r[0].trim())).fluentAdd(number(r.length > 1 ? r[1].trim() : "")));
            } else if ("price".equals(k)) {
                if ("rent".equals(e.getString("type"))) e.put("rent_price", new JSONObject().fluentPut("cost", number(v)).fluentPut("unit", "元/月"));
                else e.put("sell_price", new JSONObject().fluentPut("amount", number(v)).fluentPut("average_price", 0).fluentPut("diff", 0));
            } else if ("district".equals(k) && !house) {
                e.put("districts", new JSONArray().fluentAdd(v));
            } else if ("urgent".equals(k) || "full_paid".equals(k)) {
                e.put(k, "1".equals(v));
            } else if ("tel".equals(k)) {
                holder(e, "phone_numbers", true).put("phone_numbers", new JSONArray().fluentAdd(v));
            } else {
                holder(e, key(k, e), true).put(key(k, e), NUMBERS.contains(k) ? number(v) : v);
            }
        }
        if (house) {
            JSONObject x = holder(e, "address", true);
            x.put("address", e.getString("community") + x.getString("building") + "号" + x.getString("room_number") + "室");
            e.put("title", e.getString("community") + " " + e.getIntValue("room") + "室" + e.getIntValue("hall") + "厅");
            if (e.containsKey("sell_price") && e.getDoubleValue("area") > 0)
                e.getJSONObject("sell_price").put("average_price", Math.round(e.getJSONObject("sell_price").getDoubleValue("amount") * 10000 / e.getDoubleValue("area")));
        }
    }

    private static Number number(String v) {
        if (!v.matches(NUM)) return 0;
        return v.contains(".") ? (Number) Double.valueOf(v) : (Number) Integer.valueOf(v);
    }
}
