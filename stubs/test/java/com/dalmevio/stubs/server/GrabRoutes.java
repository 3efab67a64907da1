/*
 * 替身：抢单与实勘、带看的接口（agent/task、agent/apply、agent/anonymousCall、任务状态与举报）。
 * 任务在 beaver-seed.json 的 tasks 里：status 0 为待抢的单，被抢后记下 agent，status 3（跟进中，12 小时倒计时），
 * 稍后联系为 2，已录入为 1（stage 1，计入成功接待），被举报为 -2；time_remind 为服务器启动后的截止秒数。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class GrabRoutes implements BackendServer.Routes {
    private static final long FOLLOW_TIME = 12 * 3600;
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
                JSONObject t = "task".equals(q.get("type")) ? mine(q.get("id"), uid) : byId("houses", q.get("id"));
                return t == null ? BackendServer.fail(-303, "没有可拨打的号码") : BackendServer.ok(new JSONObject());
            }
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

    JSONObject byId(String kind, String id) {
        List<JSONObject> l = s.filter(kind, e -> e.getString("id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }
}
