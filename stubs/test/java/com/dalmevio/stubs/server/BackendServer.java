/*
 * 替身：后端 HTTP 接口（BEAVER_BASE_URL 与 BEAVER_FML_BASE_URL 两个根地址都指向本服务器，按路径区分接口）。
 * JDK com.sun.net.httpserver，只监听本机回环地址；状态在内存中，初始数据来自 beaver-seed.json；
 * 每个应答都由请求参数和当前状态算出，信封为 {"code","desc","data"}，与 AbstractJSONParser 的读法一致。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.util.AESCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class BackendServer {
    private static final long TOKEN_LIFE = 7 * 24 * 3600;
    private final int xmppPort;
    private final SecureRandom random = new SecureRandom();
    /** token -> {用户, 到期时间}；到期时间为 0 表示被迫下线（SettingRoutes.forceLogout） */
    final Map<String, Object[]> tokens = new ConcurrentHashMap<>(), fmlTokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> tickets = new ConcurrentHashMap<>();
    JSONObject db;
    long loadedAt;
    private HttpServer server;

    /** 一个业务区的接口（本包中各一个类，在构造器里登记）：认得的路径返回应答，否则返回 null */
    interface Routes {
        Object route(String path, Map<String, String> q, JSONObject me, String uid);
    }

    private final List<Routes> areas = new ArrayList<>();
    /** 上传的文件，files/<名字> 不带 token 即可下载 */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** @param xmppPort XMPP 替身的端口，登录应答里作为 BEAVER_XMPP_DOMAIN_PORT 返回 */
    public BackendServer(int xmppPort) {
        this.xmppPort = xmppPort;
        areas.add(new HouseDetailRoutes(this));
        areas.add(new GatherRoutes(this));
        areas.add(new HouseListRoutes(this));
        areas.add(new ToolsRoutes(this));
        areas.add(new ClientRoutes(this));
        areas.add(new GrabRoutes(this));
        areas.add(new SettingRoutes(this));
        areas.add(new MediaRoutes(this));
        areas.add(new ImRoutes(this));
        areas.add(new EditorRoutes(this));
        areas.add(new VideoRoutes(this));
    }

    /** 某一业务区的接口类，测试用它发推送等 */
    public <T> T area(Class<T> c) {
        for (Routes r : areas) {
            if (c.isInstance(r)) return c.cast(r);
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(args.length > 1 ? Integer.parseInt(args[1]) : 5222);
        System.out.println("backend port " + s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** 启动并返回实际端口（port 为 0 时任选） */
    public synchronized int start(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/beaver-seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        loadedAt = now();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), new HashMap<>());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if ("POST".equals(ex.getRequestMethod()) && type.startsWith("multipart/form-data")) multipart(ex.getRequestBody().readAllBytes(), type, q);
            else if ("POST".equals(ex.getRequestMethod())) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), q);
            synchronized (this) {
                answer = route(ex.getRequestURI().getPath().substring(1), q);
                forceUpdate(answer, q.get("c_v"));
            }
        } catch (Exception e) {
            answer = fail(-500, "服务器错误：" + e);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** 客户端版本低于 app.min_version 时，每个信封都带上强制更新（update.force = 1） */
    private void forceUpdate(Object answer, String version) {
        String min = db.getJSONObject("app").getString("min_version");
        if (answer instanceof JSONObject && ((JSONObject) answer).containsKey("code") && min != null && compareVersion(min, version) > 0) {
            String latest = db.getJSONObject("app").getString("version");
            ((JSONObject) answer).put("update", new JSONObject().fluentPut("version", latest).fluentPut("force", 1)
                    .fluentPut("url", getBaseUrl() + "download/beaver-" + latest + ".apk"));
        }
    }

    private Object route(String path, Map<String, String> q) {
        switch (path) {
            case "account/login": return login(q);
            case "account/verifycode": return verifyCode(q);
            case "account/resendcode": return resendCode(q);
        }
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) return files.get(path.substring(6));
        boolean fml = path.startsWith("agent/") || path.equals("data/userInfo") || path.equals("data/autoCompleteCommunity");
        Object[] session = (fml ? fmlTokens : tokens).get(String.valueOf(q.get(fml ? "c_t" : "token")));
        if (session != null && (long) session[1] == 0) {
            return fail(-999, "您的账号已被强制下线，请重新登录").fluentPut("callback", q.getOrDefault("callback", ""));
        }
        if (session == null || (long) session[1] < now()) {
            return fail(-411, "登录已过期，请重新登录").fluentPut("callback", "");
        }
        JSONObject me = (JSONObject) session[0];
        String uid = me.getString("user_id");
        switch (path) {
            case "data/prefetch": return prefetch(q);
            case "data/contacts": {
                String ver = db.getString("contacts_version");
                return ok(new JSONObject().fluentPut("contacts", ver.equals(q.get("cont_ver")) ? new JSONArray() : contacts())
                        .fluentPut("contacts_version", ver));
            }
            case "account/checkUpdate": {
                JSONObject r = new JSONObject().fluentPut("code", 0).fluentPut("desc", "已是最新版本");
                String latest = db.getJSONObject("app").getString("version");
                if (compareVersion(latest, q.get("c_v")) > 0) {
                    r.put("desc", "发现新版本");
                    r.put("update", new JSONObject().fluentPut("version", latest).fluentPut("force", 0)
                            .fluentPut("url", getBaseUrl() + "download/beaver-" + latest + ".apk"));
                }
                return r;
            }
            case "house/specialcategory": {
                JSONArray list = new JSONArray();
                for (Object o : db.getJSONArray("specials")) {
                    JSONObject s = (JSONObject) o;
                    if (s.containsKey("user") && !uid.equals(s.getString("user"))) continue;
                    Map<String, String> cond = new HashMap<>();
                    s.getJSONObject("condition").forEach((k, v) -> cond.put(k, String.valueOf(v)));
                    list.add(new JSONObject().fluentPut("id", s.get("id")).fluentPut("title", s.get("title"))
                            .fluentPut("description", s.get("description")).fluentPut("condition", s.getJSONObject("condition").clone().fluentPut("id", String.valueOf(s.get("id"))))
                            .fluentPut("count", filter("houses", e -> matches(e, cond, uid, true)).size())
                            .fluentPut("is_custom", s.containsKey("user")));
                }
                return ok(new JSONObject().fluentPut("categories", list));
            }
            case "house/recentViewed": return pageOf("houses", byIds("houses", mine("recent", uid, "houses")), q, uid);
            case "client/recentViewed": return pageOf("clients", byIds("clients", mine("recent", uid, "clients")), q, uid);
            case "agent/getSurveyList": return pageOf("houses", byIds("houses", mine("survey", uid, "houses")), q, uid);
            case "house/filter": return listFilter("houses", "套房源", q, uid);
            case "client/filter": return listFilter("clients", "位客户", q, uid);
            case "agent/getAppointmentClientList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject a : filter("appointments", a -> uid.equals(a.getString("agent")))) {
                    JSONObject v = a.clone();
                    v.put("client", withCollect("clients", find("clients", "id", a.get("client")), uid));
                    list.add(v);
                }
                list.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("visit_date")).reversed());
                return ok(new JSONObject().fluentPut("appointments", page(list, q)));
            }
            case "agent/homeData": return ok(homeData(uid));
            case "agent/getAgentInfo": return ok(agentInfo(me));
            case "agent/setWorkStatus": me.put("work_status", Integer.parseInt(q.get("work_status"))); return ok(new JSONObject());
            case "account/numberStatus": {
                String num = me.getString("anonymous_call_number");
                boolean verified = me.getBooleanValue("number_verified");
                return ok(new JSONObject().fluentPut("status", new JSONObject().fluentPut("anonymous_call_number", num)
                        .fluentPut("tel", me.get("phone")).fluentPut("can_show_number", verified && !num.isEmpty())
                        .fluentPut("enable_anonymous_call", db.getJSONObject("company").getBooleanValue("enable_anonymous_call"))
                        .fluentPut("is_number_verified", verified ? "1" : "0").fluentPut("verify_desc", verified ? "已验证" : "未验证")));
            }
            case "transceiver/getSetting": {
                JSONObject g = me.getJSONObject("gather");
                JSONArray ports = new JSONArray();
                for (Object o : db.getJSONArray("ports")) {
                    ports.add(((JSONObject) o).clone().fluentPut("exclude", g.getJSONArray("exclude_ports").contains(((JSONObject) o).get("id"))));
                }
                return ok(new JSONObject().fluentPut("setting", g.clone().fluentPut("id", uid).fluentPut("agent_id", uid).fluentPut("ports", ports)));
            }
            case "transceiver/updateSetting": {
                for (String k : new String[]{"district1", "district2", "notify"}) {
                    if (q.containsKey(k)) me.getJSONObject("gather").put(k, q.get(k));
                }
                if (q.containsKey("exclude_ports")) me.getJSONObject("gather").put("exclude_ports", JSONArray.parseArray(JSON.toJSONString(q.get("exclude_ports").split("[,;]"))));
                return ok(new JSONObject());
            }
        }
        for (Routes area : areas) {
            Object r = area.route(path, q, me, uid);
            if (r != null) return r;
        }
        return fail(-404, "暂不支持此功能");
    }

    private JSONObject login(Map<String, String> q) {
        String account = decrypt(q.get("account")), passwd = decrypt(q.get("passwd"));
        JSONObject company = db.getJSONObject("company");
        JSONObject u = null;
        for (Object o : db.getJSONArray("users")) {
            JSONObject c = (JSONObject) o;
            if (company.getString("code").equals(q.get("company_code")) && c.getString("account").equals(account)
                    && c.getString("passwd").equals(passwd)) u = c;
        }
        if (u == null) return fail(-101, "公司编号、账号或密码错误");
        JSONObject r = new JSONObject();
        for (String k : new String[]{"user_id", "user_name", "user_gender", "phone", "dept_id", "dept_name", "anonymous_call_number"}) {
            r.put(k, u.get(k));
        }
        r.put("company_name", company.get("name"));
        r.put("BEAVER_BASE_URL", getBaseUrl());
        r.put("BEAVER_FML_BASE_URL", getBaseUrl());
        r.put("BEAVER_SHARE_URL", getBaseUrl() + "share/");
        r.put("BEAVER_XMPP_DOMAIN", server.getAddress().getAddress().getHostAddress());
        r.put("BEAVER_XMPP_DOMAIN_PORT", String.valueOf(xmppPort));
        r.put("app_token", issue(fmlTokens, u).getString("token"));
        if (u.getBooleanValue("sms")) {
            String ticket = newToken(), code = String.format("%04d", random.nextInt(10000));
            tickets.put(ticket, new String[]{u.getString("user_id"), code});
            r.put("ticket", ticket);
            r.put("verify_code", code);
        } else {
            r.put("token", issue(tokens, u));
        }
        return ok(new JSONObject().fluentPut("login", r));
    }

    private JSONObject verifyCode(Map<String, String> q) {
        String[] t = tickets.get(String.valueOf(q.get("ticket")));
        if (t == null) return fail(-103, "验证已失效，请重新登录");
        if (!t[1].equals(q.get("code"))) return fail(-102, "验证码错误");
        tickets.remove(q.get("ticket"));
        return ok(new JSONObject().fluentPut("token", issue(tokens, find("users", "user_id", t[0]))));
    }

    private JSONObject resendCode(Map<String, String> q) {
        String[] t = tickets.get(String.valueOf(q.get("ticket")));
        if (t == null) return fail(-103, "验证已失效，请重新登录");
        String phone = find("users", "user_id", t[0]).getString("phone");
        return ok(new JSONObject().fluentPut("sender", "voice".equals(q.get("sender")) ? "voice" : "sms")
                .fluentPut("phone", phone.substring(0, 3) + "****" + phone.substring(7)));
    }

    private JSONObject prefetch(Map<String, String> q) {
        String ver = db.getString("prefetch_ver");
        if (ver.equals(q.get("prefetch_ver"))) return ok(new JSONArray());
        JSONObject company = db.getJSONObject("company");
        return ok(new JSONObject().fluentPut("contacts", contacts()).fluentPut("filter", db.get("filter"))
                .fluentPut("contacts_version", db.getString("contacts_version"))
                .fluentPut("enable_extension_number", db.getBooleanValue("enable_extension_number"))
                .fluentPut("prefetch_ver", ver).fluentPut("config", db.get("config"))
                .fluentPut("company_info", new JSONObject().fluentPut("city_name", company.get("city_name"))
                        .fluentPut("company_id", company.get("company_id")).fluentPut("version", company.get("version"))));
    }

    JSONArray contacts() {
        JSONArray list = new JSONArray();
        for (Object o : db.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            list.add(new JSONObject().fluentPut("user_id", u.get("user_id")).fluentPut("user_name", u.get("user_name"))
                    .fluentPut("department", u.get("dept_name")).fluentPut("user_tel", u.get("phone"))
                    .fluentPut("dep_tel", "").fluentPut("img", "").fluentPut("gender", u.get("user_gender")));
        }
        return list;
    }

    JSONObject homeData(String uid) {
        Map<String, Integer> c = new HashMap<>();
        for (JSONObject t : filter("tasks", t -> uid.equals(t.getString("agent")))) {
            c.merge(t.getString("type") + t.getIntValue("stage"), 1, Integer::sum);
        }
        int collectH = mine("collect", uid, "houses").size(), recentH = mine("recent", uid, "houses").size();
        return new JSONObject()
                .fluentPut("customer", new JSONObject().fluentPut("new", filter("clients", e -> e.getBooleanValue("new")).size())
                        .fluentPut("total", db.getJSONArray("clients").size()))
                .fluentPut("house", new JSONObject().fluentPut("new", filter("houses", e -> e.getBooleanValue("new")).size())
                        .fluentPut("sold", filter("houses", e -> "成交".equals(e.getString("status"))).size()).fluentPut("update", 0))
                .fluentPut("my_customer", new JSONObject().fluentPut("follow_customer_count", mine("collect", uid, "clients").size())
                        .fluentPut("entered_customer_count", filter("clients", e -> uid.equals(e.getString("owner"))).size())
                        .fluentPut("see_customer_count", filter("appointments", a -> uid.equals(a.getString("agent"))).size())
                        .fluentPut("recent_browse_customer_count", mine("recent", uid, "clients").size()))
                .fluentPut("my_house", new JSONObject().fluentPut("recent_browse_house_count", recentH)
                        .fluentPut("entered_house_count", filter("houses", e -> uid.equals(e.getString("owner"))).size())
                        .fluentPut("see_house_count", mine("survey", uid, "houses").size())
                        .fluentPut("follow_house_count", collectH).fluentPut("favorite_house_count", collectH))
                .fluentPut("customer_reception_count", c.getOrDefault("customer0", 0))
                .fluentPut("customer_history_count", c.getOrDefault("customer1", 0))
                .fluentPut("house_owner_reception_count", c.getOrDefault("house_owner0", 0))
                .fluentPut("house_owner_count", c.getOrDefault("house_owner1", 0))
                .fluentPut("appointment_reception_count", c.getOrDefault("appointment0", 0))
                .fluentPut("appointment_customer_count", c.getOrDefault("appointment1", 0))
                .fluentPut("server_time", now());
    }

    /** 经纪人资料：工作状态，关注商圈（按 filter.district 的区域与商圈编号）与关注小区 */
    JSONObject agentInfo(JSONObject me) {
        JSONObject c = db.getJSONObject("company"), info = new JSONObject();
        for (String k : new String[]{"user_id", "user_name", "phone", "dept_name", "work_status", "introduce"}) info.put(k, me.get(k));
        JSONArray areas = new JSONArray(), communities = new JSONArray(), ds = db.getJSONObject("filter").getJSONArray("district");
        for (int i = 0; i < ds.size(); i++) {
            JSONArray ch = ds.getJSONObject(i).getJSONArray("children");
            for (int j = 0; j < ch.size(); j++) {
                if (!me.getJSONArray("biz_areas").contains(ch.get(j))) continue;
                areas.add(new JSONObject().fluentPut("city_id", c.get("city_id")).fluentPut("city_name", c.get("city_name"))
                        .fluentPut("district_id", String.valueOf(i)).fluentPut("district_name", ds.getJSONObject(i).get("title"))
                        .fluentPut("biz_area_id", i + "_" + j).fluentPut("biz_area_name", ch.get(j)));
            }
        }
        for (Object name : me.getJSONArray("communities")) communities.add(new JSONObject().fluentPut("community", name));
        return new JSONObject().fluentPut("account_info", info).fluentPut("biz_areas", areas).fluentPut("communities", communities);
    }

    /** house/filter、client/filter：collect=1 为收藏列表，否则按 FilterEntity 片段筛选、排序、分页，并给出 hint */
    JSONObject listFilter(String kind, String unit, Map<String, String> q, String uid) {
        if ("1".equals(q.get("collect"))) return pageOf(kind, byIds(kind, mine("collect", uid, kind)), q, uid);
        List<JSONObject> list = filter(kind, e -> matches(e, q, uid, kind.equals("houses")));
        String sort = q.getOrDefault("page_sort", "");
        Comparator<JSONObject> by = "price".equals(sort) ? Comparator.comparingDouble(e -> price(e, kind.equals("houses")))
                : "area".equals(sort) ? Comparator.comparingDouble(e -> low(e, "area", "area_range"))
                : "time".equals(sort) ? Comparator.comparing(e -> e.getString("input_date")) : null;
        if (by != null) list.sort("desc".equals(q.get("page_dir")) ? by.reversed() : by);
        JSONObject r = pageOf(kind, list, q, uid);
        r.getJSONObject("data").put("hint", "共找到" + list.size() + unit);
        return r;
    }

    /** 一条房源/客源是否符合筛选条件；"不限"、"所有"、空值与 -1 表示不限制 */
    boolean matches(JSONObject e, Map<String, String> f, String uid, boolean house) {
        String type = f.get("type"), room = rooms(f.get("room")), d1 = f.get("district1"), d2 = f.get("district2");
        if (set(type) && !type.equals(e.getString("type"))) return false;
        if (set(f.get("purpose")) && !f.get("purpose").equals(e.getString("purpose"))) return false;
        if ("我的".equals(f.get("belong")) && !uid.equals(e.getString("owner"))) return false;
        if (f.get("belong") != null && f.get("belong").endsWith("盘") && !f.get("belong").replace("盘", house ? "盘" : "客").equals(e.getString("access"))) return false;
        if (set(d1) && !(house ? d1.equals(e.getString("district")) : e.getJSONArray("districts").contains(d1))) return false;
        if (house && set(d2) && !d2.equals(e.getString("region"))) return false;
        if (house && set(f.get("community")) && !java.util.Arrays.asList(f.get("community").split(",")).contains(e.getString("community"))) return false;
        if (house && "1".equals(f.get("image")) && e.getString("cover").isEmpty()) return false;
        if (set(room) && room.matches("\\D*\\d+.*")) {
            int n = Integer.parseInt(room.replaceAll("\\D*(\\d+).*", "$1"));
            boolean more = room.contains("以上") || room.contains("+") || room.endsWith("-99");
            int lo = house ? e.getIntValue("room") : e.getJSONArray("room_range").getIntValue(0);
            int hi = house ? lo : e.getJSONArray("room_range").getIntValue(1);
            if (more ? hi < n : n < lo || n > hi) return false;
        }
        if (!inRange(f.get("price"), house ? price(e, true) : low(e, null, "price_range"), house ? price(e, true) : high(e, "price_range"))) return false;
        if (!inRange(f.get("area"), low(e, "area", "area_range"), house ? e.getDoubleValue("area") : high(e, "area_range"))) return false;
        String kw = f.get("keyword");
        if (set(kw)) {
            String text = house ? e.getString("title") + e.getString("community") + e.getString("district") + e.getString("region")
                    : e.getString("name");
            text = set(f.get("keyword_type")) ? keywordText(e, f.get("keyword_type"), house) : text + e.getString("id") + e.getString("contract_code");
            if (!text.contains(kw)) return false;
        }
        return true;
    }

    static boolean set(String v) {
        return v != null && !v.isEmpty() && !"null".equals(v) && !"不限".equals(v) && !"所有".equals(v) && !"全部".equals(v);
    }

    /** 户型条件：R.array.arr_room 的“一室”…“五室及以上”换成数字开头（“5室及以上”），其余原样 */
    static String rooms(String room) {
        int n = room == null || room.isEmpty() ? -1 : "一二三四五六七八九".indexOf(room.charAt(0));
        return n < 0 ? room : (n + 1) + room.substring(1);
    }

    /** 按搜索方式（HouseSearchAdapter / ClientSearchAdapter 的 typeFill）查的字段；房源的业主、电话、栋座、房号在 house_detail 里 */
    String keywordText(JSONObject e, String keywordType, boolean house) {
        JSONObject d = house ? db.getJSONObject("house_detail").getJSONObject(e.getString("id")) : e;
        if (d == null) d = new JSONObject();
        switch (keywordType) {
            case "tel": return String.valueOf(d.getOrDefault("phone_numbers", ""));
            case "name": return String.valueOf(d.getOrDefault("name", ""));
            case "housenumber": return String.valueOf(d.getOrDefault("room_number", ""));
            case "building": return String.valueOf(d.getOrDefault("building", ""));
            case "code": return house ? e.getString("id") : e.getString("id") + e.getString("contract_code");
            case "delegatecode": return e.getString("contract_code");
            case "community": return e.getString("community");
            default: return e.getString("title");
        }
    }

    /** "下限-上限"，-1 表示该端不限；与 [lo, hi] 有交集即符合 */
    static boolean inRange(String range, double lo, double hi) {
        if (range == null || !range.matches("-?[\\d.]+-(-?[\\d.]+)")) return true;
        int cut = range.indexOf('-', 1);
        double down = Double.parseDouble(range.substring(0, cut)), up = Double.parseDouble(range.substring(cut + 1));
        return (down < 0 || hi >= down) && (up < 0 || lo <= up);
    }

    static double price(JSONObject e, boolean house) {
        if (!house) return low(e, null, "price_range");
        return e.containsKey("sell_price") ? e.getJSONObject("sell_price").getDoubleValue("amount")
                : e.getJSONObject("rent_price").getDoubleValue("cost");
    }

    static double low(JSONObject e, String key, String rangeKey) {
        return e.containsKey(rangeKey) ? e.getJSONArray(rangeKey).getDoubleValue(0) : e.getDoubleValue(key);
    }

    static double high(JSONObject e, String rangeKey) {
        return e.getJSONArray(rangeKey).getDoubleValue(1);
    }

    List<JSONObject> filter(String kind, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : db.getJSONArray(kind)) {
            if (p.test((JSONObject) o)) out.add((JSONObject) o);
        }
        return out;
    }

    List<JSONObject> byIds(String kind, JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : ids) out.add(find(kind, "id", id));
        return out;
    }

    /** 用户自己的 recent / collect / survey 列表，没有时为空 */
    JSONArray mine(String table, String uid, String kind) {
        JSONObject t = db.getJSONObject(table).getJSONObject(uid);
        if (t == null) db.getJSONObject(table).put(uid, t = new JSONObject());
        if (!t.containsKey(kind)) t.put(kind, new JSONArray());
        return t.getJSONArray(kind);
    }

    JSONObject withCollect(String kind, JSONObject e, String uid) {
        return e.clone().fluentPut("collect", mine("collect", uid, kind).contains(e.getString("id")));
    }

    JSONObject pageOf(String kind, List<JSONObject> list, Map<String, String> q, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : page(list, q)) out.add(withCollect(kind, e, uid));
        return ok(new JSONObject().fluentPut(kind, out));
    }

    static List<JSONObject> page(List<JSONObject> list, Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("page_size", q.getOrDefault("pagesize", "20")));
        int from = Math.max(0, Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    JSONObject find(String kind, String key, Object value) {
        return filter(kind, e -> value.equals(e.get(key))).get(0);
    }

    JSONObject issue(Map<String, Object[]> store, JSONObject u) {
        String token = newToken();
        long expire = now() + TOKEN_LIFE;
        store.put(token, new Object[]{u, expire});
        return new JSONObject().fluentPut("token", token).fluentPut("expire", expire);
    }

    String newToken() {
        return new java.math.BigInteger(128, random).toString(16);
    }

    static String decrypt(String v) {
        try {
            return v == null ? null : AESCrypt.getInstance().decryptStr(v);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int r = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("desc", "成功").fluentPut("data", data);
    }

    static JSONObject fail(int code, String desc) {
        return new JSONObject().fluentPut("code", code).fluentPut("desc", desc);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** 解析查询串：%XX 与原样发来的字节（含未编码的中文）一并按 UTF-8 还原 */
    private static Map<String, String> parse(String raw, Map<String, String> into) {
        if (raw == null) return into;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return into;
    }

    /** multipart/form-data：文件部分按 ISO-8859-1 原样放进 q（字节不变），文字部分按 UTF-8 */
    private static void multipart(byte[] body, String type, Map<String, String> into) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"")) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            into.put(name, headers.contains("filename=") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Unlike java.net.URLDecoder, which throws on a malformed escape, this keeps a '%' that is not
     * followed by two hex digits as a literal character. It also takes characters above U+00FF as
     * their UTF-8 bytes. For example, "%4" stays "%4", and a raw 中 decodes to itself.
     */
    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                b.write(c == '+' ? ' ' : c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
