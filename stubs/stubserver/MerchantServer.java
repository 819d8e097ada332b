/* Stand-in for the merchant app's backend (it cannot be had): a small working server on the JDK's own
   com.sun.net.httpserver that answers every call the app makes (POST {serviceUrl}xunjie{Name}...Controller.do?{method},
   form field json, reply {success, msg, obj, attributes}) from state in memory, seeded from /stubserver/seed.json.
   Uploaded images and the update APK are served back by GET. The app reaches it through the system property
   "xj.server.url" (HttpConfig), e.g. System.setProperty("xj.server.url", MerchantServer.start(0).baseUrl()).

   订单状态 (as OrderListAdapter and OrderDetailActivity read them):
   merchalistStatus 1 未开始 (接受订单/取消订单), 2 办理中 (上传进度/完成), 3 待结款 (请求客服/提醒付款),
   4 待交付 (交付), 5 待确认 (提醒确认收件), 6 已完成, 7 退款/售后;
   orderStatus 0 进行中, 7 退款中, 8 退款完成, 9 拒绝退款, 10 订单取消 (read before merchalistStatus);
   paymentStatu 1 未支付 (such A orders are hidden by the app), 2 已付定金, 3 已付清; isKefu "0" = 已请求客服.
   orderList listStatus n (1..7) selects merchalistStatus n, cancelled orders left out; "" selects all. So read from
   the callers: the order tabs are 0-based (order_tag 1 after 接受订单 = 办理中, 2 after 完成 = 待结款, 4 after 交付
   = 待确认), UnreadOrderStatusManager asks for tab + 1, AllOrderActivity's 退款售后 asks for "7" and calls it tab 6.
   Merchant actions: acceptOrder 1→2, taskOrder 2→3, sendOrder 4→5, cancelOrder 1→orderStatus 10,
   checkRefund orderStatus 7→8, refuseRefund 7→9; the customer's steps (pay 3→4, confirm 5→6, ask refund) are seeded.
   In the seed, time fields of orders and services below 100000 are days before the server started. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MerchantServer implements HttpHandler {

    private static final long DAY = 24L * 3600 * 1000;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject db;                                  // 种子数据，原地修改
    private final Map<String, String> sessions = new HashMap<>(); // isLogin -> 商家id
    private final Map<String, String> codes = new HashMap<>();    // 手机号 -> 验证码
    private final Map<String, String> reminded = new HashMap<>(); // 订单号/提醒类型 -> 提醒日期
    private final Map<String, byte[]> files = new HashMap<>();    // GET 路径 -> 内容
    private final Random random = new Random();
    private int seq = 10000;                                     // 新编号在种子编号(M1001 等)之上
    private String okMsg;

    private MerchantServer(int port) throws IOException {
        db = JsonParser.parseReader(new InputStreamReader(MerchantServer.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (String list : new String[]{"orders", "services"}) {
            for (JsonObject o : all(list)) {
                for (String k : new String[]{"createTime", "createDate", "paymentTime", "consigneeTime"}) {
                    if (o.has(k) && o.get(k).getAsLong() < 100000) {
                        o.addProperty(k, now - o.get(k).getAsLong() * DAY);
                    }
                }
            }
        }
        // 订单记下下单时的服务
        for (JsonObject o : all("orders")) {
            JsonObject sv = find("services", "id", s(o, "merchantServiceId"));
            o.addProperty("serviceId", s(sv, "serviceId"));
            o.addProperty("serviceSubIds", s(sv, "serviceSubId"));
            o.addProperty("serviceName", typeName(s(sv, "serviceId")));
            copy(sv, o, "menuName", "servicesSubNameName");
        }
        // The served update file is a zip holding only a plain-text AndroidManifest.xml, with no
        // compiled manifest, code or signature, so unlike a real release package Android cannot
        // install it; it only gives the app something to download.
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(apk);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write("<manifest package=\"com.xj.commercial\"/>".getBytes(StandardCharsets.UTF_8));
        zip.close();
        files.put("/apk/" + s(db.getAsJsonObject("version"), "apk"), apk.toByteArray());
        // Binds to the loopback address only, so unlike a backend on a public host it answers
        // clients on this machine alone.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static MerchantServer start(int port) {
        try {
            return new MerchantServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** 发布新版本，versionNo 大于 App 的 versionName 时 App 提示升级 */
    public synchronized void setVersion(String versionNo, String updateDesc) {
        JsonObject v = db.getAsJsonObject("version");
        v.addProperty("versionNo", versionNo);
        v.addProperty("versionName", versionNo);
        v.addProperty("updateDesc", updateDesc);
    }

    /** 最近发给该手机号、尚未用掉的验证码 (测试读取) */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** 该 isLogin 是否仍是有效会话 (测试读取) */
    public synchronized boolean session(String token) {
        return sessions.containsKey(token);
    }

    /** 商家的当前资料（副本） */
    public synchronized JsonObject merchant(String mobileNumber) {
        return find("merchants", "mobileNumber", mobileNumber).deepCopy();
    }

    /** 后台审核入驻资料：status "1" 已入驻，"0" 审核中，"" 未提交 */
    public synchronized void setMerchantStatus(String mobileNumber, String status) {
        find("merchants", "mobileNumber", mobileNumber).addProperty("status", status);
    }

    /** 一张表的现存数据（如 "services"、"merchants"），供测试读取或在 App 空闲时修改 */
    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    /** 客户一方的操作(付款、确认收件、申请退款)发生在 App 之外：改订单的一个字段 */
    public synchronized void setOrder(String orderNo, String key, String value) {
        find("orders", "orderNo", orderNo).addProperty(key, value);
    }

    /** 订单的一个字段 */
    public synchronized String orderField(String orderNo, String key) {
        return s(find("orders", "orderNo", orderNo), key);
    }

    /** 一类数据 (orders、results、trans ...) 的 JSON 文本 */
    public synchronized String json(String name) {
        return db.get(name).toString();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8088).baseUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String path = ex.getRequestURI().getPath();
        String type = "application/json;charset=UTF-8";
        synchronized (this) {
            if ("GET".equals(ex.getRequestMethod())) {
                out = files.get(path);
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                String json = "{}";
                for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (pair.startsWith("json=")) {
                        json = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                    }
                }
                JsonObject reply;
                okMsg = "操作成功";
                try {
                    Object attributes = call(path.replaceAll(".*/xunjie|(Interface|Inface)?Controller\\.do$", "") + "."
                            + ex.getRequestURI().getQuery(), JsonParser.parseString(json).getAsJsonObject());
                    reply = obj("success", true, "msg", okMsg, "obj", null, "attributes", attributes);
                } catch (Fail f) {
                    reply = obj("success", false, "msg", f.getMessage(), "obj", f.obj, "attributes", null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = obj("success", false, "msg", "服务器错误：" + e, "obj", null, "attributes", null);
                }
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** 处理一个接口调用，返回 attributes；失败抛出 Fail */
    private Object call(String method, JsonObject p) {
        long now = System.currentTimeMillis();
        JsonObject u, o, x, w;
        JsonArray list = new JsonArray();
        switch (method) {
            // ---------------- 商家 ----------------
            case "MerchantInfo.loginApp":
                u = find("merchants", "mobileNumber", s(p, "mobileNumber"));
                if (u == null || !s(u, "password").equalsIgnoreCase(s(p, "password"))) {
                    throw new Fail("手机号或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, s(u, "id"));
                copy(p, u, "channelId", "baiduUserid");
                return obj("id", s(u, "id"), "merchantName", s(u, "merchantName"), "mobileNumber", s(u, "mobileNumber"),
                        "isLogin", token, "areaId", s(u, "areaId"), "headImage", s(u, "logo"), "logo", s(u, "logo"),
                        "minuteAddress", s(u, "address"));
            case "MerchantInfo.register":
                if (find("merchants", "mobileNumber", s(p, "mobileNumber")) != null) {
                    throw new Fail("该手机号已注册");
                }
                checkCode(s(p, "mobileNumber"), s(p, "verifyCode"));
                u = obj("id", "M" + (++seq), "mobileNumber", s(p, "mobileNumber"), "password", s(p, "password"),
                        "merchantName", s(p, "mobileNumber"), "logo", "", "status", "", "isFind", "0", "bussinessYear", 0,
                        "balance", 0, "integral", 0, "score", 0);
                db.getAsJsonArray("merchants").add(u);
                return obj("id", s(u, "id"));
            case "MerchantInfo.rePassword":
                u = find("merchants", "mobileNumber", s(p, "mobileNumber"));
                if (u == null) {
                    throw new Fail("该手机号未注册");
                }
                checkCode(s(p, "mobileNumber"), s(p, "verifyCode"));
                copy(p, u, "password");
                return "密码已重置";
            case "MerchantInfo.setPassword":
                u = find("merchants", "mobileNumber", s(p, "mobileNumber"));
                if (u == null) {
                    throw new Fail("该手机号未注册");
                }
                if (!s(u, "password").equalsIgnoreCase(s(p, "oldPassword"))) {
                    throw new Fail("原密码错误");
                }
                if (s(p, "newPassword") == null || !s(p, "newPassword").equals(s(p, "newPasswordAgain"))) {
                    throw new Fail("两次输入的新密码不一致");
                }
                copy(p, u, "newPassword:password");
                return "密码已修改";
            case "MerchantInfo.getDetail":
                me(p);
                u = find("merchants", "id", s(p, "id"));
                if (u == null) {
                    throw new Fail("商家不存在");
                }
                x = u.deepCopy();
                x.remove("password");
                return obj("merchantInfo", x);
            case "MerchantInfo.doAppInfoUpdate":
                copy(p, me(p), "linkman:linkMan", "linkPhone", "minuteAddress:address", "sex", "introduction", "areaId", "city",
                        "county", "lat", "lon");
                return "资料已保存";
            case "MerchantInfo.doAppLogo":
            case "MerchantInfo.doUpdate":
                copy(p, me(p), "logo");
                return "头像已更新";
            case "MerchantInfo.doAppInsert":
                u = me(p);
                copy(p, u, "merchantType", "merchantName", "bussinessNumber", "bussinessImage", "idCardPhoneFront", "idCardPhoneBack",
                        "cooperateContent", "otherImage1", "otherImage1Name", "otherImage2", "otherImage2Name", "otherImage3",
                        "otherImage3Name");
                u.addProperty("bussinessYear", (int) num(s(p, "bussinessYear")));
                u.addProperty("status", "0");
                return "资料已提交，请等待审核";
            case "MerchantInfo.doSetBank":
                u = me(p);
                checkCode(s(p, "mobileNumber"), s(p, "verifycode"));
                copy(p, u, "bankOpenDepart", "bankOpenCardId", "bankOpenName");
                return obj("info", "银行卡已绑定");
            case "MerchantInfo.balanceQuery":
                return obj("balance", me(p).get("balance"));
            case "MerchantInfo.integralQuery":
                return obj("integral", me(p).get("integral"));
            case "MerchantInfo.startOrstopFind":
                copy(p, me(p), "isFind");
                return true;
            case "MerchantInfo.synPasswordIm":
                u = me(p);
                // IM 账号为 "s" 加手机号，密码同商户密码
                com.hyphenate.chat.EMClient.setPassword("s" + s(u, "mobileNumber"), s(u, "password"));
                return true;
            case "MerchantInfo.loginOut":
                sessions.remove(s(p, "isLogin"));
                return null;
            case "MerchantInfo.refreshSorting":
                u = find("merchants", "id", s(p, "merchantId"));
                if (u == null) {
                    throw new Fail("商家不存在");
                }
                u.addProperty("sortTime", now);
                return "排名已刷新";
            case "MerchantWithdrawPrice.withdrawCash":
                u = me(p);
                BigDecimal balance = u.get("balance").getAsBigDecimal();
                BigDecimal money = BigDecimal.valueOf(num(s(p, "drawMoney")));
                if (money.signum() <= 0) {
                    throw new Fail("提现金额不正确");
                }
                if (money.compareTo(balance) > 0) {
                    throw new Fail("余额不足，最多可提现" + balance + "元");
                }
                u.addProperty("balance", balance.subtract(money));
                x = pick(p, "cardNo", "drawType", "drawName", "drawMoney", "openBankAddress");
                x.addProperty("merchantId", s(u, "id"));
                x.addProperty("time", now);
                db.getAsJsonArray("withdrawals").add(x);
                return obj("balance", u.get("balance"));
            case "VerifyCode.verifycode":
                if (s(p, "phone") == null || s(p, "phone").isEmpty()) {
                    throw new Fail("手机号不能为空");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(s(p, "phone"), code);
                return obj("verifyCode", code);
            case "VersionManage.version":
                x = db.getAsJsonObject("version");
                return obj("versionNo", s(x, "versionNo"), "versionName", s(x, "versionName"), "updateDesc", s(x, "updateDesc"),
                        "updateUrl", baseUrl() + "apk/" + s(x, "apk"));
            // ---------------- 订单 ----------------
            case "OrderInfo.orderList":
                u = me(p);
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject each : all("orders")) {
                    if (inTab(each, s(u, "id"), s(p, "listStatus"))) {
                        orders.add(each);
                    }
                }
                Collections.sort(orders, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
                    }
                });
                int size = s(p, "pageSize") == null ? 10 : (int) num(s(p, "pageSize"));
                int from = Math.max(0, ((int) num(s(p, "pageCount")) - 1) * size);
                for (int i = from; i < Math.min(orders.size(), from + size); i++) {
                    list.add(orderBean(orders.get(i)));
                }
                return obj("list", list);
            case "OrderInfo.getOrderDetail":
                o = order(p);
                x = find("customers", "id", s(o, "clientId"));
                JsonObject info = pick(o, "orderNo", "orderStatus", "paymentStatu", "merchalistStatus", "merchantId", "merchantServiceId",
                        "servicesSubNameName", "consigneeNo", "depositPrice", "totalprice");
                info.addProperty("clinetId", s(o, "clientId"));
                info.addProperty("clientName", s(x, "niCkName"));
                info.addProperty("merchantName", s(me(p), "merchantName"));
                info.addProperty("clientlistStatus", s(o, "merchalistStatus"));
                info.addProperty("serverName", s(o, "serviceName"));
                info.addProperty("servicePackageName", s(o, "menuName"));
                for (String k : new String[]{"createTime", "paymentTime", "consigneeTime"}) {
                    info.addProperty(k, s(o, k));
                }
                return obj("orderType", s(o, "orderType"), "configReceive", receive(o), "orderInfo", info,
                        "clientAddressInter", x.get("address"), "clinetCompany", x.get("company"),
                        "xunjieRefundReason", o.has("refundReason") ? pick(o, "refundReason") : null);
            case "OrderInfo.acceptOrder":
                move(o = order(p), "1", "0", "merchalistStatus", "2");
                return done(o);
            case "OrderInfo.taskOrder":
                move(o = order(p), "2", "0", "merchalistStatus", "3");
                return done(o);
            case "OrderInfo.sendOrder":
                move(o = order(p), "4", "0", "merchalistStatus", "5");
                copy(p, o, "sendType", "consigneeNo");
                o.addProperty("consigneeTime", now);
                return done(o);
            case "OrderInfo.cancelOrder":
                move(o = order(p), "1", "0", "orderStatus", "10");
                copy(p, o, "refundReason");
                return done(o);
            case "OrderInfo.checkRefund":
                move(o = order(p), "7", "7", "orderStatus", "8");
                return done(o);
            case "OrderInfo.refuseRefund":
                move(o = order(p), "7", "7", "orderStatus", "9");
                copy(p, o, "refundReason");
                return done(o);
            case "OrderInfo.afterSales":
                o = order(p);
                if (!"3".equals(s(o, "merchalistStatus")) || "0".equals(s(o, "isKefu"))) {
                    throw new Fail("该订单不能请求客服介入");
                }
                o.addProperty("isKefu", "0");
                return "已请求客服介入";
            case "OrderInfo.revisedPrice":
                o = order(p);
                if (!"0".equals(s(o, "orderStatus")) || !"2".equals(s(o, "merchalistStatus")) && !"3".equals(s(o, "merchalistStatus"))) {
                    throw new Fail("当前状态不能修改价格");
                }
                if (num(s(p, "prices")) <= 0) {
                    throw new Fail("价格无效");
                }
                o.addProperty("totalprice", o.get("depositPrice").getAsDouble() + num(s(p, "prices")));
                return "价格已修改";
            case "OrderInfo.remindPush":
                o = order(p);
                String remind = s(o, "orderNo") + "/" + s(p, "type"), today = fmt(now, "yyyy-MM-dd");
                if (!("2".equals(s(p, "type")) && "3".equals(s(o, "merchalistStatus"))
                        || "4".equals(s(p, "type")) && "5".equals(s(o, "merchalistStatus")))) {
                    throw new Fail("当前订单不需要提醒");
                }
                if (today.equals(reminded.get(remind))) {
                    throw new Fail("今天已经提醒过了，每天只能提醒一次");
                }
                reminded.put(remind, today);
                okMsg = "已向客户发送提醒";
                return null;
            case "OrderInfo.orderTotal":
                u = me(p);
                String county = s(p, "countyId");
                // 报表按整月统计（界面只选年月）：开始月的 1 日起，到结束月的最后一天止
                long start = month(s(p, "createDateStart"), 0, 0), end = month(s(p, "createDateEnd"), 1, Long.MAX_VALUE);
                Map<String, double[]> sums = new LinkedHashMap<>();
                double[] total = new double[2];
                for (JsonObject each : all("orders")) {
                    long t = each.get("createTime").getAsLong();
                    String c = s(each, "county");
                    if (!s(u, "id").equals(s(each, "merchantId")) || "10".equals(s(each, "orderStatus")) || "8".equals(s(each, "orderStatus"))
                            || t < start || t >= end || county != null && !county.isEmpty() && !county.equals(c)
                            && !county.equals(s(find("territories", "territoryId", c), "pid"))) {
                        continue;
                    }
                    if (!sums.containsKey(s(each, "serviceName"))) {
                        sums.put(s(each, "serviceName"), new double[2]);
                    }
                    for (double[] sum : new double[][]{sums.get(s(each, "serviceName")), total}) {
                        sum[0]++;
                        sum[1] += each.get("totalprice").getAsDouble();
                    }
                }
                for (Map.Entry<String, double[]> e : sums.entrySet()) {
                    list.add(obj("service_name", e.getKey(), "totalCount", text(e.getValue()[0]), "totalPrice", text(e.getValue()[1])));
                }
                return obj("totalAllPrice", text(total[1]), "totalAllCount", text(total[0]), "result", list);
            case "OrderInfo.orderCount":
                for (int i = 1; i <= 7; i++) {
                    int n = 0;
                    for (JsonObject each : all("orders")) {
                        n += inTab(each, s(p, "sysUserId"), String.valueOf(i)) ? 1 : 0;
                    }
                    list.add(obj("status", String.valueOf(i), "count", n));
                }
                return obj("list", list);
            // ---------------- 服务 ----------------
            case "MerchantService.queryServiceList":
                u = me(p);
                String typeId = s(p, "serviceTypeId");
                for (JsonObject each : all("services")) {
                    if (s(u, "id").equals(s(each, "merchantId")) && (typeId == null || typeId.isEmpty() || typeId.equals(s(each, "serviceId")))) {
                        x = pick(each, "id:merchantServiceId", "menuName", "servicesSubNameName", "serverType:serviceType", "isRelease",
                                "priceFront", "priceAfter", "serverMonthCount", "createDate");
                        x.addProperty("serviceNameName", typeName(s(each, "serviceId")));
                        list.add(x);
                    }
                }
                // 按类型查询且该类型下没有服务时不带列表（服务页据此显示空白页；不分类型的查询总带列表）
                return obj("serviceList", list.size() == 0 && typeId != null && !typeId.isEmpty() ? null : list);
            case "MerchantService.getEntity":
                x = service(p, "id");
                for (JsonObject t : all("serviceTypes")) {
                    if (s(x, "serviceId").equals(s(t, "pid"))) {
                        list.add(pick(t, "id", "serviceName"));
                    }
                }
                JsonObject detail = pick(x, "id", "serviceId", "menuName", "descriptions", "priceFront", "priceAfter",
                        "serverMonthCount:serviceMonthCount", "serverType:serviceType", "servicesSubNameName:serviceSubName",
                        "serviceSubId:serviceSubIds");
                detail.add("serviceSubIdList", list);
                return detail;
            case "MerchantService.doAddApp":
                x = save(p, obj("id", "S" + (++seq), "merchantId", s(me(p), "id"), "isRelease", 0, "createDate", now));
                db.getAsJsonArray("services").add(x);
                return obj("id", s(x, "id"));
            case "MerchantService.doUpdateApp":
                save(p, service(p, "id"));
                return "服务已保存";
            case "MerchantService.doDel":
                db.getAsJsonArray("services").remove(service(p, "seriviceId"));
                return "服务已删除";
            case "MerchantService.doRelease":
                service(p, "id").addProperty("isRelease", (int) num(s(p, "isRelease")));
                return num(s(p, "isRelease")) == 1 ? "服务已发布" : "服务已取消发布";
            case "ServiceType.queryServiceTypeList":
                for (JsonObject t : all("serviceTypes")) {
                    if (Objects.equals(s(p, "level"), s(t, "level")) && Objects.equals(s(p, "pid"), s(t, "pid"))) {
                        list.add(pick(t, "id", "serviceName"));
                    }
                }
                return obj("result", list);
            // ---------------- 基础数据 ----------------
            case "Territory.territoryLevelList":
                return obj("list", filter("territories", "territoryLevel", s(p, "territoryLevel")));
            case "Territory.territoryList":
                return obj("list", filter("territories", "pid", s(p, "id")));
            case "ClientManage.doGetHeadImage":
                x = find("customers", "id", s(p, "clientManageId"));
                if (x == null) {
                    throw new Fail("客户不存在");
                }
                return pick(x, "id", "phone", "headImage", "niCkName");
            case "IntegralRule.integralRule":
                return obj("integralDesc", s(db.getAsJsonObject("integralRules"), s(p, "integralTy")));
            case "AboutUs.aboutUs":
                return obj("aboutDesc", s(db.getAsJsonObject("aboutUs"), s(p, "aboutType")));
            case "ImageComm.uploadImage":
                me(p);
                byte[] image;
                try {
                    image = Base64.getMimeDecoder().decode(s(p, "image"));
                } catch (RuntimeException e) {
                    throw new Fail("图片数据有误");
                }
                if (image.length == 0) {
                    throw new Fail("图片数据有误");
                }
                String name = "upload/" + (++seq) + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
                files.put("/" + name, image);
                return obj("url", baseUrl() + name);
            // ---------------- 办理进度、资料交接 ----------------
            case "ResultImage.resultList":
                o = order(p);
                String key = s(p, "subOrderId") == null || s(p, "subOrderId").isEmpty() ? s(o, "orderNo") : s(p, "subOrderId");
                list = filter("results", "key", key);
                if (list.size() == 0 && key.equals(s(o, "orderNo"))) {
                    // A 类订单：每个服务子项一组证件
                    for (String sub : s(o, "serviceSubIds").split(",")) {
                        list.add(result(key, sub, typeName(sub), fmt(o.get("createTime").getAsLong(), "yyyy-MM")));
                    }
                } else if (list.size() == 0) {
                    // B 类订单：每个子订单(月份)一份财务报表
                    for (JsonElement e : o.getAsJsonArray("orderInfoNones")) {
                        if (key.equals(s(e.getAsJsonObject(), "orderNo"))) {
                            String month = s(e.getAsJsonObject(), "startTime");
                            list.add(result(key, s(o, "serviceId"), month, month));
                        }
                    }
                    if (list.size() == 0) {
                        throw new Fail("子订单不存在");
                    }
                }
                return obj("list", list);
            case "ResultImage.doUpdateBT":
                me(p);
                x = find("results", "id", s(p, "resultId"));
                if (x == null) {
                    throw new Fail("进度记录不存在");
                }
                if (p.get("desc") instanceof JsonObject) {
                    x.addProperty("desc", p.get("desc").toString());
                }
                if (s(p, "servicTypeName") != null && !s(p, "servicTypeName").isEmpty()) {
                    copy(p, x, "servicTypeName");
                }
                JsonArray images = x.getAsJsonArray("image");
                for (JsonElement e : p.has("list") ? p.getAsJsonArray("list") : new JsonArray()) {
                    JsonObject req = e.getAsJsonObject(), img = null;
                    for (JsonElement each : images) {
                        String id = s(req, "resultImageId");
                        if (id != null ? id.equals(s(each.getAsJsonObject(), "id"))
                                : Objects.equals(s(req, "imageUrl"), s(each.getAsJsonObject(), "imageUrl"))) {
                            img = each.getAsJsonObject();
                        }
                    }
                    if ("add".equals(s(req, "type"))) {
                        images.add(obj("id", "I" + (++seq), "imageName", s(req, "imageName"), "imageUrl", s(req, "imageUrl")));
                    } else if (img == null) {
                        throw new Fail("图片不存在");
                    } else if ("del".equals(s(req, "type"))) {
                        images.remove(img);
                    } else {
                        copy(req, img, "imageName", "imageUrl");
                    }
                }
                return "已保存";
            case "InfoTrans.getTransList":
                o = order(p);
                for (JsonObject t : all("trans")) {
                    if (s(o, "orderNo").equals(s(t, "orderNo"))) {
                        list.add(obj("tansInfo", pick(t, "id", "infoName", "infoUrl", "status"), "descInfo", t.get("descInfo")));
                    }
                }
                return obj("list", list);
            case "InfoTrans.doAdd":
                o = order(p);
                String desc = fmt(now, "yyyy-MM-dd HH:mm") + " 商家提交资料《" + s(p, "infoName") + "》"
                        + (s(p, "infoDesc") == null || s(p, "infoDesc").isEmpty() ? "" : "：" + s(p, "infoDesc"));
                x = obj("id", "T" + (++seq), "orderNo", s(o, "orderNo"), "status", "0", "descInfo", array(obj("desc", desc)));
                copy(p, x, "infoName", "infoUrl", "tranType", "infoDesc");
                db.getAsJsonArray("trans").add(x);
                return "资料已提交";
            case "InfoTrans.returnInfo":
                x = find("trans", "id", s(p, "id"));
                if (x == null) {
                    throw new Fail("资料不存在");
                }
                p.addProperty("orderNo", s(x, "orderNo"));
                order(p);
                if (!"0".equals(s(x, "status"))) {
                    throw new Fail("资料已在归还中");
                }
                x.addProperty("status", "1");
                x.getAsJsonArray("descInfo").add(obj("desc", fmt(now, "yyyy-MM-dd HH:mm") + " 商家申请归还资料《" + s(x, "infoName") + "》"));
                return "已申请归还";
            // ---------------- 抢单(金标) ----------------
            case "WantBuyInfo.discovery":
                u = me(p);
                Set<String> offered = new HashSet<>();
                for (JsonObject each : all("services")) {
                    if (s(u, "id").equals(s(each, "merchantId")) && each.get("isRelease").getAsInt() == 1) {
                        offered.add(s(each, "serviceId"));
                    }
                }
                for (JsonObject want : "1".equals(s(u, "isFind")) ? all("wants") : new ArrayList<JsonObject>()) {
                    // 附近(50公里内)、本商家已发布的服务类型、未参与、未忽略、人数未满的需求
                    if (!"1".equals(s(want, "status")) || !offered.contains(s(want, "serviceTypeId")) || bid(want, s(u, "id")) != null
                            || want.getAsJsonArray("bids").size() >= want.get("peopleLimit").getAsInt()
                            || want.getAsJsonArray("ignored").contains(new JsonPrimitive(s(u, "id")))
                            || km(num(s(u, "lat")), num(s(u, "lon")), num(s(want, "lat")), num(s(want, "lon"))) > 50) {
                        continue;
                    }
                    JsonObject c = find("customers", "id", s(want, "clientId"));
                    x = pick(c, "headImage", "niCkName:nickname", "workingFile", "degree", "salesCount");
                    x.addProperty("serverName", typeName(s(want, "serviceTypeId")));
                    copy(want, x, "prices", "lat", "lon");
                    list.add(obj("wantId", s(want, "id"), "serverSubNameStr", s(want, "serverSubNameStr"), "bussinessYear", u.get("bussinessYear"),
                            "score", u.get("score"), "orderQty", count(s(u, "id")), "merchantList", array(x)));
                }
                return obj("list", list);
            case "WantBuyInfo.bid":
                u = me(p);
                w = want(p);
                if (!"1".equals(s(w, "status"))) {
                    throw new Fail("该需求已结束竞标");
                }
                if (bid(w, s(u, "id")) != null) {
                    throw new Fail("您已参与过该需求的竞标");
                }
                if (w.getAsJsonArray("bids").size() >= w.get("peopleLimit").getAsInt()) {
                    throw new Fail("竞标人数已满");
                }
                if (num(s(p, "prices")) <= 0) {
                    throw new Fail("请输入正确的报价");
                }
                x = obj("merchantId", s(u, "id"), "logo", s(u, "logo"), "status", "0", "time", now);
                copy(p, x, "prices", "intro");
                w.getAsJsonArray("bids").add(x);
                return true;
            case "WantBuyInfo.myBid":
                u = me(p);
                for (JsonObject want : all("wants")) {
                    JsonObject mine = bid(want, s(u, "id"));
                    if (mine == null) {
                        continue;
                    }
                    JsonObject c = find("customers", "id", s(want, "clientId"));
                    x = pick(c, "niCkName:nickname", "workingFile", "headImage", "salesCount", "degree", "phone");
                    x.addProperty("serverName", typeName(s(want, "serviceTypeId")));
                    copy(want, x, "city", "areaName", "peopleLimit");
                    JsonArray bids = new JsonArray();
                    for (JsonElement b : want.getAsJsonArray("bids")) {
                        bids.add(pick(b.getAsJsonObject(), "status", "logo"));
                    }
                    String tips = "1".equals(s(want, "status")) ? "竞标中，已有" + bids.size() + "人参与"
                            : "2".equals(s(mine, "status")) ? "恭喜，您已中标" : "未中标";
                    list.add(obj("wanMap", x, "status", s(want, "status"), "postStatusTips", tips, "merchantList", bids));
                }
                return obj("list", list);
            case "WantBuyInfo.ignore":
                u = me(p);
                want(p).getAsJsonArray("ignored").add(s(u, "id"));
                return true;
            default:
                throw new Fail("接口不存在：" + method);
        }
    }

    // ---------------- 业务辅助 ----------------

    /** 由 isLogin 找到已登录的商家，失效时让 App 退出登录 (obj "1") */
    private JsonObject me(JsonObject p) {
        JsonObject u = find("merchants", "id", sessions.get(s(p, "isLogin")));
        if (u == null) {
            throw new Fail("登录已失效，请重新登录", "1");
        }
        return u;
    }

    private JsonObject order(JsonObject p) {
        JsonObject u = me(p), o = find("orders", "orderNo", s(p, "orderNo"));
        if (o == null || !s(u, "id").equals(s(o, "merchantId"))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private JsonObject service(JsonObject p, String idKey) {
        JsonObject u = me(p), x = find("services", "id", s(p, idKey));
        if (x == null || !s(u, "id").equals(s(x, "merchantId"))) {
            throw new Fail("服务不存在");
        }
        return x;
    }

    private JsonObject want(JsonObject p) {
        JsonObject w = find("wants", "id", s(p, "wantId"));
        if (w == null) {
            throw new Fail("需求不存在");
        }
        return w;
    }

    /** 商家在需求 w 上的竞标，没有时为 null */
    private JsonObject bid(JsonObject w, String merchantId) {
        for (JsonElement b : w.getAsJsonArray("bids")) {
            if (merchantId.equals(s(b.getAsJsonObject(), "merchantId"))) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
    }

    /** 订单属于商家且在 listStatus 对应的页签中 ("" 或 null 为全部) */
    private static boolean inTab(JsonObject o, String merchantId, String listStatus) {
        return Objects.equals(merchantId, s(o, "merchantId")) && (listStatus == null || listStatus.isEmpty()
                || listStatus.equals(s(o, "merchalistStatus")) && !"10".equals(s(o, "orderStatus")));
    }

    /** 商家已完成的订单数 */
    private int count(String merchantId) {
        int n = 0;
        for (JsonObject o : all("orders")) {
            n += inTab(o, merchantId, "6") ? 1 : 0;
        }
        return n;
    }

    private static void move(JsonObject o, String merchalistStatus, String orderStatus, String key, String value) {
        if (!merchalistStatus.equals(s(o, "merchalistStatus")) || !orderStatus.equals(s(o, "orderStatus"))) {
            throw new Fail("订单状态已变化，请刷新后重试");
        }
        o.addProperty(key, value);
    }

    private JsonObject done(JsonObject o) {
        return obj("orderNo", s(o, "orderNo"), "list", array(orderBean(o)));
    }

    private JsonObject orderBean(JsonObject o) {
        JsonObject c = find("customers", "id", s(o, "clientId"));
        JsonObject b = pick(o, "orderNo", "orderType", "orderStatus", "merchalistStatus", "paymentStatu", "isKefu", "clientId",
                "serviceName", "menuName", "servicesSubNameName", "merchantServiceId", "totalprice", "depositPrice", "createTime",
                "indexTime", "orderInfoNones");
        b.addProperty("clientName", s(c, "niCkName"));
        b.addProperty("companyName", s(c.getAsJsonObject("company"), "companyName"));
        b.addProperty("consineePhone", s(c.getAsJsonObject("address"), "linkPhone"));
        b.addProperty("clientlistStatus", s(o, "merchalistStatus"));
        return b;
    }

    private static String receive(JsonObject o) {
        if (!o.has("consigneeTime")) {
            return "卖家尚未交付";
        }
        long left = 10 - (System.currentTimeMillis() - o.get("consigneeTime").getAsLong()) / DAY;
        return "卖家已交付，客户还有" + Math.max(left, 0) + "天确认收件，逾期将自动确认";
    }

    private JsonObject save(JsonObject p, JsonObject service) {
        if (find("serviceTypes", "id", s(p, "serviceId")) == null) {
            throw new Fail("服务类型不存在");
        }
        copy(p, service, "serviceId", "serviceSubId", "servicesSubNameName", "menuName", "descriptions", "serverType");
        service.addProperty("priceFront", num(s(p, "priceFront")));
        service.addProperty("priceAfter", num(s(p, "priceAfter")));
        service.addProperty("serverMonthCount", (int) num(s(p, "serverMonthCount")));
        return service;
    }

    private JsonObject result(String key, String serviceTypeId, String name, String date) {
        JsonObject r = obj("id", "R" + (++seq), "key", key, "serviceTypeId", serviceTypeId, "servicTypeName", name, "updateDate", date,
                "desc", "", "image", new JsonArray());
        db.getAsJsonArray("results").add(r);
        return r;
    }

    private String typeName(String id) {
        return s(find("serviceTypes", "id", id), "serviceName");
    }

    // ---------------- JSON 辅助 ----------------

    private List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : all(name)) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    private JsonArray filter(String name, String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonObject o : all(name)) {
            if (Objects.equals(value, s(o, key))) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], gson.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** 取出 keys 所列的键，"a:b" 取 a 存为 b */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        copy(o, r, keys);
        return r;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            String[] names = k.split(":");
            JsonElement v = from.get(names[0]);
            if (v != null && !v.isJsonNull()) {
                to.add(names[names.length - 1], v.deepCopy());
            }
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** date 所在月的 1 日 0 点，后移 add 个月；读不出时为 absent */
    private static long month(String date, int add, long absent) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM").parse(date));
            c.add(Calendar.MONTH, add);
            return c.getTimeInMillis();
        } catch (Exception e) {
            return absent;
        }
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** 失败回复：msg 给 App 提示，obj "1" 让 App 退出登录 */
    private static class Fail extends RuntimeException {
        final String obj;

        Fail(String msg) {
            this(msg, null);
        }

        Fail(String msg, String obj) {
            super(msg);
            this.obj = obj;
        }
    }
}
