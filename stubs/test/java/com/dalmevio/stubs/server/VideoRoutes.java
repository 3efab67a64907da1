/*
 * 替身：房源视频上传。后端接口 customer/getSignature 为每一片签名（HmacSHA1，密钥只在本替身里），
 * customer/mapRoomAudioUri 把传完的视频挂到房源上（作为第一张图，原图为视频地址）；
 * 另起一个本机回环上的小服务器代替外部视频云（UrlManager.getUploadVideo 的地址，设置 BEAVER_VOD_URL 指向它）：
 * 验签后按 offset 收下原始 POST 的每一片，收齐且 SHA-1 相符即回答 flag 1 与 fileId，否则回答已收到的 offset；
 * 应答为 {code, message, flag, fileId, offset}，传完的文件放在后端 files/ 下供播放。
 */
package com.dalmevio.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class VideoRoutes implements BackendServer.Routes {
    private final BackendServer s;
    private final String secretId = "vod-" + System.nanoTime(), secretKey = Long.toHexString(Double.doubleToLongBits(Math.random()));
    /** 正在收的文件（按 fileSha）与收齐的文件（fileId → files/ 下的名字） */
    private final Map<String, ByteArrayOutputStream> parts = new HashMap<>();
    private final Map<String, String> done = new HashMap<>();
    private HttpServer vod;

    VideoRoutes(BackendServer s) {
        this.s = s;
    }

    /** 视频云替身的上传地址（首次调用时启动） */
    public synchronized String vodUrl() throws IOException {
        if (vod == null) {
            vod = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            vod.createContext("/v2/index.php", this::upload);
            vod.start();
        }
        return "http://127.0.0.1:" + vod.getAddress().getPort() + "/v2/index.php?";
    }

    @Override
    public Object route(String path, Map<String, String> q, JSONObject me, String uid) {
        switch (path) {
            case "customer/getSignature": {
                if (house(q.get("fileName")) == null) return BackendServer.fail(-201, "房源不存在或已删除");
                Map<String, String> p = new TreeMap<>();
                for (String k : new String[]{"fileName", "fileSha", "fileSize", "dataSize", "fileType", "name", "offset", "Timestamp", "Nonce"}) {
                    if (q.get(k) == null || q.get(k).isEmpty()) return BackendServer.fail(-1, "缺少参数 " + k);
                    p.put(k, q.get(k));
                }
                p.put("Action", "MultipartUploadVodFile");
                p.put("Region", "sh");
                p.put("SecretId", secretId);
                p.put("isScreenshot", "1");
                p.put("isTranscode", "1");
                p.put("isWatermark", "0");
                p.put("RequestClient", "beaver");
                p.put("classId", "0");
                JSONObject data = new JSONObject();
                data.putAll(p);
                return BackendServer.ok(data.fluentPut("signature", sign(p)));
            }
            case "customer/mapRoomAudioUri": {
                JSONObject h = house(q.get("room_id"));
                if (h == null) return BackendServer.fail(-201, "房源不存在或已删除");
                if (!s.db.getJSONObject("company").getString("code").equals(q.get("company_code"))) return BackendServer.fail(-1, "公司编号不符");
                String name;
                synchronized (this) {
                    name = done.get(q.get("file_id"));
                }
                if (name == null) return BackendServer.fail(-602, "视频未上传成功");
                if (!h.containsKey("photos")) h.put("photos", new com.alibaba.fastjson.JSONArray());
                h.getJSONArray("photos").removeIf(o -> ((JSONObject) o).getBooleanValue("video"));
                h.getJSONArray("photos").add(0, new JSONObject().fluentPut("image", "").fluentPut("original", s.getBaseUrl() + "files/" + name)
                        .fluentPut("description", "房源视频").fluentPut("video", true));
                return BackendServer.ok(new JSONObject());
            }
        }
        return null;
    }

    private JSONObject house(String id) {
        java.util.List<JSONObject> l = s.filter("houses", h -> h.getString("id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }

    /** 签名：除 Signature 外的参数按名排序连成 k=v&k=v，HmacSHA1 后 Base64 */
    private String sign(Map<String, String> p) {
        StringBuilder b = new StringBuilder("POSTvod.api.qcloud.com/v2/index.php?");
        new TreeMap<>(p).forEach((k, v) -> {
            if (!"Signature".equals(k)) b.append(k).append('=').append(v).append('&');
        });
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(b.substring(0, b.length() - 1).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        JSONObject r;
        try {
            Map<String, String> p = new TreeMap<>();
            for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            r = chunk(p, body);
        } catch (Exception e) {
            r = new JSONObject().fluentPut("code", 4000).fluentPut("message", "参数错误：" + e);
        }
        byte[] out = JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private synchronized JSONObject chunk(Map<String, String> p, byte[] body) throws Exception {
        if (!secretId.equals(p.get("SecretId")) || !sign(p).equals(p.get("Signature"))) {
            return new JSONObject().fluentPut("code", 4100).fluentPut("message", "签名错误");
        }
        if (Long.parseLong(p.get("Timestamp")) < BackendServer.now() - 600) {
            return new JSONObject().fluentPut("code", 4101).fluentPut("message", "签名已过期");
        }
        String sha = p.get("fileSha");
        long fileSize = Long.parseLong(p.get("fileSize")), offset = Long.parseLong(p.get("offset"));
        ByteArrayOutputStream got = parts.computeIfAbsent(sha, k -> new ByteArrayOutputStream());
        if (body.length != Integer.parseInt(p.get("dataSize"))) {
            return new JSONObject().fluentPut("code", 4002).fluentPut("message", "数据长度与 dataSize 不符");
        }
        if (offset == got.size()) got.write(body);
        if (got.size() < fileSize) {
            return new JSONObject().fluentPut("code", 0).fluentPut("message", "").fluentPut("flag", 0).fluentPut("offset", got.size());
        }
        parts.remove(sha);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(got.toByteArray())) hex.append(String.format("%02x", b));
        if (got.size() != fileSize || !hex.toString().equals(sha)) {
            return new JSONObject().fluentPut("code", 4003).fluentPut("message", "文件校验失败");
        }
        String fileId = s.newToken();
        String name = fileId + "." + p.get("fileType");
        s.files.put(name, got.toByteArray());
        done.put(fileId, name);
        return new JSONObject().fluentPut("code", 0).fluentPut("message", "").fluentPut("flag", 1).fluentPut("fileId", fileId);
    }
}
