// Stand-in for the app's restaurant backend server (the real one can't be had): the jobs. Every
// request is a form with a `job`; each answer is a JSON object of strings computed from the Store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Store.*;

class Jobs {
    static final String LOGIN = "ixvetor.service.waiter.login";
    static final String BIND = "ixvetor.service.device.relation.shop";

    interface Job { Map<String, Object> run(Map<String, String> p, Session s); }

    private final Store st;
    private final Map<String, Job> jobs = new HashMap<String, Job>();

    Jobs(Store st) {
        this.st = st;
        jobs.put(LOGIN, (p, s) -> login(p));
        jobs.put(BIND, (p, s) -> bindDevice(p));
        jobs.put("ixvetor.service.password.update", this::passwordUpdate);
        jobs.put("ixvetor.service.feedback", this::feedback);
        jobs.put("ixvetor.shop.list", this::shopList);
        jobs.put("ixvetor.shop.info", this::shopInfo);
        jobs.put("ixvetor.shop.table.list.get", this::tableList);
        jobs.put("ixvetor.product.type.list", this::typeList);
        jobs.put("ixvetor.product.list.get", this::productList);
        jobs.put("ixvetor.order.add", this::orderAdd);
        jobs.put("ixvetor.order.fullinfo.get", this::orderInfo);
        jobs.put("ixvetor.order.get.by.table", this::ordersOfTable);
        jobs.put("ixvetor.order.remove.product", this::removeProduct);
        jobs.put("ixvetor.order.urge.request.add", this::urge);
        jobs.put("ixvetor.order.cancel", this::cancel);
        jobs.put("ixvetor.order.relation.member", this::linkMember);
        jobs.put("ixvetor.order.relation.coupon", this::linkCoupon);
        jobs.put("ixvetor.member.list.get", this::memberList);
        jobs.put("ixvetor.member.coupon.list.get", this::couponList);
        jobs.put("ixvetor.order.pay", this::pay);
        jobs.put("ixvetor.order.pay.status.get", this::payStatus);
        jobs.put("ixvetor.order.sold.get", this::sold);
        jobs.put("ixvetor.waiter.call.log.list.get", this::callList);
        jobs.put("ixvetor.waiter.call.handle", this::callHandle);
    }

    /** Checks the sign and the token, then runs the job. */
    Map<String, Object> call(Map<String, String> p) {
        String job = g(p, "job");
        if (job.isEmpty()) return fail("-1000", "缺少参数job");
        String sign = md5("appid=" + st.appid + "&job=" + job + "&time=" + g(p, "time") + "&version=1.0&key=" + st.key);
        if (!st.appid.equals(g(p, "appid")) || !sign.equals(g(p, "sign"))) return fail("-1001", "签名错误");
        Job j = jobs.get(job);
        if (j == null) return fail("-1002", "接口不存在：" + job);
        Session s = st.session(g(p, "access_token"));
        // Login has no token yet, and the device is bound before the first login (the app sends its token, maybe empty).
        if (s == null && !job.equals(LOGIN) && !job.equals(BIND)) return fail("-3001", "令牌无效");
        try {
            return j.run(p, s);
        } catch (Store.Fail f) {
            return fail(f.code, f.getMessage());
        }
    }

    // ---- helpers ----
    static String g(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static Map<String, Object> ok(String info) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", "1");
        m.put("info", info);
        return m;
    }

    static Map<String, Object> fail(String code, String info) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("info", info);
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(long v) { return String.valueOf(v); }

    // ---- account and device ----
    Map<String, Object> login(Map<String, String> p) {
        Waiter w = null;
        for (Waiter x : st.waiters) if (x.username.equals(g(p, "username"))) w = x;
        if (w == null) return fail("-2001", "账号不存在");
        if (!w.password.equals(g(p, "password"))) return fail("-2002", "密码错误！");
        List<Object> mers = new ArrayList<Object>();
        for (String id : w.mer_ids) {
            Merchant m = st.merchants.get(id);
            mers.add(obj("mer_id", m.mer_id, "mer_username", m.mer_username, "mer_name", m.mer_name,
                    "icon", st.img("merchant_" + m.mer_id)));
        }
        String merId = g(p, "mer_id");
        if (merId.isEmpty() && w.mer_ids.size() > 1) {
            Map<String, Object> r = fail("-2003", "请选择商户");
            r.put("data", mers);
            return r;
        }
        if (merId.isEmpty()) merId = w.mer_ids.get(0);
        if (!w.mer_ids.contains(merId)) return fail("-2004", "该账号不属于此商户");
        // One live token per waiter: an earlier login elsewhere now answers -3001.
        for (Session old : new ArrayList<Session>(st.sessions.values()))
            if (old.waiter_id.equals(w.waiter_id)) st.sessions.remove(old.token);
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.waiter_id = w.waiter_id;
        s.mer_id = merId;
        Shop shop = st.shops.get(g(p, "shop_id"));
        if (shop == null || !shop.mer_id.equals(merId)) {
            shop = null;
            for (Shop x : st.shops.values()) if (shop == null && x.mer_id.equals(merId)) shop = x;
        }
        s.shop_id = shop == null ? "" : shop.shop_id;
        st.sessions.put(s.token, s);
        Map<String, Object> r = ok("登录成功");
        r.put("access_token", s.token);
        r.put("waiter_id", w.waiter_id);
        r.put("mer_id", merId);
        r.put("data", mers);
        return r;
    }

    Map<String, Object> bindDevice(Map<String, String> p) {
        Shop shop = null;
        for (Shop x : st.shops.values())
            if (x.mer_id.equals(g(p, "mer_id")) && x.shop_sn.equals(g(p, "shop_sn"))) shop = x;
        if (shop == null) return fail("-4001", "商户号或店铺序列号错误");
        Map<String, String> d = new LinkedHashMap<String, String>();
        for (String k : new String[]{"device_brand", "device_model", "device_sn"}) d.put(k, g(p, k));
        d.put("shop_id", shop.shop_id);
        st.devices.add(d);
        Map<String, Object> r = ok("绑定成功");
        r.put("mer_id", shop.mer_id);
        r.put("shop_id", shop.shop_id);
        return r;
    }

    Map<String, Object> passwordUpdate(Map<String, String> p, Session s) {
        Waiter w = st.waiter(s.waiter_id);
        if (!w.password.equals(g(p, "password_old"))) return fail("-2005", "旧密码错误");
        if (g(p, "password_new").isEmpty()) return fail("-2006", "新密码不能为空");
        if (!g(p, "password_new").equals(g(p, "password_new1"))) return fail("-2007", "两次输入的新密码不一致");
        w.password = g(p, "password_new");
        return ok("密码修改成功");
    }

    Map<String, Object> feedback(Map<String, String> p, Session s) {
        if (g(p, "content").isEmpty()) return fail("-2008", "反馈内容不能为空");
        Map<String, String> f = new LinkedHashMap<String, String>();
        f.put("waiter_id", s.waiter_id);
        f.put("shop_id", g(p, "shop_id"));
        f.put("content", g(p, "content"));
        f.put("time", str(Store.now()));
        st.feedbacks.add(f);
        return ok("反馈成功");
    }

    // ---- shop, tables, menu ----
    Map<String, Object> shopJson(Shop s) {
        return obj("shop_id", s.shop_id, "shop_name", s.shop_name, "shop_phone", s.shop_phone, "status", s.status,
                "auth_end", s.auth_end, "yystart1", s.yystart1, "yyend1", s.yyend1, "img", st.img("shop_" + s.shop_id));
    }

    Map<String, Object> shopList(Map<String, String> p, Session s) {
        List<Object> data = new ArrayList<Object>();
        for (Shop x : st.shops.values()) if (x.mer_id.equals(s.mer_id)) data.add(shopJson(x));
        Map<String, Object> r = ok("成功");
        r.put("num", String.valueOf(data.size()));
        r.put("data", data);
        return r;
    }

    Map<String, Object> shopInfo(Map<String, String> p, Session s) {
        Shop shop = st.shopOf(g(p, "shop_id"), s);
        Map<String, Object> d = shopJson(shop);
        d.put("address", shop.address);
        d.put("pay_wechat", "1");
        d.put("pay_alipay", "1");
        d.put("pay_balance", "1");
        Map<String, Object> r = ok("成功");
        r.put("data", d);
        return r;
    }

    Map<String, Object> tableList(Map<String, String> p, Session s) {
        Shop shop = st.shopOf(g(p, "shop_id"), s);
        List<Object> data = new ArrayList<Object>();
        for (Area a : st.areas) {
            if (!a.shop_id.equals(shop.shop_id)) continue;
            List<Object> tables = new ArrayList<Object>();
            for (Table t : a.tables)
                tables.add(obj("id", t.id, "table_name", t.table_name, "people_number", t.people_number,
                        "status", st.tableStatus(t), "more_order", st.openOrders(t).size() > 1 ? "1" : "0"));
            data.add(obj("area_name", a.area_name, "id", a.id, "table", tables));
        }
        Map<String, Object> r = ok("成功");
        r.put("data", data);
        return r;
    }

    Map<String, Object> typeList(Map<String, String> p, Session s) {
        Shop shop = st.shopOf(g(p, "shop_id"), s);
        List<Object> data = new ArrayList<Object>();
        for (Type t : st.types)
            if (t.shop_id.equals(shop.shop_id)) data.add(obj("name", t.name, "type_id", t.type_id, "child", new ArrayList<Object>()));
        Map<String, Object> r = ok("成功");
        r.put("data", data);
        return r;
    }

    Map<String, Object> productJson(Product pr, int sort) {
        boolean vip = false;
        List<Object> specs = new ArrayList<Object>();
        for (Spec sp : pr.specs) {
            vip |= sp.vip_price != null;
            specs.add(obj("id", sp.id, "pid", pr.product_id, "price", sp.price, "name", sp.name,
                    "vip_price", sp.vip_price == null ? sp.price : sp.vip_price, "score", "0", "stock", sp.stock));
        }
        Map<String, Object> natures = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, List<Nature>> e : pr.natures.entrySet()) {
            List<Object> list = new ArrayList<Object>();
            for (Nature n : e.getValue())
                list.add(obj("id", n.id, "price", n.price, "name", e.getKey(), "vipprice", n.price, "value", n.value));
            natures.put(e.getKey(), list);
        }
        List<Object> combos = new ArrayList<Object>();
        for (Combo c : pr.combos) {
            Product child = st.products.get(c.child_product_id);
            Spec cs = st.spec(child, c.child_specification_id);
            combos.add(obj("child_product_id", child.product_id, "product_id", pr.product_id, "product_name", child.name,
                    "product_image", st.productImg(child), "product_number", c.product_number, "product_price", cs.price,
                    "child_specification_id", cs.id, "specification_name", child.specs.size() > 1 ? cs.name : ""));
        }
        return obj("code", pr.code == null ? pr.product_id : pr.code, "product_id", pr.product_id, "type_id", pr.type_id,
                "second_type_id", "0", "name", pr.name, "unit", pr.unit, "product_type", pr.product_type, "status", pr.status,
                "box_nums", "0", "box_price", "0.00", "img_url", st.productImg(pr), "is_hot", pr.is_hot, "hot_order", pr.is_hot,
                "is_discount", "1", "is_modify_price", "0", "is_stock", "0", "sort", String.valueOf(sort),
                "is_vip_price", vip ? "1" : "0", "natures", natures, "specifications", specs, "combos", combos);
    }

    Map<String, Object> productList(Map<String, String> p, Session s) {
        Shop shop = st.shopOf(g(p, "shop_id"), s);
        List<Object> data = new ArrayList<Object>();
        int sort = 0;
        for (Product pr : st.products.values()) {
            sort++;
            Type t = st.type(pr.type_id);
            if (t == null || !t.shop_id.equals(shop.shop_id)) continue;
            if (!g(p, "type_id").isEmpty() && !g(p, "type_id").equals(pr.type_id)) continue;
            if (!g(p, "second_type_id").isEmpty() && !g(p, "second_type_id").equals("0")) continue;
            if (!pr.name.contains(g(p, "search_key"))) continue;
            data.add(productJson(pr, sort));
        }
        Map<String, Object> r = ok("成功");
        r.put("data", data);
        return r;
    }

    // ---- orders ----
    Map<String, Object> orderJson(Order o) {
        Table t = st.tables.get(o.table_id);
        List<Object> detail = new ArrayList<Object>();
        for (Line l : o.lines)
            detail.add(obj("detail_id", l.detail_id, "product_id", l.product_id, "product_name", l.product_name,
                    "product_type", l.product_type, "type_id", l.type_id, "specification", l.specification,
                    "specification_id", l.specification_id, "price", l.price, "original_price", l.price,
                    "num", String.valueOf(l.num), "img", l.img, "natures_name", l.natures_name, "remark", l.remark,
                    "combos_json", l.combos_json, "box_num", "0", "box_price", "0.00"));
        Map<String, Object> m = obj("order_no", o.order_no, "day_number", o.day_number, "status", o.status,
                "pay_status", o.pay_status, "order_type", "2", "shop_id", o.shop_id, "table_name", t.table_name,
                "table_number", t.id, "people_number", o.people_number, "create_time", str(o.create_time),
                "confirm_time", str(o.create_time), "order_amt", Store.money(Store.amount(o)),
                "pay_amt", Store.money("1".equals(o.pay_status) ? o.pay_amt : st.receivable(o)),
                "pay_type", o.pay_type, "memo", o.memo, "detail", detail);
        if (o.pay_time > 0) m.put("finish_time", str(o.pay_time));
        if (o.cancel_time > 0) m.put("cancel_time", str(o.cancel_time));
        return m;
    }

    Map<String, Object> orderAdd(Map<String, String> p, Session s) {
        Table t = st.tables.get(g(p, "table_number"));
        if (t == null) return fail("-5001", "桌位不存在");
        if ("0".equals(st.tableStatus(t))) return fail("-5002", "该桌位已停用");
        JsonArray items;
        try {
            items = JsonParser.parseString(g(p, "products")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("-5003", "商品数据有误");
        }
        if (items.size() == 0) return fail("-5003", "请选择商品");
        List<Line> lines = new ArrayList<Line>();
        for (JsonElement e : items) lines.add(st.makeLine(e.getAsJsonObject()));
        Order o = st.newOrder(t, g(p, "people_number"), g(p, "remark"), Store.now());
        o.lines.addAll(lines);
        Map<String, Object> r = ok("下单成功");
        r.put("order_no", o.order_no);
        r.put("day_number", o.day_number);
        return r;
    }

    Map<String, Object> orderInfo(Map<String, String> p, Session s) {
        Map<String, Object> r = ok("成功");
        r.put("data", orderJson(st.order(g(p, "order_no"))));
        return r;
    }

    Map<String, Object> ordersOfTable(Map<String, String> p, Session s) {
        Table t = st.tables.get(g(p, "table_number"));
        if (t == null) return fail("-5001", "桌位不存在");
        List<Object> data = new ArrayList<Object>();
        for (Order o : st.openOrders(t)) data.add(orderJson(o));
        Map<String, Object> r = ok("成功");
        r.put("data", data);
        return r;
    }

    Map<String, Object> removeProduct(Map<String, String> p, Session s) {
        Order o = st.openOrder(g(p, "order_no"));
        JsonArray items;
        try {
            items = JsonParser.parseString(g(p, "product_remove")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("-5007", "退菜数据有误");
        }
        Map<Line, Integer> take = new LinkedHashMap<Line, Integer>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            Line line = null;
            for (Line l : o.lines) if (l.detail_id.equals(Store.str(it, "detail_id"))) line = l;
            if (line == null) return fail("-5007", "订单中没有这道菜");
            int n = (int) Store.num(Store.str(it, "num")) + (take.containsKey(line) ? take.get(line) : 0);
            if (n < 1 || n > line.num) return fail("-5007", "退菜数量有误");
            take.put(line, n);
        }
        for (Map.Entry<Line, Integer> e : take.entrySet()) {
            e.getKey().num -= e.getValue();
            if (e.getKey().num == 0) o.lines.remove(e.getKey());
        }
        return ok("退菜成功");
    }

    Map<String, Object> urge(Map<String, String> p, Session s) {
        Order o = st.openOrder(g(p, "order_no"));
        String type = g(p, "type");
        if (type.equals("Single")) {
            boolean found = false;
            for (Line l : o.lines) found |= l.detail_id.equals(g(p, "detail_id"));
            if (!found) return fail("-5008", "订单中没有这道菜");
        } else if (!type.equals("Full")) {
            return fail("-5008", "催菜类型有误");
        }
        Map<String, String> u = new LinkedHashMap<String, String>();
        u.put("order_no", o.order_no);
        u.put("type", type);
        u.put("detail_id", g(p, "detail_id"));
        u.put("waiter_id", s.waiter_id);
        u.put("time", str(Store.now()));
        st.urges.add(u);
        return ok("催菜成功");
    }

    Map<String, Object> cancel(Map<String, String> p, Session s) {
        Order o = st.openOrder(g(p, "order_no"));
        o.status = "-4";
        o.cancel_time = Store.now();
        return ok("撤单成功");
    }

    Map<String, Object> linkMember(Map<String, String> p, Session s) {
        Order o = st.openOrder(g(p, "order_no"));
        Member m = st.members.get(g(p, "mem_id"));
        if (m == null) return fail("-6001", "会员不存在");
        if (!o.mem_id.isEmpty()) return fail("-6002", "订单已关联会员");
        o.mem_id = m.id;
        Map<String, Object> r = ok("关联会员成功");
        r.put("receivable_total", Store.money(st.receivable(o)));
        return r;
    }

    Map<String, Object> linkCoupon(Map<String, String> p, Session s) {
        Order o = st.openOrder(g(p, "order_no"));
        Coupon c = st.coupons.get(g(p, "coupon_id"));
        if (c == null) return fail("-6003", "优惠券不存在");
        if (!"0".equals(c.status)) return fail("-6004", "优惠券已使用");
        String before = o.coupon_id;
        o.coupon_id = "";
        double total = st.receivable(o);
        if (total < Store.num(c.min_amt)) {
            o.coupon_id = before;
            return fail("-6005", "订单金额未满" + c.min_amt + "元，不能使用该优惠券");
        }
        o.coupon_id = c.coupon_id;
        Map<String, Object> r = ok("使用优惠券成功");
        r.put("receivable_total", Store.money(st.receivable(o)));
        return r;
    }

    // ---- members ----
    static int pageSize(String v, int dflt) {
        int n = (int) Store.num(v);
        return n > 0 ? n : dflt;
    }

    Map<String, Object> memberList(Map<String, String> p, Session s) {
        String key = g(p, "key");
        double last = g(p, "last_id").isEmpty() ? Double.NEGATIVE_INFINITY : Store.num(g(p, "last_id"));
        int size = pageSize(g(p, "page_size"), 10);
        List<Object> data = new ArrayList<Object>();
        for (Member m : st.members.values()) {
            if (data.size() == size) break;
            if (Store.num(m.id) <= last || !(m.name.contains(key) || m.mobile.contains(key))) continue;
            data.add(obj("id", m.id, "name", m.name, "mobile", m.mobile, "balance", m.balance));
        }
        Map<String, Object> r = ok("成功");
        r.put("data", data);
        return r;
    }

    Map<String, Object> couponList(Map<String, String> p, Session s) {
        String memId = g(p, "mem_id"), mobile = g(p, "mobile");
        if (memId.isEmpty() && mobile.isEmpty()) return fail("-6006", "请输入会员手机号");
        List<Object> data = new ArrayList<Object>();
        for (Coupon c : st.coupons.values()) {
            Member m = st.members.get(c.mem_id);
            if (m == null || !(memId.isEmpty() ? m.mobile.equals(mobile) : m.id.equals(memId))) continue;
            if (!g(p, "status").isEmpty() && !g(p, "status").equals(c.status)) continue;
            data.add(obj("coupon_id", c.coupon_id, "name", c.name, "desc", c.desc, "money", c.money, "min_amt", c.min_amt,
                    "valid_type", c.valid_type, "valid_day", c.valid_day, "valid_date", c.valid_date, "status", c.status));
        }
        Map<String, Object> r = ok("成功");
        r.put("count", String.valueOf(data.size()));
        r.put("data", data);
        return r;
    }

    // ---- payment ----
    Map<String, Object> pay(Map<String, String> p, Session s) {
        Order o = st.order(g(p, "order_no"));
        if ("-4".equals(o.status)) return fail("-5005", "订单已撤销");
        String qr = st.baseUrl + "qr?order_no=" + o.order_no;
        if ("1".equals(o.pay_status)) return obj("code", "1", "info", "订单已支付", "pay_status", "1", "qrcode", qr);
        o.pending_pay_type = g(p, "pay_type");
        if (!g(p, "true_pay").isEmpty()) o.true_pay = Store.num(g(p, "true_pay"));
        boolean scanned = !g(p, "auth_code").isEmpty();
        if (scanned) o.auth_pending = true;
        return obj("code", "1", "info", scanned ? "付款码已提交，等待支付结果" : "请顾客扫码支付", "pay_status", "0", "qrcode", qr);
    }

    Map<String, Object> payStatus(Map<String, String> p, Session s) {
        Order o = st.order(g(p, "order_no"));
        if (o.auth_pending && o.open()) st.settle(o, o.pending_pay_type, Store.now());
        boolean paid = "1".equals(o.pay_status);
        return obj("code", "1", "info", paid ? "已支付" : "未支付", "pay_status", o.pay_status, "pay_way", o.pay_type);
    }

    Map<String, Object> sold(Map<String, String> p, Session s) {
        Shop shop = st.shopOf(g(p, "shop_id"), s);
        String payStatus = g(p, "pay_status").isEmpty() ? "1" : g(p, "pay_status");
        long from = parseTime(g(p, "start_date"), Long.MIN_VALUE), to = parseTime(g(p, "end_date"), Long.MAX_VALUE);
        List<Order> list = new ArrayList<Order>();
        for (Order o : st.orders.values()) {
            long t = when(o);
            if (o.shop_id.equals(shop.shop_id) && payStatus.equals(o.pay_status) && t >= from && t <= to
                    && o.order_no.contains(g(p, "key"))
                    && (g(p, "order_type").isEmpty() || g(p, "order_type").equals("2"))) list.add(o);
        }
        Collections.sort(list, new Comparator<Order>() {
            public int compare(Order a, Order b) { return Long.compare(when(b), when(a)); }
        });
        List<Object> data = new ArrayList<Object>();
        for (Order o : list) data.add(orderJson(o));
        Map<String, Object> r = ok("成功");
        r.put("data", data);
        return r;
    }

    /** A sale counts on the day it was paid; an unpaid order on the day it was placed. */
    static long when(Order o) { return "1".equals(o.pay_status) ? o.pay_time : o.create_time; }

    static long parseTime(String v, long dflt) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime() / 1000;
        } catch (Exception e) {
            return dflt;
        }
    }

    // ---- customer calls ----
    Map<String, Object> callList(Map<String, String> p, Session s) {
        Shop shop = st.shopOf(g(p, "shop_id"), s);
        String status = g(p, "status").isEmpty() ? "0" : g(p, "status");
        double last = g(p, "last_call_id").isEmpty() ? Double.POSITIVE_INFINITY : Store.num(g(p, "last_call_id"));
        int size = pageSize(g(p, "page_size"), Integer.MAX_VALUE), count = 0;
        List<Object> data = new ArrayList<Object>();
        for (int i = st.calls.size() - 1; i >= 0; i--) {   // newest first
            Call c = st.calls.get(i);
            if (!c.shop_id.equals(shop.shop_id) || !c.status.equals(status)) continue;
            count++;
            if (Store.num(c.id) >= last || data.size() == size) continue;
            data.add(obj("id", c.id, "shop_id", c.shop_id, "table_id", c.table_id, "content", c.content, "status", c.status,
                    "waiter_id", c.waiter_id, "request_time", str(c.request_time), "response_time", str(c.response_time)));
        }
        Map<String, Object> r = ok("成功");
        r.put("count", String.valueOf(count));
        r.put("data", data);
        return r;
    }

    Map<String, Object> callHandle(Map<String, String> p, Session s) {
        Call call = null;
        for (Call c : st.calls) if (c.id.equals(g(p, "call_id"))) call = c;
        if (call == null) return fail("-7001", "呼叫不存在");
        if ("1".equals(call.status)) return fail("-7002", "该呼叫已处理");
        call.status = "1";
        call.response_time = Store.now();
        call.waiter_id = s.waiter_id;
        return ok("处理成功");
    }
}
