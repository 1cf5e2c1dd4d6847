/*
 * Stand-in for the app's servers (mobiles.3g518.com, www.3g518.com, comments.example), which cannot be had
 * here. stubs/site/hosts points those names at this machine (-Djdk.net.hosts.file) and this serves them on
 * 127.0.0.1:80, computing every answer from its own small data and the request.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class Site {
    /** category (s_id, or "pe" for beauty), shop id, title, content, address */
    static final String[][] SHOPS = {
        {"23715", "101", "城东出租车", "二十四小时电话叫车", "城东路1号"},
        {"23715", "102", "机场&车站出租车", "机场专线往返", "机场路8号"},
        {"23714", "201", "海鲜团购", "四人海鲜套餐七折", "海港路3号"},
        {"23714", "202", "温泉团购", "温泉门票两张", "温泉镇6号"},
        {"23717", "301", "古城一日游", "古城景点路线", "古城北门"},
        {"23717", "302", "湖区自驾", "环湖自驾路线", "湖滨路2号"},
        {"pe", "401", "丽人美容", "面部护理", "花园街5号"},
        {"pe", "402", "清风美发", "洗剪吹", "花园街9号"},
        {"23712", "501", "老街面馆", "手工拉面", "老街12号"},
        {"23712", "502", "山城火锅", "麻辣火锅", "山城路7号"},
        {"23716", "601", "青年旅舍", "床位五十元起", "车站路4号"},
        {"23716", "602", "湖畔客栈", "湖景房", "湖滨路9号"},
    };
    static final String SHOP_PAGE = "http://mobiles.3g518.com/shop.asp?id=";
    static final String PICTURE = "http://mobiles.3g518.com/pic.asp?id=";

    /** the fields of the last comment posted, for callers in this JVM */
    public static final Map<String, String> comment = new HashMap<>();
    /** how many requests were answered */
    public static volatile int requests;
    static final Map<String, String> codes = new HashMap<>();
    static final Random random = new Random();
    static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", Site::answer);
            server.start();
        }
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    static synchronized void answer(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String mobiles = query.get("mobiles");
        String type = "text/plain; charset=utf-8";
        String text = null;
        byte[] body = null;
        switch (exchange.getRequestURI().getPath()) {
            case "/sms/shoplist.asp":
                String category = "pe".equals(query.get("snort")) ? "pe" : query.get("s_id");
                StringBuilder shops = new StringBuilder();
                for (String[] shop : SHOPS) {
                    if (shop[0].equals(category)) {
                        shops.append("<shop><tit>").append(shop[2].replace("&", "&amp;")).append("</tit><content>")
                            .append(shop[3]).append("</content><logtxt>").append(shop[1]).append("</logtxt><imgtxt>")
                            .append(PICTURE).append(shop[1]).append("</imgtxt><wangzhi>").append(SHOP_PAGE)
                            .append(shop[1]).append("</wangzhi><address>").append(shop[4]).append("</address></shop>");
                    }
                }
                text = shops.length() == 0 ? null : "<shops>" + shops + "</shops>";
                type = "text/xml; charset=utf-8";
                break;
            case "/sms/gallery.asp":
                StringBuilder gallery = new StringBuilder("<shops>");
                for (String[] shop : SHOPS) {
                    gallery.append("<shop><title>").append(shop[2].replace("&", "&amp;")).append("</title><picurl>")
                        .append(PICTURE).append(shop[1]).append("</picurl><tourl>").append(SHOP_PAGE).append(shop[1])
                        .append("</tourl></shop>");
                }
                text = gallery + "</shops>";
                type = "text/xml; charset=utf-8";
                break;
            case "/pic.asp":
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setColor(new Color(Integer.parseInt(query.get("id")) * 40503 & 0xFFFFFF));
                graphics.fillRect(0, 0, 16, 16);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                body = png.toByteArray();
                type = "image/png";
                break;
            case "/s.asp":
                text = "http://www.3g518.com/noresult.htm";
                for (String[] shop : SHOPS) {
                    if (shop[2].contains(query.get("key"))) {
                        text = SHOP_PAGE + shop[1];
                        break;
                    }
                }
                break;
            case "/sms/reg.asp":
                text = String.valueOf(1000 + random.nextInt(9000));
                codes.put(mobiles, text);
                break;
            case "/sms/login.asp":
                text = !mobiles.matches("[0-9]{11}") ? "2" : query.get("code").equals(codes.get(mobiles)) ? "1" : "0";
                break;
            case "/user/replay_save.aspx":
                comment.clear();
                comment.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                text = "1";
                break;
        }
        if (text != null) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
