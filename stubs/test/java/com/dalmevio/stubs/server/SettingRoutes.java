/*
 * 替身：设置与隐号通话区的后端接口（个人资料与自我介绍、关注商圈与小区、积分与评价、修改密码、隐号号码的短信/语音验证）。
 * 由 BackendServer 按路径转来；状态存在 BackendServer 的内存数据里，每次修改都留在其中。
 * 验证码由本类随机生成，“发出”的短信放在 SMS 发件箱里（outbox），像手机收到一样由读取者取出。
 * forceLogout 为测试而设：让一个账号被迫下线（服务器端的事件）。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.util.AESCrypt;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingRoutes implements BackendServer.Routes {
    /** 发往各手机号的验证短信，最后一条在后 */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    /** 用户 -> {待验证号码, 验证码} */
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();

    SettingRoutes(BackendServer s) {
        this.s = s;
    }

    /** 手机 phone 收到的最后一条验证码 */
    public String lastCode(String phone) {
        return outbox.get(phone);
    }

    /** 要求的最低版本（null 为不要求）：低于它的客户端每次请求都会收到强制更新 */
    public void requireVersion(String min) {
        synchronized (s) {
            s.db.getJSONObject("app").put("min_version", min);
        }
    }

    /** 服务器让账号被迫下线：它现有的 token（应用下线时清掉的那个）下一次请求收到 -999，重新登录后的新 token 照常 */
    public void forceLogout(String account) {
        synchronized (s) {
            s.tokens.values().stream().filter(t -> account.equals(((JSONObject) t[0]).getString("account"))).forEach(t -> t[1] = 0L);
        }
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "agent/updateAgentIntroduce":
                me.put("introduce", q.getOrDefault("introduce", ""));
                return BackendServer.ok(new JSONObject());
            case "agent/getSearchConfig": return BackendServer.ok(searchConfig());
            case "agent/updateFocusedInfo": {
                if (q.containsKey("biz_area_ids")) me.put("biz_areas", bizNames(q.get("biz_area_ids")));
                if (q.containsKey("community_ids")) me.put("communities", split(q.get("community_ids")));
                return BackendServer.ok(new JSONObject());
            }
            case "data/autoCompleteCommunity": {
                JSONArray list = new JSONArray();
                String kw = q.getOrDefault("community_name", "");
                for (JSONObject h : s.filter("houses", h -> !kw.isEmpty() && h.getString("community").contains(kw))) {
                    JSONObject c = new JSONObject().fluentPut("community", h.getString("community"));
                    if (!list.contains(c)) list.add(c);
                }
                return BackendServer.ok(new JSONObject().fluentPut("data", list));
            }
            case "agent/getPointsInfo": {
                int points = 0;
                for (JSONObject p : mine("points", uid)) points += p.getIntValue("points");
                return BackendServer.ok(new JSONObject().fluentPut("points", String.valueOf(points))
                        .fluentPut("lock_time", points < 0 ? "7" : "0"));
            }
            case "agent/getPointsLogList": return BackendServer.ok(new JSONObject().fluentPut("data", BackendServer.page(mine("points", uid), q)));
            case "agent/getEvaluationInfo": return BackendServer.ok(evaluationInfo(uid));
            case "agent/getCustomerEvaluationList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject e : mine("evaluations", uid)) list.add(e.clone().fluentPut("average_grade", average(e)));
                return BackendServer.ok(new JSONObject().fluentPut("data", BackendServer.page(list, q)));
            }
            case "account/changePassword": {
                if (!me.getString("passwd").equals(decrypt(q.get("old_password")))) return BackendServer.fail(-121, "原密码错误");
                String pass = decrypt(q.get("new_password"));
                if (pass == null || pass.isEmpty()) return BackendServer.fail(-122, "新密码不能为空");
                me.put("passwd", pass);
                return BackendServer.ok(new JSONObject());
            }
            case "account/callNumber": return callNumber(q, me, uid);
            case "account/verifyTel": {
                String[] p = pending.get(uid);
                boolean ok = p != null && p[1].equals(q.get("verify_code"));
                if (ok) {
                    pending.remove(uid);
                    me.put("anonymous_call_number", p[0]);
                    me.put("number_verified", true);
                }
                return BackendServer.ok(new JSONObject().fluentPut("verify", new JSONObject().fluentPut("is_verified", ok)));
            }
        }
        return null;
    }

    /** 读或设隐号号码：已验证过的号码直接启用，其他号码发验证码（短信，或 verify_type=voice 时语音）待 verifyTel */
    private JSONObject callNumber(Map<String, String> q, JSONObject me, String uid) {
        String number = q.getOrDefault("number", "");
        JSONObject r = new JSONObject().fluentPut("do_not_support", 0).fluentPut("need_verified", false).fluentPut("verify_type", "");
        if (number.isEmpty()) return BackendServer.ok(r.fluentPut("number", me.get("anonymous_call_number")));
        // 手机可收短信或语音验证码，固定电话（含分机）只能语音，其余号码不支持
        boolean mobile = number.matches("(\\+86|0086)?1\\d{10}"), fixed = number.matches("0\\d{9,11}(-\\d*)?");
        if (!mobile && !fixed) return BackendServer.ok(r.fluentPut("do_not_support", 1));
        r.put("number", number);
        if (number.equals(me.getString("anonymous_call_number")) && me.getBooleanValue("number_verified")) {
            return BackendServer.ok(r);
        }
        String code = String.format("%04d", random.nextInt(10000));
        pending.put(uid, new String[]{number, code});
        outbox.put(number, code);
        return BackendServer.ok(r.fluentPut("need_verified", true).fluentPut("verify_type", mobile && !"voice".equals(q.get("verify_type")) ? "sms" : "voice"));
    }

    /** 区域与商圈按 filter.district 编号：区域为序号，商圈为“区域_序号”，“不限”为 0 */
    private JSONObject searchConfig() {
        JSONArray districts = new JSONArray(), ds = s.db.getJSONObject("filter").getJSONArray("district");
        for (int i = 0; i < ds.size(); i++) {
            JSONArray biz = new JSONArray(), ch = ds.getJSONObject(i).getJSONArray("children");
            for (int j = 0; j < ch.size(); j++) {
                biz.add(new JSONObject().fluentPut("biz_area", ch.get(j)).fluentPut("biz_area_id", j == 0 ? "0" : i + "_" + j)
                        .fluentPut("district_id", String.valueOf(i)));
            }
            districts.add(new JSONObject().fluentPut("district", ds.getJSONObject(i).get("title"))
                    .fluentPut("district_id", String.valueOf(i)).fluentPut("biz_area", biz));
        }
        return new JSONObject().fluentPut("districts", districts).fluentPut("subway", new JSONArray());
    }

    private JSONArray bizNames(String ids) {
        JSONArray names = new JSONArray(), ds = s.db.getJSONObject("filter").getJSONArray("district");
        for (Object id : split(ids)) {
            String[] ij = id.toString().split("_");
            if (ij.length == 2) names.add(ds.getJSONObject(Integer.parseInt(ij[0])).getJSONArray("children").get(Integer.parseInt(ij[1])));
        }
        return names;
    }

    private static JSONArray split(String list) {
        JSONArray out = new JSONArray();
        for (String v : list.split(",")) {
            if (!v.trim().isEmpty()) out.add(v.trim());
        }
        return out;
    }

    private JSONObject evaluationInfo(String uid) {
        List<JSONObject> list = mine("evaluations", uid);
        float service = 0, professional = 0, honest = 0;
        int good = 0;
        for (JSONObject e : list) {
            service += e.getFloatValue("service_grade");
            professional += e.getFloatValue("professional_grade");
            honest += e.getFloatValue("honest_grade");
            if (average(e) >= 4) good++;
        }
        int n = Math.max(list.size(), 1);
        return new JSONObject().fluentPut("agent_id", uid).fluentPut("service_grade", service / n)
                .fluentPut("professional_grade", professional / n).fluentPut("honest_grade", honest / n)
                .fluentPut("average_grade", (service + professional + honest) / 3 / n)
                .fluentPut("evaluation_count", list.size()).fluentPut("good_evaluation_count", good)
                .fluentPut("good_evaluation_rate", 100f * good / n).fluentPut("update_time", BackendServer.now());
    }

    private static float average(JSONObject e) {
        return Math.round((e.getFloatValue("service_grade") + e.getFloatValue("professional_grade") + e.getFloatValue("honest_grade")) * 10 / 3) / 10f;
    }

    /** 表 table 中属于 uid 的记录，新的在前 */
    private List<JSONObject> mine(String table, String uid) {
        List<JSONObject> list = s.filter(table, e -> uid.equals(e.getString("agent")));
        list.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        return list;
    }

    private static String decrypt(String v) {
        try {
            return v == null ? null : AESCrypt.getInstance().decryptStr(v);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
