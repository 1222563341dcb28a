/*
 * Stand-in for the app's backend server, which can't be had: its static side. Plain HTML pages
 * (service agreement, privacy statement, disclaimer, help pages, news articles, the captcha page
 * the app's CaptchaVerificationActivity loads, the shop at any other path), uploaded photos served
 * back by URL, and plain generated pictures for the image URLs in the seed (banners, gifts, avatar).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

final class Pages {
    private static final String HTML = "text/html;charset=UTF-8";

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Pages() {
    }

    static void serve(HttpExchange ex, String path, Map<String, String> params, String base) throws IOException {
        Store s = Store.get();
        if (path.equals("/assets/captcha.html") || path.equals("/resources/html/captcha.html")) {
            html(ex, 200, captcha(params.getOrDefault("appid", "")));
        } else if (path.startsWith("/resources/upload/")) {
            Store.Upload up;
            synchronized (s) {
                up = s.uploads.get(path.substring("/resources/upload/".length()));
            }
            if (up == null) html(ex, 404, page("404", "<p>图片不存在</p>"));
            else BackendServer.send(ex, 200, up.type, up.bytes);
        } else if (path.startsWith("/resources/") && path.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif)$")) {
            boolean jpg = path.toLowerCase().matches(".*\\.jpe?g$");
            BackendServer.send(ex, 200, jpg ? "image/jpeg" : "image/png", picture(path, jpg ? "jpg" : "png"));
        } else if (path.equals("/resources/html/news.html")) {
            JsonObject item = null;
            synchronized (s) {
                JsonObject news = s.seed.getAsJsonObject("news");
                for (String list : new String[] {"top", "bottom"})
                    for (JsonElement e : news.getAsJsonArray(list))
                        if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(params.get("id")))
                            item = e.getAsJsonObject();
            }
            if (item == null) html(ex, 404, page("404", "<p>文章不存在</p>"));
            else html(ex, 200, page(item.get("title").getAsString(), "<p>" + esc(item.get("content").getAsString()) + "</p>"));
        } else if (path.startsWith("/resources/")) {
            JsonObject pg;
            synchronized (s) {
                pg = s.seed.getAsJsonObject("pages").getAsJsonObject(path.replaceFirst("^/resources/html/", ""));
            }
            if (pg == null) html(ex, 404, page("404", "<p>页面不存在</p>"));
            else html(ex, 200, page(pg.get("title").getAsString(), pg.get("body").getAsString()).replace("${BASE}", base));
        } else {
            html(ex, 200, shop(base));
        }
    }

    private static void html(HttpExchange ex, int status, String html) throws IOException {
        BackendServer.send(ex, status, HTML, html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:16px;line-height:1.6}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** A button whose click hands {ticket, randstr} to the app's JS bridge window.jsBridge.sendResult. */
    static String captcha(String appid) {
        String ticket = "tk_" + UUID.randomUUID().toString().replace("-", "");
        String randstr = "@" + UUID.randomUUID().toString().substring(0, 6);
        String result = "{\"ret\":0,\"ticket\":\"" + ticket + "\",\"randstr\":\"" + randstr + "\",\"appid\":\"" + esc(appid) + "\"}";
        return page("安全验证", "<p>点击按钮完成验证</p>"
                + "<button id=\"verify\" style=\"font-size:18px;padding:8px 24px\" onclick=\"verify()\">点击验证</button>"
                + "<script>function verify(){var r='" + result + "';"
                + "if(window.jsBridge&&window.jsBridge.sendResult){window.jsBridge.sendResult(r);}"
                + "else{document.getElementById('verify').insertAdjacentText('afterend',' '+r);}}</script>");
    }

    static String shop(String base) {
        StringBuilder b = new StringBuilder("<p id=\"user\"></p><ul>");
        synchronized (Store.get()) {
            for (JsonElement e : Store.get().seed.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                b.append("<li><img width=\"64\" src=\"").append(esc(g.get("urlPic").getAsString().replace("${BASE}", base)))
                        .append("\"> ").append(esc(g.get("name").getAsString())).append(" — ")
                        .append(g.get("priceUnit").getAsString()).append("贝壳积分</li>");
            }
        }
        b.append("</ul><script>var t=(location.hash+location.search).match(/token=([^&]+)/);"
                + "document.getElementById('user').textContent=t?'已登录':'未登录：浏览商品';</script>");
        return page("首页", b.toString());
    }

    /** A plain picture: a tinted background with a white disc, size by kind. */
    static byte[] picture(String path, String format) throws IOException {
        boolean square = path.contains("avatar");
        int w = square ? 132 : 640, h = square ? 132 : 280;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 2 - h / 4, h / 4, h / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
