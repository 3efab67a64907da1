/*
 * 替身：抢单与实勘、带看的接口（agent/task、agent/apply、agent/anonymousCall、任务状态与举报）。
 * 任务在 beaver-seed.json 的 tasks 里：status 0 为待抢的单，被抢后记下 agent，status 3（跟进中，12 小时倒计时），
 * 稍后联系为 2，已录入为 1（stage 1，计入成功接待），被举报为 -2；time_remind 为服务器启动后的截止秒数。
 * 实勘在 surveys 里（uid 为房源编号），约好时间即进待实勘列表；实勘、带看按 STEPS 的顺序签到（要带坐标），
 * 签到记在 signs 里（实勘以房源编号、带看以 房源编号#约看编号 为键）；跟进、带看报告、虚假记录各记一条。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class GrabRoutes implements BackendServer.Routes {
    private static final long FOLLOW_TIME = 12 * 3600;
    static final String[] SURVEY_STEPS = {"到达房源", "开门实勘", "实勘完成"}, VIEW_STEPS = {"到达小区", "开门看房", "带看完成"};
    private final BackendServer s;

    GrabRoutes(BackendServer s) {
        this.s = s;
    }

    /** 服务器上某个任务此刻的副本（测试借它看应用保存的结果），没有时为 null */
    public JSONObject task(String id) {
        synchronized (s) {
            JSONObject t = byId("tasks", id);
            return t == null ? null : t.clone();
        }
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "agent/getCustomerList": return grabList("customer", q, uid);
            case "agent/getHouseOwnerList": return grabList("house_owner", q, uid);
            case "agent/getAppointmentList": return grabList("appointment", q, uid);
            case "agent/task": {
                JSONObject t = byId("tasks", q.get("id"));
                return t == null ? BackendServer.fail(-301, "任务不存在") : BackendServer.ok(withRemind(t));
            }
            case "agent/apply": {
                JSONObject t = byId("tasks", q.get("id"));
                if (t == null) return BackendServer.fail(-301, "任务不存在");
                if (t.containsKey("agent") && !uid.equals(t.getString("agent"))) return BackendServer.fail(-4121, "这个任务已被其他经纪人抢走了");
                if (!t.containsKey("agent")) {
                    if (remind(t) <= 0) return BackendServer.fail(-302, "任务已过期");
                    t.fluentPut("agent", uid).fluentPut("status", 3).fluentPut("stage", 0)
                            .put("time_remind", BackendServer.now() - s.loadedAt + FOLLOW_TIME);
                }
                return BackendServer.ok(new JSONObject());
            }
            case "agent/anonymousCall": {
                JSONObject t = "task".equals(q.get("type")) ? mine(q.get("id"), uid)
                        : s.filter("surveys", v -> v.getString("owner_tel").equals(q.get("id"))).stream().findFirst().orElse(null);
                return t == null ? BackendServer.fail(-303, "没有可拨打的号码") : BackendServer.ok(new JSONObject());
            }
            case "agent/getSurveyInfo": {
                JSONObject v = byUid(q.get("room_id"));
                return BackendServer.ok(v == null ? new JSONObject() : new JSONObject().fluentPut("data", v));
            }
            case "agent/setSurveyTime": {
                if (!String.valueOf(q.get("survey_time")).matches("\\d+")) return BackendServer.fail(-306, "请选择实勘时间");
                JSONObject h = byId("houses", q.get("room_id")), v = byUid(q.get("room_id"));
                if (h == null) return BackendServer.fail(-307, "房源不存在");
                if (v == null) {
                    JSONObject d = s.db.getJSONObject("house_detail").getJSONObject(h.getString("id"));
                    s.db.getJSONArray("surveys").add(v = new JSONObject().fluentPut("uid", h.get("id")).fluentPut("title", h.get("title"))
                            .fluentPut("district", h.get("district")).fluentPut("biz_area", h.get("region")).fluentPut("community", h.get("community"))
                            .fluentPut("owner_name", d.get("name")).fluentPut("owner_gender", "").fluentPut("owner_tel", d.getJSONArray("phone_numbers").get(0))
                            .fluentPut("owner_im", "").fluentPut("status", 0).fluentPut("state", "待实勘"));
                }
                v.fluentPut("survey_time", Long.parseLong(q.get("survey_time"))).fluentPut("address", q.get("address")).put("customer_id", q.get("customer_id"));
                if (!s.mine("survey", uid, "houses").contains(h.get("id"))) s.mine("survey", uid, "houses").add(h.get("id"));
                return BackendServer.ok(new JSONObject());
            }
            case "agent/deleteSurvey": {
                JSONObject v = byUid(q.get("room_id"));
                if (v == null) return BackendServer.fail(-308, "没有实勘信息");
                s.db.getJSONArray("surveys").remove(v);
                s.mine("survey", uid, "houses").remove(q.get("room_id"));
                return BackendServer.ok(new JSONObject());
            }
            case "agent/getInterviewStatus": {
                String key = q.get("house_id") + (q.containsKey("appointment_id") ? "#" + q.get("appointment_id") : "");
                String[] titles = q.containsKey("appointment_id") ? VIEW_STEPS : SURVEY_STEPS;
                JSONObject signed = s.db.getJSONObject("signs").getJSONObject(key);
                JSONArray steps = new JSONArray();
                for (int i = 0; i < titles.length; i++) {
                    JSONObject at = signed == null ? null : signed.getJSONObject(String.valueOf(i + 1));
                    steps.add(new JSONObject().fluentPut("status", i + 1).fluentPut("title", titles[i])
                            .fluentPut("sign_time", at == null ? 0 : at.get("sign_time")));
                }
                return BackendServer.ok(steps);
            }
            case "agent/signingSurvey":
            case "agent/signingAppoint": {
                boolean view = path.equals("agent/signingAppoint");
                String key = q.get("room_id") + (view ? "#" + q.get("appointment_id") : "");
                if (!view && byUid(q.get("room_id")) == null) return BackendServer.fail(-308, "没有实勘信息");
                if (!String.valueOf(q.get("coordinate")).matches("-?[\\d.]+,-?[\\d.]+")) return BackendServer.fail(-309, "没有获取到您的位置，请稍后再签到");
                JSONObject signed = s.db.getJSONObject("signs").getJSONObject(key);
                if (signed == null) s.db.getJSONObject("signs").put(key, signed = new JSONObject());
                int status = Integer.parseInt(q.get("status"));
                if (status != signed.size() + 1 || status > SURVEY_STEPS.length) return BackendServer.fail(-310, "请按步骤顺序签到");
                signed.put(String.valueOf(status), new JSONObject().fluentPut("sign_time", BackendServer.now()).fluentPut("coordinate", q.get("coordinate")).fluentPut("agent", uid));
                if (!view) byUid(q.get("room_id")).fluentPut("status", 2).put("state", status == SURVEY_STEPS.length ? "已实勘" : "实勘中");
                return BackendServer.ok(new JSONObject());
            }
            case "agent/zhimaOpenDoor": {
                JSONObject h = byId("houses", q.get("house_id"));
                return h == null ? BackendServer.fail(-307, "房源不存在") : BackendServer.ok(new JSONObject().fluentPut("opendoor_result", h.getString("community") + "的门锁已打开"));
            }
            case "agent/updateSurvey": {
                JSONObject v = byUid(q.get("room_id"));
                if (v == null) return BackendServer.fail(-308, "没有实勘信息");
                v.fluentPut("state", q.get("type")).put("fake", new JSONObject().fluentPut("type", q.get("type"))
                        .fluentPut("survey_time", q.get("survey_time")).fluentPut("note", q.get("note")));
                return BackendServer.ok(new JSONObject());
            }
            case "agent/updateAppointment":
                s.db.getJSONArray("records").add(new JSONObject().fluentPut("kind", "appointment").fluentPut("agent", uid).fluentPut("room_id", q.get("room_id"))
                        .fluentPut("appointment_id", q.get("appointment_id")).fluentPut("type", q.get("type")).fluentPut("visit_time", q.get("visit_time")).fluentPut("note", q.get("note")));
                return BackendServer.ok(new JSONObject());
            case "agent/addFollowUp": {
                JSONObject t = mine(q.get("task_id"), uid);
                if (t == null) return BackendServer.fail(-305, "不是您的任务");
                if (!BackendServer.set(q.get("note"))) return BackendServer.fail(-311, "请填写跟进内容");
                if (!t.containsKey("follow_ups")) t.put("follow_ups", new JSONArray());
                t.getJSONArray("follow_ups").add(new JSONObject().fluentPut("type", q.get("type")).fluentPut("result", q.get("result")).fluentPut("note", q.get("note")));
                return BackendServer.ok(new JSONObject());
            }
            case "agent/addCustomerVisit":
                if (!BackendServer.set(q.get("content"))) return BackendServer.fail(-312, "请描述带看情况");
                s.db.getJSONArray("records").add(new JSONObject().fluentPut("kind", "visit").fluentPut("agent", uid).fluentPut("room_uid", q.get("room_uid"))
                        .fluentPut("customer_id", q.get("customer_id")).fluentPut("content", q.get("content")));
                return BackendServer.ok(new JSONObject());
            case "agent/setPendingStatus": return setStatus(q.get("task_id"), uid, 2, 0);
            case "agent/setFinishStatus": return setStatus(q.get("task_id"), uid, 1, 1);
            case "agent/addTaskReport": {
                if (!BackendServer.set(q.get("reason"))) return BackendServer.fail(-304, "请填写举报原因");
                JSONObject t = mine(q.get("task_id"), uid);
                if (t == null) return BackendServer.fail(-305, "不是您的任务");
                t.fluentPut("status", -2).put("report", new JSONObject().fluentPut("reason", q.get("reason")).fluentPut("type", q.get("type")));
                return BackendServer.ok(new JSONObject());
            }
        }
        return null;
    }

    /** 抢单列表：待抢且未过期的单，加上这位经纪人抢到的任务 */
    JSONObject grabList(String type, Map<String, String> q, String uid) {
        List<JSONObject> list = s.filter("tasks", t -> type.equals(t.getString("type"))
                && (uid.equals(t.getString("agent")) || !t.containsKey("agent") && remind(t) > 0));
        list.replaceAll(this::withRemind);
        return BackendServer.ok(new JSONObject().fluentPut("data", BackendServer.page(list, q)));
    }

    private JSONObject setStatus(String id, String uid, int status, int stage) {
        JSONObject t = mine(id, uid);
        if (t == null) return BackendServer.fail(-305, "不是您的任务");
        t.fluentPut("status", status).put("stage", stage);
        return BackendServer.ok(new JSONObject());
    }

    private long remind(JSONObject t) {
        return Math.max(0, s.loadedAt + t.getLongValue("time_remind") - BackendServer.now());
    }

    private JSONObject withRemind(JSONObject t) {
        return t.clone().fluentPut("time_remind", remind(t));
    }

    JSONObject mine(String id, String uid) {
        JSONObject t = byId("tasks", id);
        return t != null && uid.equals(t.getString("agent")) ? t : null;
    }

    /** 服务器上某个房源的实勘记录的副本，没有时为 null */
    public JSONObject survey(String roomId) {
        synchronized (s) {
            JSONObject v = byUid(roomId);
            return v == null ? null : v.clone();
        }
    }

    /** 应用保存的带看报告、约看记录（kind 为 visit / appointment），按保存的先后 */
    public List<JSONObject> records(String kind) {
        synchronized (s) {
            return s.filter("records", r -> kind.equals(r.getString("kind")));
        }
    }

    private JSONObject byUid(String roomId) {
        List<JSONObject> l = s.filter("surveys", v -> v.getString("uid").equals(roomId));
        return l.isEmpty() ? null : l.get(0);
    }

    JSONObject byId(String kind, String id) {
        List<JSONObject> l = s.filter(kind, e -> e.getString("id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }
}
