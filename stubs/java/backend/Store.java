// Stand-in for the app's restaurant backend server (the real one can't be had): its data, held in
// memory and seeded from stubs/backend/seed.json, and the rules shared by the jobs.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    // ---- seed shapes: the field names are the keys of seed.json ----
    static class Merchant { String mer_id, mer_username, mer_name; }
    static class Shop { String shop_id, mer_id, shop_sn, shop_name, shop_phone, status, auth_end, yystart1, yyend1, address; }
    static class Area { String id, shop_id, area_name; List<Table> tables = new ArrayList<Table>(); }
    static class Table { String id, table_name, people_number, status; transient Area area; }
    static class Waiter { String waiter_id, username, password, name; List<String> mer_ids; }
    static class Type { String type_id, shop_id, name; }
    static class Spec { String id, name = "", price, vip_price, stock = "999"; }
    static class Nature { String id, value, price = "0.00"; }
    static class Combo { String child_product_id, child_specification_id, product_number = "1"; }
    static class Product {
        String product_id, type_id, code, name, unit = "份", product_type = "1", status = "1", is_hot = "0";
        List<Spec> specs = new ArrayList<Spec>();
        Map<String, List<Nature>> natures = new LinkedHashMap<String, List<Nature>>();
        List<Combo> combos = new ArrayList<Combo>();
    }
    static class Member { String id, name, mobile, balance, discount = "1.00"; }
    static class Coupon { String coupon_id, mem_id, name, desc = "", money, min_amt = "0.00", valid_type = "0", valid_day = "0", valid_date = "0", status = "0"; }
    static class Call { String id, shop_id, table_id, content, status = "0", waiter_id = ""; long request_time, response_time; int minutes_ago; }
    static class SeedOrder { String table_id, people_number, remark = "", pay_type; int minutes_ago, paid_minutes_ago = -1; JsonArray lines; }
    static class Seed {
        String appid, key;
        List<Merchant> merchants; List<Shop> shops; List<Waiter> waiters; List<Area> areas; List<Type> types;
        List<Product> products; List<Member> members; List<Coupon> coupons; List<Call> calls; List<SeedOrder> orders;
    }

    // ---- state made while running ----
    static class Line {
        String detail_id, product_id, product_name, product_type, type_id, specification, specification_id,
                price, natures_name, remark, img, combos_json;
        int num;
    }
    static class Order {
        String order_no, shop_id, table_id, day_number, people_number, memo;
        String status = "1";            // 1 open, 3 paid and done, -4 cancelled
        String pay_status = "0", pay_type = "", pending_pay_type = "", mem_id = "", coupon_id = "";
        long create_time, pay_time, cancel_time;
        double true_pay = -1, pay_amt;
        boolean auth_pending;           // a scanned wallet code was taken; settles at the next status query
        List<Line> lines = new ArrayList<Line>();
        boolean open() { return "1".equals(status); }
    }
    static class Session { String token, waiter_id, mer_id, shop_id; }

    /** A failed job: its code and the message the app shows. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String info) { super(info); this.code = code; }
    }

    final String appid, key, baseUrl;
    final Map<String, Merchant> merchants = new LinkedHashMap<String, Merchant>();
    final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
    final List<Area> areas;
    final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    final List<Waiter> waiters;
    final List<Type> types;
    final Map<String, Product> products = new LinkedHashMap<String, Product>();
    final Map<String, Member> members = new LinkedHashMap<String, Member>();
    final Map<String, Coupon> coupons = new LinkedHashMap<String, Coupon>();
    final List<Call> calls = new ArrayList<Call>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> urges = new ArrayList<Map<String, String>>();
    private int orderSeq, detailSeq, comboSeq, callSeq;
    private final Gson gson = new Gson();

    Store(String seedPath, String baseUrl) throws java.io.IOException {
        this.baseUrl = baseUrl;
        Seed seed;
        Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8);
        try { seed = gson.fromJson(in, Seed.class); } finally { in.close(); }
        appid = seed.appid;
        key = seed.key;
        for (Merchant m : seed.merchants) merchants.put(m.mer_id, m);
        for (Shop s : seed.shops) shops.put(s.shop_id, s);
        areas = seed.areas;
        for (Area a : areas) for (Table t : a.tables) { t.area = a; tables.put(t.id, t); }
        waiters = seed.waiters;
        types = seed.types;
        for (Product p : seed.products) products.put(p.product_id, p);
        for (Member m : seed.members) members.put(m.id, m);
        for (Coupon c : seed.coupons) coupons.put(c.coupon_id, c);
        long now = now();
        for (Call c : seed.calls) {
            c.id = String.valueOf(++callSeq);
            c.shop_id = tables.get(c.table_id).area.shop_id;
            c.request_time = now - c.minutes_ago * 60L;
            if ("1".equals(c.status)) c.response_time = c.request_time + 60;
            calls.add(c);
        }
        for (SeedOrder so : seed.orders) {
            Order o = newOrder(tables.get(so.table_id), so.people_number, so.remark, now - so.minutes_ago * 60L);
            for (JsonElement e : so.lines) o.lines.add(makeLine(e.getAsJsonObject()));
            if (so.paid_minutes_ago >= 0) settle(o, so.pay_type, now - so.paid_minutes_ago * 60L);
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    static LocalDate day(long t) { return Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).toLocalDate(); }

    /** A plain placeholder image on the stand-in itself. */
    String img(String name) { return baseUrl + "img/" + name + ".png"; }

    String productImg(Product p) { return img("product_" + p.product_id); }

    Session session(String token) { return token.isEmpty() ? null : sessions.get(token); }

    Waiter waiter(String id) {
        for (Waiter w : waiters) if (w.waiter_id.equals(id)) return w;
        return null;
    }

    /** The shop asked for when it is the merchant's, else the one the session logged in to. */
    Shop shopOf(String shopId, Session s) {
        Shop shop = shops.get(shopId);
        if (shop == null || !shop.mer_id.equals(s.mer_id)) shop = shops.get(s.shop_id);
        if (shop == null) throw new Fail("-4002", "店铺不存在");
        return shop;
    }

    Type type(String typeId) {
        for (Type t : types) if (t.type_id.equals(typeId)) return t;
        return null;
    }

    Spec spec(Product p, String specId) {
        for (Spec s : p.specs) if (s.id.equals(specId)) return s;
        return p.specs.get(0);
    }

    Order order(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new Fail("-5004", "订单不存在");
        return o;
    }

    Order openOrder(String orderNo) {
        Order o = order(orderNo);
        if ("-4".equals(o.status)) throw new Fail("-5005", "订单已撤销");
        if (!o.open()) throw new Fail("-5006", "订单已支付");
        return o;
    }

    List<Order> openOrders(Table t) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders.values()) if (o.open() && o.table_id.equals(t.id)) list.add(o);
        return list;
    }

    /** 0 disabled (seeded so), 2 in use while it has an open order, else 1 free. */
    String tableStatus(Table t) {
        if ("0".equals(t.status)) return "0";
        return openOrders(t).isEmpty() ? "1" : "2";
    }

    Order newOrder(Table t, String people, String memo, long time) {
        Order o = new Order();
        o.shop_id = t.area.shop_id;
        o.table_id = t.id;
        o.people_number = people;
        o.memo = memo;
        o.create_time = time;
        int n = 1;
        for (Order x : orders.values()) if (x.shop_id.equals(o.shop_id) && day(x.create_time).equals(day(time))) n++;
        o.day_number = String.valueOf(n);
        o.order_no = day(time).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.US, "%04d", ++orderSeq);
        orders.put(o.order_no, o);
        return o;
    }

    /** One order line from a cart item: {id, num, price, specification_id, nature_name, remark, ...}. */
    Line makeLine(JsonObject item) {
        String pid = str(item, "id").isEmpty() ? str(item, "product_id") : str(item, "id");
        Product p = products.get(pid);
        if (p == null) throw new Fail("-5003", "商品不存在：" + pid);
        if ("0".equals(p.status)) throw new Fail("-5003", p.name + "已售罄");
        int n = (int) num(str(item, "num"));
        if (n < 1) throw new Fail("-5003", p.name + "的数量有误");
        Spec sp = spec(p, str(item, "specification_id"));
        Line l = new Line();
        l.detail_id = String.valueOf(++detailSeq);
        l.product_id = p.product_id;
        l.product_name = p.name;
        l.product_type = p.product_type;
        l.type_id = p.type_id;
        l.specification = p.specs.size() > 1 ? sp.name : "";
        l.specification_id = sp.id;
        l.price = money(num(str(item, "price").isEmpty() ? sp.price : str(item, "price")));
        l.num = n;
        l.natures_name = str(item, "nature_name");
        l.remark = str(item, "remark");
        l.img = productImg(p);
        l.combos_json = "";
        if ("3".equals(p.product_type)) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Combo c : p.combos) {
                Product child = products.get(c.child_product_id);
                Map<String, String> m = new LinkedHashMap<String, String>();
                m.put("id", String.valueOf(++comboSeq));
                m.put("detail_id", l.detail_id);
                m.put("product_id", p.product_id);
                m.put("child_product_id", child.product_id);
                m.put("child_product_name", child.name);
                m.put("child_product_image", productImg(child));
                m.put("child_product_type_id", child.type_id);
                m.put("child_specification_id", spec(child, c.child_specification_id).id);
                m.put("product_num", money(num(c.product_number)));
                list.add(m);
            }
            l.combos_json = gson.toJson(list);
        }
        return l;
    }

    static double amount(Order o) {
        double sum = 0;
        for (Line l : o.lines) sum += num(l.price) * l.num;
        return sum;
    }

    /** The order total after the member's discount, less the coupon when the total reaches its minimum. */
    double receivable(Order o) {
        double total = amount(o);
        Member m = members.get(o.mem_id);
        if (m != null) total = Math.round(total * num(m.discount) * 100) / 100.0;
        Coupon c = coupons.get(o.coupon_id);
        if (c != null && total >= num(c.min_amt)) total = Math.max(0, total - num(c.money));
        return total;
    }

    /** The payment is in: the order is done and no longer holds its table. */
    void settle(Order o, String payType, long time) {
        o.pay_amt = o.true_pay >= 0 ? o.true_pay : receivable(o);
        o.pay_status = "1";
        o.status = "3";
        o.pay_type = payType == null || payType.isEmpty() ? "Qrcode" : payType;
        o.pay_time = time;
        o.auth_pending = false;
        Coupon c = coupons.get(o.coupon_id);
        if (c != null) c.status = "1";
    }

    Call addCall(Table t, String content) {
        Call c = new Call();
        c.id = String.valueOf(++callSeq);
        c.shop_id = t.area.shop_id;
        c.table_id = t.id;
        c.content = content;
        c.request_time = now();
        calls.add(c);
        return c;
    }
}
