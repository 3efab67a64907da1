/*
 * 替身：后端的采房/发房接口（transceiver/*、utransceiver/addPublishPhoto）。
 * 采集到的外网房源、订阅、发房端口账号、发布任务与端口提案都存于 BackendServer 的内存数据（beaver-seed.json），
 * 每个应答由请求和当前状态算出；外网端口本身不可得，其账号库（port_accounts）与验证码在这里判定。
 * 订阅新房源（95）与发布失败（96）的推送由测试调用 gather / pushPublishFailures 经 XMPP 替身发出。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.util.AESCrypt;
import com.dalmevio.stubs.xmpp.XmppServer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dalmevio.stubs.server.BackendServer.fail;
import static com.dalmevio.stubs.server.BackendServer.inRange;
import static com.dalmevio.stubs.server.BackendServer.now;
import static com.dalmevio.stubs.server.BackendServer.ok;
import static com.dalmevio.stubs.server.BackendServer.page;
import static com.dalmevio.stubs.server.BackendServer.set;

public class GatherRoutes implements BackendServer.Routes {
    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    private int ids = 9000;

    GatherRoutes(BackendServer s) {
        this.s = s;
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "transceiver/houseList": {
                List<JSONObject> list = s.filter("gathered", h -> h.getString("type").equals(q.get("type")));
                return houses(list, q, uid);
            }
            case "transceiver/bookmarkList": return houses(s.byIds("gathered", s.mine("collect", uid, "gathered")), q, uid);
            case "transceiver/toggleBookmark": {
                JSONArray marks = s.mine("collect", uid, "gathered");
                if (!marks.remove(gathered(q).getString("id"))) marks.add(q.get("house_id"));
                return ok(new JSONObject());
            }
            case "transceiver/reportHouse": {
                JSONObject h = gathered(q);
                JSONArray by = reporters(h);
                if (by.contains(uid)) return fail(-1, "您已举报过该房源");
                by.add(uid);
                h.put("report_count", h.getIntValue("report_count") + 1);
                return ok(new JSONObject());
            }
            case "transceiver/viewHouse": {
                JSONObject h = gathered(q);
                h.put("view_count", h.getIntValue("view_count") + 1);
                // 同电话房源：公司房源里同类型、业主电话相同的（详情里“查看”按 tel 搜出的那些），有则为 1
                Map<String, String> tel = Map.of("type", h.getString("type"), "keyword_type", "tel", "keyword", h.getString("owner_tel"));
                return ok(new JSONObject().fluentPut("same_tel_exist", s.filter("houses", e -> s.matches(e, tel, uid, true)).isEmpty() ? 0 : 1));
            }
            case "transceiver/getUnreadCount": {
                int sub = 0;
                for (JSONObject c : subscriptions(uid)) sub += fresh(c).size();
                int failed = s.filter("publishes", p -> uid.equals(p.getString("agent_id")) && p.getBooleanValue("unread")).size();
                return ok(new JSONObject().fluentPut("subscription", sub).fluentPut("publish_failure", failed));
            }
            case "transceiver/subscriptionList": {
                JSONArray list = new JSONArray();
                for (JSONObject c : subscriptions(uid)) {
                    list.add(new JSONObject().fluentPut("id", c.get("id")).fluentPut("title", c.get("title"))
                            .fluentPut("description", c.get("description")).fluentPut("condition", c.get("condition"))
                            .fluentPut("count", String.valueOf(fresh(c).size())).fluentPut("is_custom", true));
                }
                return ok(new JSONObject().fluentPut("data", list));
            }
            case "transceiver/subscriptionEdit": {
                if (!set(q.get("title"))) return fail(-1, "请输入订阅名称");
                JSONObject c = set(q.get("id")) ? subscription(q.get("id"), uid) : null;
                if (c == null) {
                    c = new JSONObject().fluentPut("id", ++ids).fluentPut("user", uid).fluentPut("seen", new JSONArray());
                    s.db.getJSONArray("subscriptions").add(c);
                }
                JSONObject cond = new JSONObject();
                for (String k : new String[]{"type", "district1", "district2", "room", "price", "area", "community"}) {
                    cond.put(k, q.getOrDefault(k, ""));
                }
                StringBuilder d = new StringBuilder();
                for (String k : new String[]{"district1", "district2", "room"}) {
                    if (set(cond.getString(k))) d.append(d.length() > 0 ? " " : "").append(cond.getString(k));
                }
                c.fluentPut("title", q.get("title")).fluentPut("description", d.toString()).put("condition", cond);
                return ok(new JSONObject().fluentPut("id", c.get("id")));
            }
            case "transceiver/subscriptionDelete": {
                JSONObject c = subscription(q.get("id"), uid);
                if (c == null) return fail(-1, "订阅条件不存在");
                s.db.getJSONArray("subscriptions").remove(c);
                return ok(new JSONObject());
            }
            case "transceiver/houseSList": {
                JSONObject c = subscription(q.get("sid"), uid);
                if (c == null) return fail(-1, "订阅条件不存在");
                List<JSONObject> list = s.filter("gathered", h -> matches(h, c.getJSONObject("condition")));
                for (JSONObject h : list) {
                    if (!c.getJSONArray("seen").contains(h.get("id"))) c.getJSONArray("seen").add(h.get("id"));
                }
                return houses(list, q, uid);
            }
            case "transceiver/publishHouseEditor": return ok(new JSONObject().fluentPut("param", editor(q, uid)));
            case "transceiver/publishHouse": return publish(q, uid, null);
            case "transceiver/republishHouse": {
                JSONObject p = publishTask(q.get("publish_id"), uid);
                return p == null ? fail(-1, "发布记录不存在") : publish(q, uid, p);
            }
            case "transceiver/publishTaskList": {
                boolean ordered = "1".equals(q.get("ordered"));
                List<JSONObject> list = s.filter("publishes", p -> uid.equals(p.getString("agent_id"))
                        && p.getString("type").equals(q.get("type")) && ordered == (p.getLongValue("order_time") > now()));
                list.sort((a, b) -> Long.compare(b.getLongValue("update_time"), a.getLongValue("update_time")));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject p : page(list, q)) {
                    out.add(p.clone());
                    p.remove("unread");
                }
                return ok(new JSONObject().fluentPut("data", out));
            }
            case "transceiver/refreshPublishHouse": {
                JSONObject p = publishTask(q.get("id"), uid);
                if (p == null) return fail(-1, "发布记录不存在");
                if (!"1".equals(p.getString("status"))) return fail(-1, "房源未发布成功，不能刷新");
                p.fluentPut("refresh", String.valueOf(p.getIntValue("refresh") + 1)).put("update_time", String.valueOf(now()));
                return ok(new JSONObject());
            }
            case "transceiver/deletePublishedHouse": {
                JSONObject p = publishTask(q.get("id"), uid);
                if (p == null) return fail(-1, "发布记录不存在");
                s.db.getJSONArray("publishes").remove(p);
                return ok(new JSONObject());
            }
            case "utransceiver/addPublishPhoto": {
                JSONObject p = publishTask(q.get("publish_house_id"), uid);
                if (p == null || !set(q.get("url"))) return fail(-1, "发布记录不存在");
                JSONObject house = p.getJSONObject("house");
                house.put("photos", house.getString("photos") + q.get("url") + ";");
                if (!set(house.getString("cover"))) house.put("cover", q.get("url"));
                return ok(new JSONObject());
            }
            case "transceiver/portAvailableList": return ok(new JSONObject().fluentPut("data", s.db.getJSONArray("ports")));
            case "transceiver/portAuthList": {
                JSONArray list = new JSONArray();
                for (JSONObject a : auths(uid)) {
                    JSONObject port = s.find("ports", "id", a.get("port_id"));
                    list.add(a.clone().fluentPut("port_name", port.get("name")).fluentPut("forward", port.get("forward"))
                            .fluentPut("sendPortEntity", port));
                }
                return ok(new JSONObject().fluentPut("data", list));
            }
            case "transceiver/portEditAuth": return editAuth(q, uid);
            case "transceiver/portAuthStatus": {
                JSONObject a = auth(q.get("id"), uid);
                return a == null ? fail(-1, "端口账号不存在") : ok(status(a));
            }
            case "transceiver/portAuthRefreshCaptcha": {
                JSONObject a = auth(q.get("id"), uid);
                if (a == null) return fail(-1, "端口账号不存在");
                return ok(status(a.fluentPut("state", "3").fluentPut("captcha", captcha())));
            }
            case "transceiver/portDeleteAuth": {
                JSONObject a = auth(q.get("id"), uid);
                if (a == null) return fail(-1, "端口账号不存在");
                s.db.getJSONArray("port_auths").remove(a);
                return ok(new JSONObject());
            }
            case "transceiver/portCheckAuthStatus": {
                // 逐个到端口核对账号密码：账号库里已改密码或注销的账号失效
                for (JSONObject a : auths(uid)) {
                    if ("1".equals(a.getString("state")) && account(a.getString("port_id"), a.getString("account"), a.getString("password")) == null) {
                        a.fluentPut("state", "-3").put("desc", "账号或密码已失效");
                    }
                }
                return ok(new JSONObject());
            }
            case "transceiver/portAuthStatusList": {
                JSONArray list = new JSONArray();
                for (JSONObject a : auths(uid)) {
                    list.add(new JSONObject().fluentPut("id", a.get("id")).fluentPut("state", a.get("state"))
                            .fluentPut("desc", a.get("desc")).fluentPut("finished", true));
                }
                return ok(list);
            }
            case "transceiver/portProposalList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject p : s.filter("proposals", p -> p.getString("type").equals(q.getOrDefault("type", "0")))) {
                    list.add(new JSONObject().fluentPut("id", p.get("id")).fluentPut("name", p.get("name")).fluentPut("url", p.get("url"))
                            .fluentPut("vote_count", String.valueOf(p.getJSONArray("votes").size()))
                            .fluentPut("voted", p.getJSONArray("votes").contains(uid)));
                }
                list.sort((a, b) -> b.getIntValue("vote_count") - a.getIntValue("vote_count"));
                return ok(new JSONObject().fluentPut("data", page(list, q)));
            }
            case "transceiver/portToggleVote": {
                List<JSONObject> p = s.filter("proposals", o -> o.getString("id").equals(q.get("port_id")));
                if (p.isEmpty()) return fail(-1, "端口不存在");
                JSONArray votes = p.get(0).getJSONArray("votes");
                if (!votes.remove(uid)) votes.add(uid);
                return ok(new JSONObject());
            }
            case "transceiver/portAddProposal": {
                if (!set(q.get("name")) || !set(q.get("url"))) return fail(-1, "请填写网站名称和地址");
                if (!s.filter("proposals", o -> o.getString("name").equals(q.get("name"))).isEmpty()) return fail(-1, "该网站已被推荐");
                JSONArray votes = new JSONArray();
                votes.add(uid);
                s.db.getJSONArray("proposals").add(new JSONObject().fluentPut("id", "P" + (++ids)).fluentPut("type", q.getOrDefault("type", "0"))
                        .fluentPut("name", q.get("name")).fluentPut("url", q.get("url")).fluentPut("votes", votes));
                return ok(new JSONObject());
            }
        }
        return null;
    }

    /** 采集到一套新房源：订阅条件与之相符的用户收到订阅推送（95），内容是各自未看的新房源数；返回收到推送的人数 */
    public synchronized int gather(XmppServer xmpp, JSONObject house) {
        synchronized (s) {
            s.db.getJSONArray("gathered").add(house.fluentPut("create_time", now()));
            int pushed = 0;
            for (Object u : s.db.getJSONArray("users")) {
                String uid = ((JSONObject) u).getString("user_id");
                int n = 0;
                boolean hit = false;
                for (JSONObject c : subscriptions(uid)) {
                    n += fresh(c).size();
                    hit |= matches(house, c.getJSONObject("condition"));
                }
                if (hit) {
                    xmpp.pushNotice(uid, 95, "您订阅的条件有" + n + "套新房源");
                    pushed++;
                }
            }
            return pushed;
        }
    }

    /** 发布失败推送（96）：用户尚未查看的发布失败记录，每条推送一次端口的反馈 */
    public synchronized int pushPublishFailures(XmppServer xmpp, String uid) {
        synchronized (s) {
            List<JSONObject> failed = s.filter("publishes", p -> uid.equals(p.getString("agent_id")) && p.getBooleanValue("unread"));
            for (JSONObject p : failed) {
                xmpp.pushNotice(uid, 96, p.getString("port_name") + "发布失败：" + p.getString("error_info"));
            }
            return failed.size();
        }
    }

    private JSONObject houses(List<JSONObject> list, Map<String, String> q, String uid) {
        JSONArray marks = s.mine("collect", uid, "gathered");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : page(list, q)) {
            out.add(h.clone().fluentPut("bookmarked", marks.contains(h.get("id")) ? 1 : 0)
                    .fluentPut("reported", reporters(h).contains(uid) ? 1 : 0));
        }
        return ok(new JSONObject().fluentPut("data", out));
    }

    private JSONObject gathered(Map<String, String> q) {
        return s.find("gathered", "id", q.get("house_id"));
    }

    private static JSONArray reporters(JSONObject h) {
        if (!h.containsKey("reporters")) h.put("reporters", new JSONArray());
        return h.getJSONArray("reporters");
    }

    private List<JSONObject> subscriptions(String uid) {
        return s.filter("subscriptions", c -> uid.equals(c.getString("user")));
    }

    private JSONObject subscription(String id, String uid) {
        for (JSONObject c : subscriptions(uid)) {
            if (c.getString("id").equals(id)) return c;
        }
        return null;
    }

    /** 符合订阅条件且还没在订阅列表里看过的房源 */
    private List<JSONObject> fresh(JSONObject c) {
        return s.filter("gathered", h -> matches(h, c.getJSONObject("condition")) && !c.getJSONArray("seen").contains(h.get("id")));
    }

    static boolean matches(JSONObject h, JSONObject c) {
        for (String k : new String[]{"type", "district1", "district2"}) {
            if (set(c.getString(k)) && !c.getString(k).equals(h.getString(k))) return false;
        }
        String room = BackendServer.rooms(c.getString("room")), community = c.getString("community");
        if (set(room) && room.matches("\\D*\\d+.*")) {
            int n = Integer.parseInt(room.replaceAll("\\D*(\\d+).*", "$1")), r = h.getIntValue("room");
            if (room.contains("以上") ? r < n : r != n) return false;
        }
        if (set(community) && !community.contains(h.getString("community"))) return false;
        return inRange(c.getString("price"), h.getDoubleValue("total_price"), h.getDoubleValue("total_price"))
                && inRange(c.getString("area"), h.getDoubleValue("area"), h.getDoubleValue("area"));
    }

    /** 发房表单：取自采集房源、ERP 房源或原发布记录 */
    private JSONObject editor(Map<String, String> q, String uid) {
        JSONObject v = new JSONObject();
        JSONObject p = set(q.get("publish_id")) ? publishTask(q.get("publish_id"), uid) : null;
        if (p != null) {
            v = p.getJSONObject("house");
        } else if (set(q.get("relate_house_id"))) {
            JSONObject h = s.find("gathered", "id", q.get("relate_house_id"));
            v.fluentPut("title", h.get("title")).fluentPut("community", h.get("community")).fluentPut("area", h.get("area"))
                    .fluentPut("total_price", h.get("total_price")).fluentPut("room", h.get("room")).fluentPut("description", h.get("remark"));
        } else if (set(q.get("erp_house_id"))) {
            JSONObject h = s.find("houses", "id", q.get("erp_house_id"));
            v.fluentPut("title", h.get("title")).fluentPut("community", h.get("community")).fluentPut("area", h.get("area"))
                    .fluentPut("total_price", BackendServer.price(h, h.containsKey("sell_price"))).fluentPut("room", h.get("room"))
                    .fluentPut("description", h.get("info")).fluentPut("cover", h.get("cover"));
        }
        boolean rent = "rent".equals(q.get("type"));
        String[][] fields = {{"title", "标题"}, {"community", "小区"}, {"room", "室"}, {"area", "面积(平米)"},
                {"total_price", rent ? "租金(元/月)" : "总价(万元)"}, {"description", "房源描述"}};
        JSONArray base = new JSONArray();
        for (String[] f : fields) {
            base.add(new JSONObject().fluentPut("id", f[0]).fluentPut("type", "description".equals(f[0]) ? "textarea" : "input")
                    .fluentPut("name", f[1]).fluentPut("required", !"description".equals(f[0]))
                    .fluentPut("current_value", v.get(f[0]) == null ? "" : String.valueOf(v.get(f[0])))
                    .fluentPut("input_type", "title".equals(f[0]) || "community".equals(f[0]) ? "text" : "number"));
        }
        JSONArray photos = new JSONArray();
        for (String u : (v.getString("photos") == null ? "" : v.getString("photos")).split(";")) if (!u.isEmpty()) photos.add(u);
        if (set(v.getString("cover")) && !photos.contains(v.getString("cover"))) photos.add(v.getString("cover"));
        return new JSONObject().fluentPut("base", base).fluentPut("extra", new JSONArray())
                .fluentPut("supplement", new JSONObject().fluentPut("photos", photos).toJSONString());
    }

    /** 发布（或按原记录重新发布）：每个选中的端口账号一条任务；账号未登录的端口发布失败 */
    private JSONObject publish(Map<String, String> q, String uid, JSONObject old) {
        for (String k : new String[]{"title", "community", "total_price"}) {
            if (!set(q.get(k))) return fail(-1, "请填写完整的房源信息");
        }
        String type = old != null ? old.getString("type") : q.get("type");
        if (!"sale".equals(type) && !"rent".equals(type)) return fail(-1, "房源类型不正确");
        JSONObject house = new JSONObject();
        for (String k : new String[]{"title", "community", "room", "area", "total_price", "description"}) house.put(k, q.getOrDefault(k, ""));
        String photos = q.getOrDefault("photo_urls", "");
        house.fluentPut("photos", photos).put("cover", photos.contains(";") ? photos.substring(0, photos.indexOf(';')) : photos);
        long order = set(q.get("order_time")) ? Long.parseLong(q.get("order_time")) : 0;
        List<JSONObject> tasks = new ArrayList<>();
        if (old != null) {
            tasks.add(old.fluentPut("republish", String.valueOf(old.getIntValue("republish") + 1)));
        } else {
            if (!set(q.get("auth_ids"))) return fail(-1, "请选择发房端口");
            String hid = "PH" + (++ids);
            for (String aid : q.get("auth_ids").split(";")) {
                JSONObject a = auth(aid, uid);
                if (a == null) return fail(-1, "端口账号不存在");
                JSONObject p = new JSONObject().fluentPut("id", "PT" + (++ids)).fluentPut("publish_house_id", hid)
                        .fluentPut("agent_auth_id", aid).fluentPut("agent_id", uid).fluentPut("refresh", "0").fluentPut("republish", "0")
                        .fluentPut("create_time", String.valueOf(now()))
                        .fluentPut("port_name", s.find("ports", "id", a.get("port_id")).get("name"));
                s.db.getJSONArray("publishes").add(p);
                tasks.add(p);
            }
        }
        for (JSONObject p : tasks) {
            JSONObject a = auth(p.getString("agent_auth_id"), uid);
            boolean okState = a != null && "1".equals(a.getString("state"));
            p.fluentPut("type", type).fluentPut("house", house.clone()).fluentPut("order_time", String.valueOf(order))
                    .fluentPut("update_time", String.valueOf(now())).fluentPut("status", okState ? "1" : "-1")
                    .fluentPut("error_info", okState ? "" : "端口账号未登录")
                    .fluentPut("published_url", okState ? s.getBaseUrl() + "portal/" + a.getString("port_id") + "/" + p.getString("id") : "");
            if (okState) p.remove("unread");
            else p.put("unread", true);
        }
        return ok(new JSONObject().fluentPut("id", tasks.get(0).getString("publish_house_id")));
    }

    private JSONObject publishTask(String id, String uid) {
        for (JSONObject p : s.filter("publishes", p -> uid.equals(p.getString("agent_id")))) {
            if (p.getString("id").equals(id) || p.getString("publish_house_id").equals(id)) return p;
        }
        return null;
    }

    private List<JSONObject> auths(String uid) {
        return s.filter("port_auths", a -> uid.equals(a.getString("agent")));
    }

    private JSONObject auth(String id, String uid) {
        for (JSONObject a : auths(uid)) {
            if (a.getString("id").equals(id)) return a;
        }
        return null;
    }

    private JSONObject account(String port, String account, String password) {
        for (JSONObject o : s.filter("port_accounts", o -> o.getString("port_id").equals(port))) {
            if (o.getString("account").equals(account) && o.getString("password").equals(password)) return o;
        }
        return null;
    }

    /**
     * 端口授权：账号密码先到端口账号库核对，错则 -3；对则端口要求验证码（3，给出验证码图片地址），
     * 带验证码再提交时，对则登录成功（1），错则拒绝（-1）
     */
    private JSONObject editAuth(Map<String, String> q, String uid) {
        String account = plain(q.get("account")), password = plain(q.get("password"));
        if (s.filter("ports", p -> p.getString("id").equals(q.get("port_id"))).isEmpty()) return fail(-1, "端口不存在");
        // 一个端口一个账号：不带 id 时续用该端口已有的授权（例如等待验证码的那次）
        JSONObject a = set(q.get("id")) ? auth(q.get("id"), uid) : null;
        for (JSONObject o : auths(uid)) {
            if (a == null && o.getString("port_id").equals(q.get("port_id"))) a = o;
        }
        if (a == null) {
            a = new JSONObject().fluentPut("id", "A" + (++ids)).fluentPut("agent", uid).fluentPut("port_id", q.get("port_id"));
            s.db.getJSONArray("port_auths").add(a);
        }
        a.fluentPut("account", account).put("password", password);
        String code = q.getOrDefault("checkcode", "");
        if (account(q.get("port_id"), account, password) == null) {
            a.fluentPut("state", "-3").put("desc", "用户名或密码错误");
        } else if (!code.isEmpty() && code.equals(a.getString("captcha"))) {
            a.fluentPut("state", "1").fluentPut("desc", "已登录").remove("captcha");
        } else if (!code.isEmpty()) {
            a.fluentPut("state", "-1").fluentPut("desc", "验证码错误").remove("captcha");
        } else {
            a.fluentPut("state", "3").fluentPut("desc", "请输入验证码").put("captcha", captcha());
        }
        return ok(new JSONObject().fluentPut("id", a.get("id")).fluentPut("status", status(a)));
    }

    private JSONObject status(JSONObject a) {
        return new JSONObject().fluentPut("state", a.getIntValue("state")).fluentPut("desc", a.get("desc"))
                .fluentPut("url", a.containsKey("captcha") ? s.getBaseUrl() + "captcha/" + a.get("id") + ".png" : "");
    }

    /** 端口给出的验证码（图片地址里是授权记录的 id，码本身只在这里） */
    public synchronized String captchaOf(String account) {
        synchronized (s) {
            for (Object o : s.db.getJSONArray("port_auths")) {
                if (account.equals(((JSONObject) o).getString("account"))) return ((JSONObject) o).getString("captcha");
            }
            return null;
        }
    }

    private String captcha() {
        return String.format("%04d", random.nextInt(10000));
    }

    private static String plain(String v) {
        try {
            return AESCrypt.getInstance().decryptStr(v);
        } catch (RuntimeException e) {
            return v;
        }
    }
}
