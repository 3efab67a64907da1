/*
 * 替身：工具区的接口——电脑端扫码登录（code/action）与新房报备（house/nhApplyFollow、house/nhFollowList）。
 * 电脑端的登录码由 newDesktopCode() 生成（相当于电脑端的登录页），每个码依次经过 等待扫描→已扫描→已确认/已取消。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolsRoutes implements BackendServer.Routes {
    private final BackendServer s;
    private final Map<String, String> codes = new HashMap<>();

    ToolsRoutes(BackendServer s) {
        this.s = s;
    }

    /** 电脑端登录页显示的新码 */
    public synchronized String newDesktopCode() {
        String code = s.newToken();
        codes.put(code, "waiting");
        return code;
    }

    /** waiting、scanned、confirmed、cancelled，未知的码为 null */
    public synchronized String desktopState(String code) {
        return codes.get(code);
    }

    @Override
    public synchronized Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "code/action": return scan(q, me);
            case "house/nhApplyFollow": {
                if (!BackendServer.set(q.get("project_id"))) return BackendServer.fail(-201, "请先选择报备的楼盘");
                if (!BackendServer.set(q.get("client_name")) || !String.valueOf(q.get("client_phone")).matches("1\\d{10}")) {
                    return BackendServer.fail(-202, "请填写客户姓名和正确的手机号");
                }
                JSONArray filings = s.db.getJSONArray("filings");
                filings.add(new JSONObject().fluentPut("id", "NF" + (1001 + filings.size())).fluentPut("agent", uid)
                        .fluentPut("project_id", q.get("project_id")).fluentPut("project_name", q.get("project_name"))
                        .fluentPut("client_name", q.get("client_name")).fluentPut("client_phone", q.get("client_phone"))
                        .fluentPut("update_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                        .fluentPut("status", "1").fluentPut("status_title", "已报备").fluentPut("status_note", q.getOrDefault("note", "")));
                return BackendServer.ok(new JSONObject());
            }
            case "house/nhFollowList": {
                int least = Integer.parseInt(String.valueOf(q.get("status")).replace("ge:", ""));
                List<JSONObject> list = s.filter("filings", f -> uid.equals(f.getString("agent")) && f.getIntValue("status") >= least);
                return BackendServer.ok(new JSONObject().fluentPut("follows", BackendServer.page(list, q)));
            }
        }
        return null;
    }

    /** what=1 扫描，what=2 以账号密码确认，what=3 取消 */
    private JSONObject scan(Map<String, String> q, JSONObject me) {
        String code = q.get("code"), state = codes.get(code), what = q.get("what");
        if ("1".equals(what) && "waiting".equals(state)) {
            codes.put(code, "scanned");
        } else if (!"scanned".equals(state)) {
            return BackendServer.fail(-301, "二维码已失效，请在电脑上刷新后重新扫描");
        } else if ("3".equals(what)) {
            codes.put(code, "cancelled");
        } else if (!"2".equals(what)) {
            return BackendServer.fail(-301, "二维码已失效，请在电脑上刷新后重新扫描");
        } else if (me.getString("account").equals(BackendServer.decrypt(q.get("account")))
                && me.getString("passwd").equals(BackendServer.decrypt(q.get("password")))) {
            codes.put(code, "confirmed");
        } else {
            return BackendServer.fail(-302, "账号或密码错误");
        }
        return BackendServer.ok(new JSONObject());
    }
}
