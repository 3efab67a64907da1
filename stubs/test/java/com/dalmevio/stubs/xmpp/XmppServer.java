// Stand-in for the maker's XMPP server (cannot be had): a small XMPP server that smack 3.2.1 logs in to
// (no TLS, SASL PLAIN, bind, session, roster of all other accounts). It routes chat messages and presence,
// keeps messages for offline users until their next available presence, and carries out the group
// commands of the app's <message groupid=".." groupname=".."><command/><members/></message> stanzas
// (addmember and getmember carry the whole member list, delmember the removed ids (the remaining ones back
// to the sender), setname the new name; a plain group message goes to every other member), and pushes
// update commands (<command>synccontact</command>), notices and grab offers when its caller asks. Start: see main().
package com.dalmevio.stubs.xmpp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One in-memory state shared by every connection thread and guarded by the server's monitor;
 * unlike an XMPP server, it offers only SASL PLAIN with no TLS, answers before authentication with
 * no stream error, and keeps one connection per account.
 */
public class XmppServer {
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Session> online = new HashMap<String, Session>();
    private final Map<String, List<Elem>> offline = new HashMap<String, List<Elem>>();
    private final Map<String, Group> groups = new HashMap<String, Group>();
    private final AtomicInteger ids = new AtomicInteger();
    private ServerSocket serverSocket;
    private String domain;

    public XmppServer(Map<String, String> accounts) {
        this.accounts.putAll(accounts);
    }

    /**
     * XmppServer <port> <accounts>: a .properties file (user=password), or the backend seed .json, whose
     * users log in as user_id lower-cased with password "pass_" + that (LoginControl.initData).
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> acc = new HashMap<String, String>();
        Reader in = new InputStreamReader(new FileInputStream(args[1]), StandardCharsets.UTF_8);
        if (args[1].endsWith(".json")) {
            for (Object u : JSON.parseObject(IOUtils.readAll(in)).getJSONArray("users")) {
                String id = ((JSONObject) u).getString("user_id").toLowerCase();
                acc.put(id, "pass_" + id);
            }
        } else {
            Properties p = new Properties();
            p.load(in);
            for (String k : p.stringPropertyNames()) {
                acc.put(k, p.getProperty(k));
            }
        }
        int port = new XmppServer(acc).start(Integer.parseInt(args[0]));
        System.out.println("XMPP stand-in on port " + port + ", " + acc.size() + " accounts");
        Thread.currentThread().join();
    }

    public synchronized void addAccount(String user, String password) {
        accounts.put(user, password);
    }

    /** Listens on the loopback interface; port 0 picks a free port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket s = serverSocket.accept();
                        Thread c = new Thread(new Runnable() {
                            public void run() {
                                new Session(s).run();
                            }
                        }, "xmpp-session");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "xmpp-accept");
        t.setDaemon(true);
        t.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Session s : new ArrayList<Session>(online.values())) {
            s.close();
        }
    }

    /** Members of a group as the server keeps them, or null. */
    public synchronized Set<String> members(String groupid) {
        Group g = groups.get(groupid);
        return g == null ? null : new LinkedHashSet<String>(g.members);
    }

    /** Sends an update command (e.g. synccontact) to a user, kept until the user is online. */
    public synchronized void pushUpdate(String user, String command) {
        Elem m = new Elem("message").attr("type", "chat").attr("from", domain);
        m.add(new Elem("body")).add(new Elem("command").text(command)).add(new Elem("userid").text(user));
        deliver(user, m);
    }

    /** Sends a chat message from a server-side sender (e.g. a push of the gather service), kept until the user is online. */
    public synchronized void push(String user, String from, String body) {
        Elem m = new Elem("message").attr("type", "chat").attr("from", from + "@" + domain);
        m.add(new Elem("body").text(body));
        deliver(user, m);
    }

    /**
     * Pushes a notice of body type 97 (plain), 99 (appointment), 95 (subscription) or 96 (publish
     * failure) with its text, from the notice account of the user's company, kept until the user is online.
     */
    public synchronized void pushNotice(String user, int type, String text) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("content", new JSONObject().fluentPut("text", text));
        push(user, user.substring(0, user.indexOf('_') + 1) + "notice", body.toJSONString());
    }

    /**
     * Pushes a grab offer to a user (body type 9, content t/subtype/task_id/text/expire_at as
     * ChatPacketListener reads it), sent by the dispatch account of the user's company
     * ("8001_zhangwei" gets it from "8001_dispatch"), kept until the user is online.
     */
    public synchronized void pushGrab(String user, String subtype, String taskId, String text, long expireAt) {
        JSONObject content = new JSONObject();
        content.put("t", "task");
        content.put("subtype", subtype);
        content.put("task_id", taskId);
        content.put("text", text);
        content.put("expire_at", expireAt);
        JSONObject body = new JSONObject();
        body.put("type", 9);
        body.put("content", content);
        push(user, user.substring(0, user.indexOf('_') + 1) + "dispatch", body.toJSONString());
    }

    private String newId() {
        return "srv" + ids.incrementAndGet();
    }

    private static String local(String jid) {
        if (jid == null) {
            return "";
        }
        int at = jid.indexOf('@');
        return at < 0 ? "" : jid.substring(0, at).toLowerCase();
    }

    private void deliver(String user, Elem m) {
        if (m.attrs.get("id") == null) {
            m.attr("id", newId());
        }
        m.attr("to", user + "@" + domain);
        Session s = online.get(user);
        if (s != null && s.available) {
            s.send(m.toXML());
        } else {
            List<Elem> q = offline.get(user);
            if (q == null) {
                offline.put(user, q = new ArrayList<Elem>());
            }
            q.add(m);
        }
    }

    private Elem groupMessage(Session from, Group g, String groupid, String body, String command, String members, String id) {
        Elem m = new Elem("message").attr("id", id).attr("type", "chat").attr("from", from.jid)
                .attr("groupid", groupid).attr("groupname", g.name);
        return m.add(new Elem("body").text(body)).add(new Elem("command").text(command)).add(new Elem("members").text(members));
    }

    private static String join(Set<String> s) {
        StringBuilder sb = new StringBuilder();
        for (String x : s) {
            sb.append(sb.length() > 0 ? "," : "").append(x);
        }
        return sb.toString();
    }

    private static Set<String> split(String members) {
        Set<String> s = new LinkedHashSet<String>();
        for (String x : (members == null ? "" : members).split(",")) {
            if (x.trim().length() > 0) {
                s.add(x.trim().toLowerCase());
            }
        }
        return s;
    }

    private synchronized void onGroupMessage(Session from, Elem m) {
        String groupid = m.attrs.get("groupid");
        String command = m.childText("command");
        String body = m.childText("body");
        Set<String> list = split(m.childText("members"));
        Group g = groups.get(groupid);
        if ("addmember".equals(command)) {
            if (g == null) {
                groups.put(groupid, g = new Group());
                g.members.add(from.user);
            }
            String name = m.attrs.get("groupname");
            if (name != null && name.length() > 0) {
                g.name = name;
            }
            g.members.addAll(list);
            for (String u : g.members) {
                deliver(u, groupMessage(from, g, groupid, "", command, join(g.members), u.equals(from.user) ? m.attrs.get("id") : null));
            }
        } else if (g == null) {
            return;
        } else if ("delmember".equals(command)) {
            Set<String> all = new LinkedHashSet<String>(g.members);
            g.members.removeAll(list);
            all.add(from.user);
            for (String u : all) {
                boolean self = u.equals(from.user);
                deliver(u, groupMessage(from, g, groupid, "", command, self ? join(g.members) : join(list), self ? m.attrs.get("id") : null));
            }
        } else if ("setname".equals(command)) {
            g.name = m.attrs.get("groupname") == null ? "" : m.attrs.get("groupname");
            for (String u : g.members) {
                if (!u.equals(from.user)) {
                    deliver(u, groupMessage(from, g, groupid, "", command, "", null));
                }
            }
        } else if ("getmember".equals(command)) {
            deliver(from.user, groupMessage(from, g, groupid, "", command, join(g.members), null));
        } else if (g.members.contains(from.user)) {
            for (String u : g.members) {
                if (!u.equals(from.user)) {
                    deliver(u, groupMessage(from, g, groupid, body, "", join(g.members), null));
                }
            }
        }
    }

    private synchronized void onMessage(Session from, Elem m) {
        String to = local(m.attrs.get("to"));
        if (accounts.containsKey(to)) {
            m.attr("from", from.jid);
            deliver(to, m);
        }
    }

    private synchronized void onPresence(Session from, Elem p) {
        String to = p.attrs.get("to");
        p.attr("from", from.jid);
        if (to != null) {
            Session s = online.get(local(to));
            if (s != null) {
                s.send(p.toXML());
            }
            return;
        }
        boolean available = !"unavailable".equals(p.attrs.get("type"));
        for (Session s : online.values()) {
            if (s != from && s.available) {
                s.send(p.toXML());
                if (available && !from.available) {
                    from.send(new Elem("presence").attr("from", s.jid).toXML());
                }
            }
        }
        if (available && !from.available) {
            from.available = true;
            List<Elem> q = offline.remove(from.user);
            if (q != null) {
                for (Elem m : q) {
                    from.send(m.toXML());
                }
            }
        }
        from.available = available;
    }

    private synchronized Elem roster(String user) {
        Elem q = new Elem("query").attr("xmlns", "jabber:iq:roster");
        for (String u : accounts.keySet()) {
            if (!u.equals(user)) {
                // Every other account is listed with subscription "both", so each user sees all
                // others as mutual contacts without any subscribe exchange, unlike XMPP, where
                // each user keeps an own roster and subscriptions are granted through subscribe
                // and subscribed presence.
                q.add(new Elem("item").attr("jid", u + "@" + domain).attr("name", u).attr("subscription", "both"));
            }
        }
        return q;
    }

    private static class Group {
        String name = "";
        final Set<String> members = new LinkedHashSet<String>();
    }

    private class Session {
        final Socket socket;
        Writer out;
        String user, jid;
        boolean available;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        void run() {
            try {
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                while (stream(in)) {
                    // a new stream follows SASL success
                }
            } catch (Exception e) {
                // connection dropped
            } finally {
                synchronized (XmppServer.this) {
                    if (user != null && online.get(user) == this) {
                        online.remove(user);
                        if (available) {
                            onPresence(this, new Elem("presence").attr("type", "unavailable"));
                        }
                    }
                }
                close();
            }
        }

        /** One XML stream; true when the client authenticated and opens a new stream. */
        boolean stream(Reader in) throws Exception {
            XmlPullParser p = new MXParser();
            p.setInput(in);
            while (p.next() != XmlPullParser.START_TAG) {
                // skip the XML declaration
            }
            if (domain == null) {
                domain = p.getAttributeValue(null, "to");
            }
            send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='"
                    + domain + "' id='" + newId() + "' version='1.0'><stream:features>" + (user == null
                    ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
                    : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>")
                    + "</stream:features>");
            while (p.next() == XmlPullParser.START_TAG || p.getEventType() == XmlPullParser.TEXT) {
                if (p.getEventType() == XmlPullParser.TEXT) {
                    continue;
                }
                Elem e = Elem.read(p);
                if (e.name.equals("auth")) {
                    if (auth(e.text)) {
                        return true;
                    }
                } else if (e.name.equals("iq")) {
                    iq(e);
                } else if (user == null) {
                    return false;
                } else if (e.name.equals("presence")) {
                    onPresence(this, e);
                } else if (e.name.equals("message")) {
                    if (e.attrs.get("groupid") != null) {
                        onGroupMessage(this, e);
                    } else {
                        onMessage(this, e);
                    }
                }
            }
            send("</stream:stream>");
            return false;
        }

        boolean auth(String b64) {
            // SASL PLAIN carries authzid, authcid and password separated by NUL; only the authcid,
            // lower-cased, and the password are checked here, the authzid is ignored, and the
            // mechanism named on the auth element is never looked at.
            String[] parts = new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8).split("\0", -1);
            String name = parts.length == 3 ? parts[1].toLowerCase() : "";
            String pass;
            synchronized (XmppServer.this) {
                pass = accounts.get(name);
            }
            if (pass != null && pass.equals(parts[2])) {
                user = name;
                send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                return true;
            }
            send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
            return false;
        }

        void iq(Elem iq) {
            // Every iq gets an answer, including one of type result or error, which XMPP says must
            // not be answered; bind, roster get, session and ping get a result, and any other
            // namespace, roster set included, gets a service-unavailable error.
            Elem reply = new Elem("iq").attr("type", "result").attr("id", iq.attrs.get("id"));
            Elem child = iq.children.isEmpty() ? null : iq.children.get(0);
            String ns = child == null ? "" : child.attrs.get("xmlns");
            // An iq sent before authentication gets no answer at all, where XMPP would reject it
            // with a not-authorized error.
            if (user == null) {
                return;
            } else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
                String res = child.childText("resource");
                jid = user + "@" + domain + "/" + (res == null || res.length() == 0 ? "res" : res);
                synchronized (XmppServer.this) {
                    // Binding closes whatever session the same account already had, even under a
                    // different resource, so an account holds only one connection here; XMPP
                    // servers let one account be connected under several resources at once.
                    Session old = online.put(user, this);
                    if (old != null && old != this) {
                        old.close();
                    }
                }
                reply.add(new Elem("bind").attr("xmlns", ns).add(new Elem("jid").text(jid)));
            } else if ("jabber:iq:roster".equals(ns) && "get".equals(iq.attrs.get("type"))) {
                reply.add(roster(user));
            } else if (!"urn:ietf:params:xml:ns:xmpp-session".equals(ns) && !"urn:xmpp:ping".equals(ns)) {
                reply.attr("type", "error").add(new Elem("error").attr("type", "cancel")
                        .add(new Elem("service-unavailable").attr("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas")));
            }
            send(reply.toXML());
        }
    }

    /** A parsed element, re-serialised when routed. */
    static class Elem {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<String, String>();
        final List<Elem> children = new ArrayList<Elem>();
        String text = "";

        Elem(String name) {
            this.name = name;
        }

        Elem attr(String k, String v) {
            if (v == null) {
                attrs.remove(k);
            } else {
                attrs.put(k, v);
            }
            return this;
        }

        Elem add(Elem child) {
            children.add(child);
            return this;
        }

        Elem text(String t) {
            text = t == null ? "" : t;
            return this;
        }

        String childText(String child) {
            for (Elem c : children) {
                if (c.name.equals(child)) {
                    return c.text;
                }
            }
            return null;
        }

        static Elem read(XmlPullParser p) throws Exception {
            Elem e = new Elem(p.getName());
            for (int i = 0; i < p.getAttributeCount(); i++) {
                e.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    e.children.add(read(p));
                } else if (ev == XmlPullParser.TEXT) {
                    text.append(p.getText());
                }
            }
            e.text = text.toString();
            return e;
        }

        String toXML() {
            StringBuilder sb = new StringBuilder("<").append(name);
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
            }
            sb.append('>').append(esc(text));
            for (Elem c : children) {
                sb.append(c.toXML());
            }
            return sb.append("</").append(name).append('>').toString();
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }
}
