// Replacement of the app's backend server: the /vegetable/*.php endpoints, each answering from Data in the format the app's code parses.
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class Endpoints {

    interface Handler {
        Object handle(Map<String, String> p, String body) throws Exception;
    }

    // The radius of the plain nearby list: 5 km in miles, the widest the app's distance dialog offers.
    static final double NEAR_MILES = 3.10686;
    static final String NO_SELLERS = "0 results";

    final Map<String, Handler> routes = new HashMap<>();
    private final BackendServer server;
    private final Random random = new Random();

    Endpoints(BackendServer server) {
        this.server = server;
        // Buyer, login and profile
        routes.put("buyer/login_otp.php", (p, b) -> sendOtp(p, false));
        routes.put("buyer/login_already.php", (p, b) -> sendOtp(p, true));
        routes.put("buyer/login_otp1.php", this::checkOtp);
        routes.put("buyer/fcm_id_new.php", this::saveFcmId);
        routes.put("buyer/registering.php", this::register);
        routes.put("buyer/editbuy_profile.php", this::profile);
        routes.put("buyer/updatebuy_profile.php", this::updateProfile);
        routes.put("buyer/get_notification.php", this::notificationSetting);
        routes.put("buyer/update_notification.php", this::updateNotificationSetting);
        routes.put("places.php", this::places);
        // Sellers and products
        routes.put("buyer/get_seller_names.php", (p, b) -> near(p, NEAR_MILES));
        routes.put("buyer/get_seller_names_new.php", (p, b) -> near(p, number(p.get("distance"))));
        routes.put("buyer/search_myproduct_new.php", this::search);
        routes.put("buyer/QRcode_seller.php", this::qrSeller);
        routes.put("buyer/seller_productlist.php", this::productNames);
        routes.put("buyer/get_mysellerProduct.php", this::sellerProducts);
        // Orders
        routes.put("buyer/order_id.php", this::newOrder);
        routes.put("buyer/store.php", this::storeLines);
        routes.put("buyer/buyorder_count.php", this::orderCount);
        routes.put("buyer/order_dates.php", this::orderDates);
        routes.put("buyer/order_details.php", this::ordersOfDate);
        routes.put("buyer/buyer_request.php", this::orderLines);
        routes.put("buyer/order_cancel.php", this::cancelOrder);
        routes.put("buyer/cancel_update.php", this::restock);
        // Ratings, follows, feedback, favourites, notify-when-back
        routes.put("buyer/rate.php", this::rate);
        routes.put("buyer/get_rating.php", this::rating);
        routes.put("buyer/get_notification_status.php", this::followStatus);
        routes.put("buyer/update_notification_status.php", this::follow);
        routes.put("buyer/feedback_status.php", this::feedbackStatus);
        routes.put("buyer/feedback_new.php", this::feedback);
        routes.put("buyer/favourite_add.php", this::addFavourite);
        routes.put("buyer/favourite_del.php", (p, b) -> remove(data().favourites, id(p, "buyerid"), 0, p.get("product_code")));
        routes.put("buyer/check_fav_item.php", (p, b) ->
                new JSONObject().put("result", find(data().favourites, id(p, "buyerid"), 0, p.get("product_code")) != null ? 1 : 0));
        routes.put("buyer/check_item_notify.php", (p, b) -> new JSONObject().put("status",
                find(data().notifyRequests, id(p, "buyerid"), id(p, "sellerid"), p.get("product_code")) != null ? "on" : "off"));
        routes.put("buyer/notification_item_insert.php", this::addNotifyRequest);
        routes.put("buyer/notification_item_update.php", (p, b) ->
                remove(data().notifyRequests, id(p, "buyerid"), id(p, "sellerid"), p.get("product_code")));
    }

    private Data data() {
        return server.data();
    }

    // ---- Buyer, login and profile

    private Object sendOtp(Map<String, String> p, boolean alreadyRegistered) throws Exception {
        String phone = p.get("number");
        if (data().buyerByPhone(phone) == null) return "This mobile number is not registered";
        String otp = String.format("%06d", random.nextInt(1000000));
        data().otps.put(phone, otp);
        if (alreadyRegistered) data().alreadyRegisteredLogins.add(phone);
        else data().alreadyRegisteredLogins.remove(phone);
        return "success"; // the OTP goes by SMS (no gateway here: Data.otps holds it), never in the reply
    }

    // A refused OTP: the login after a registration shows this reply itself, so it is the plain
    // message; the login of an already registered buyer (login_already.php) reads "id" 0.
    private Object checkOtp(Map<String, String> p, String body) throws Exception {
        Data.Buyer buyer = data().buyerByPhone(p.get("number"));
        String otp = data().otps.get(p.get("number"));
        if (buyer == null || otp == null || !otp.equals(p.get("otp"))) {
            if (!data().alreadyRegisteredLogins.contains(p.get("number"))) return "Invalid OTP";
            return new JSONObject().put("id", 0).put("error", "Invalid OTP");
        }
        return new JSONObject().put("id", buyer.id);
    }

    private Object saveFcmId(Map<String, String> p, String body) throws Exception {
        Data.Buyer buyer = data().buyers.get(id(p, "buyerid"));
        if (buyer == null) return "failed";
        buyer.fcmId = p.get("fcmid");
        return "success";
    }

    private Object register(Map<String, String> p, String body) throws Exception {
        String phone = p.get("number");
        if (phone == null || !phone.matches("[0-9]{10}")) {
            return new JSONObject().put("result", "failed").put("message", "Invalid mobile number");
        }
        if (data().buyerByPhone(phone) != null) {
            return new JSONObject().put("result", "failed").put("message", "This mobile number is already registered");
        }
        Data.Buyer buyer = new Data.Buyer();
        buyer.id = Data.nextId(data().buyers);
        buyer.phone = phone;
        fill(buyer, p);
        buyer.image = image(p.get("image"));
        data().buyers.put(buyer.id, buyer);
        return new JSONObject().put("result", "success").put("message", "Registered successfully")
                .put("imgpath", buyerImage(buyer));
    }

    private Object profile(Map<String, String> p, String body) throws Exception {
        JSONArray reply = new JSONArray();
        Data.Buyer b = data().buyers.get(id(p, "buyerid"));
        if (b != null) {
            reply.put(new JSONObject().put("name", b.name).put("phone", b.phone).put("address", b.address)
                    .put("city", b.city).put("location", b.location).put("state", b.state).put("uimg", buyerImage(b)));
        }
        return reply;
    }

    private Object updateProfile(Map<String, String> p, String body) throws Exception {
        Data.Buyer buyer = data().buyers.get(id(p, "buyerid"));
        if (buyer == null) return "Invalid user";
        String phone = p.get("phone");
        if (phone == null || !phone.matches("[0-9]{10}")) return "Invalid mobile number";
        Data.Buyer owner = data().buyerByPhone(phone);
        if (owner != null && owner != buyer) return "This mobile number is already registered";
        buyer.phone = phone;
        fill(buyer, p);
        byte[] picture = image(p.get("profilepic"));
        if (picture != null) buyer.image = picture;
        return "success";
    }

    private Object notificationSetting(Map<String, String> p, String body) throws Exception {
        Data.Buyer buyer = data().buyers.get(id(p, "buyerid"));
        return new JSONObject().put("notification_status", buyer == null ? "off" : buyer.notification);
    }

    private Object updateNotificationSetting(Map<String, String> p, String body) throws Exception {
        Data.Buyer buyer = data().buyers.get(id(p, "buyerid"));
        String status = p.get("status");
        if (buyer == null || !("on".equals(status) || "off".equals(status))) {
            return new JSONObject().put("updatestatus", "failed");
        }
        buyer.notification = status;
        return new JSONObject().put("updatestatus", status);
    }

    private Object places(Map<String, String> p, String body) throws Exception {
        JSONArray reply = new JSONArray();
        for (Map.Entry<String, List<String>> e : data().localities.entrySet()) {
            if (e.getKey().equalsIgnoreCase(String.valueOf(p.get("district")).trim())) {
                for (String locality : e.getValue()) reply.put(new JSONObject().put("locality", locality));
            }
        }
        return reply;
    }

    // ---- Sellers and products

    // Open sellers within radius miles of the posted position, nearest first.
    private Object near(Map<String, String> p, double radius) throws Exception {
        final double lat = number(p.get("latitude"));
        final double lng = number(p.get("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng) || Double.isNaN(radius)) return NO_SELLERS;
        final Map<Data.Seller, Double> found = new LinkedHashMap<>();
        for (Data.Seller s : data().sellers.values()) {
            double d = miles(lat, lng, s.latitude, s.longitude);
            if (s.open && d <= radius) found.put(s, d);
        }
        List<Data.Seller> list = new ArrayList<>(found.keySet());
        Collections.sort(list, new Comparator<Data.Seller>() {
            public int compare(Data.Seller a, Data.Seller b) {
                return Double.compare(found.get(a), found.get(b));
            }
        });
        return sellers(list);
    }

    // Open sellers in the district (location) that have a product whose name holds the text
    // (product) at a unit price not above price; each filter only when it is posted.
    private Object search(Map<String, String> p, String body) throws Exception {
        String district = p.get("location");
        String name = p.get("product") == null ? null : p.get("product").trim().toLowerCase();
        double price = p.get("price") == null ? Double.NaN : number(p.get("price"));
        List<Data.Seller> list = new ArrayList<>();
        for (Data.Seller s : data().sellers.values()) {
            if (!s.open || (district != null && !s.city.equalsIgnoreCase(district.trim()))) continue;
            boolean match = name == null && Double.isNaN(price);
            for (Data.Product pr : data().products) {
                if (match) break;
                match = pr.sellerId == s.id
                        && (name == null || pr.name.toLowerCase().contains(name))
                        && (Double.isNaN(price) || number(pr.price.split("/")[0]) <= price);
            }
            if (match) list.add(s);
        }
        return sellers(list);
    }

    private Object qrSeller(Map<String, String> p, String body) throws Exception {
        Data.Seller s = data().sellers.get(id(p, "seller_id"));
        if (s == null) return new JSONArray();
        if (!s.open) return "Shop Close";
        return sellers(Collections.singletonList(s));
    }

    private Object sellers(List<Data.Seller> list) throws Exception {
        if (list.isEmpty()) return NO_SELLERS;
        JSONArray reply = new JSONArray();
        for (Data.Seller s : list) {
            reply.put(new JSONObject().put("name", s.name).put("rate", data().rate(s.id)).put("id", String.valueOf(s.id))
                    .put("uimg", server.placeholderUrl()).put("address", s.address).put("phone", s.phone)
                    .put("location", s.location).put("city", s.city).put("latitude", String.valueOf(s.latitude))
                    .put("longitude", String.valueOf(s.longitude)).put("storetime", s.storetime));
        }
        return reply;
    }

    // Every product name once, with its category as the app's tabs name it ("Fruit", "vegetable", "other").
    private Object productNames(Map<String, String> p, String body) throws Exception {
        Map<String, String> names = new LinkedHashMap<>();
        for (Data.Product pr : data().products) {
            if (!names.containsKey(pr.name)) names.put(pr.name, pr.category.equals("fruit") ? "Fruit" : pr.category);
        }
        JSONArray reply = new JSONArray();
        for (Map.Entry<String, String> e : names.entrySet()) {
            reply.put(new JSONObject().put("product", e.getKey()).put("category", e.getValue()));
        }
        return reply;
    }

    private Object sellerProducts(Map<String, String> p, String body) throws Exception {
        int seller = id(p, "seller_id");
        String category = String.valueOf(p.get("category")).toLowerCase();
        JSONArray reply = new JSONArray();
        for (Data.Product pr : data().products) {
            if (pr.sellerId == seller && category.startsWith(pr.category)) {
                reply.put(new JSONObject().put("code", pr.code).put("product", pr.name)
                        .put("images_path", server.placeholderUrl()).put("quantity", pr.stock)
                        .put("amount", pr.price).put("description", pr.description));
            }
        }
        return reply;
    }

    // ---- Orders

    private Object newOrder(Map<String, String> p, String body) throws Exception {
        int buyer = id(p, "buyer_id");
        int seller = id(p, "seller_id");
        if (!data().buyers.containsKey(buyer) || !data().sellers.containsKey(seller)) {
            return new JSONObject().put("error", "Unknown buyer or seller");
        }
        Data.Order o = new Data.Order();
        o.id = Data.nextId(data().orders);
        o.buyerId = buyer;
        o.sellerId = seller;
        o.date = p.get("date");
        o.time = p.get("time");
        o.total = Double.isNaN(number(p.get("total"))) ? 0 : number(p.get("total"));
        o.status = "Pending";
        data().orders.put(o.id, o);
        return new JSONObject().put("order_id", o.id);
    }

    // The lines of new orders; each takes its quantity off the seller's stock.
    private Object storeLines(Map<String, String> p, String body) throws Exception {
        JSONArray products = new JSONObject(body).getJSONArray("products");
        int stored = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONObject item = products.getJSONObject(i);
            Data.Order o = data().orders.get(toInt(item.optString("order_id")));
            if (o == null) continue;
            Data.Line l = new Data.Line();
            l.code = item.optString("code");
            l.product = item.optString("product");
            l.quantity = item.optString("quantity");
            l.unit = item.optString("weight");
            l.price = item.optDouble("price", 0);
            o.lines.add(l);
            changeStock(o.sellerId, l.code, l.quantity, l.unit, -1);
            stored++;
        }
        return new JSONObject().put("result", "success").put("stored", stored);
    }

    private Object orderCount(Map<String, String> p, String body) throws Exception {
        return String.valueOf(ordersOf(id(p, "buyerid"), null).size());
    }

    private Object orderDates(Map<String, String> p, String body) throws Exception {
        List<String> dates = new ArrayList<>();
        for (Data.Order o : ordersOf(id(p, "buyerid"), null)) {
            if (!dates.contains(o.date)) dates.add(o.date);
        }
        if (dates.isEmpty()) return "false";
        JSONArray reply = new JSONArray();
        for (String date : dates) reply.put(new JSONObject().put("date", date));
        return reply;
    }

    private Object ordersOfDate(Map<String, String> p, String body) throws Exception {
        JSONArray reply = new JSONArray();
        for (Data.Order o : ordersOf(id(p, "buyerid"), p.get("orderdate"))) {
            Data.Seller s = data().sellers.get(o.sellerId);
            reply.put(new JSONObject().put("seller_id", s.id).put("name", s.name).put("phone", s.phone)
                    .put("uimg", server.placeholderUrl()).put("date", o.date).put("time", o.time).put("total", o.total)
                    .put("status", o.status).put("order_id", o.id).put("latitude", s.latitude).put("longitude", s.longitude));
        }
        return reply;
    }

    private Object orderLines(Map<String, String> p, String body) throws Exception {
        JSONArray reply = new JSONArray();
        Data.Order o = data().orders.get(id(p, "orderid"));
        if (o != null && o.buyerId == id(p, "buyerid")) {
            for (Data.Line l : o.lines) {
                reply.put(new JSONObject().put("code", l.code).put("product", l.product)
                        .put("quantity", quantityOf(l)).put("price", l.price));
            }
        }
        return reply;
    }

    // Weight lines in kilograms with a decimal point (450 gm as 0.45), counted lines as stored.
    private static String quantityOf(Data.Line l) {
        if (l.unit.equalsIgnoreCase("gm")) return String.valueOf(number(l.quantity) / 1000);
        if (l.unit.equalsIgnoreCase("kg")) return String.valueOf(number(l.quantity));
        return l.quantity;
    }

    private Object cancelOrder(Map<String, String> p, String body) throws Exception {
        Data.Order o = data().orders.get(id(p, "orderid"));
        if (o == null || o.buyerId != id(p, "buyerid")) return "Order not found";
        if (!o.status.equals("Pending")) return "This order is " + o.status + " and can no longer be cancelled";
        o.status = "Cancelled";
        return "Message Sent Succesfully";
    }

    // The lines of a cancelled order go back into the seller's stock.
    private Object restock(Map<String, String> p, String body) throws Exception {
        JSONArray products = new JSONObject(body).getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject item = products.getJSONObject(i);
            changeStock(toInt(item.optString("seller_id")), item.optString("code"),
                    item.optString("quantity"), item.optString("weight"), 1);
        }
        return new JSONObject().put("result", "success").put("updated", products.length());
    }

    // The buyer's orders, newest first, of one date or of all dates (date null).
    private List<Data.Order> ordersOf(int buyer, String date) {
        List<Data.Order> list = new ArrayList<>();
        for (Data.Order o : data().orders.values()) {
            if (o.buyerId == buyer && (date == null || o.date.equals(date))) list.add(0, o);
        }
        return list;
    }

    // Adds sign * quantity (in unit) to the stock text "<amount> <unit>" of the product, kg and gm converted.
    private void changeStock(int seller, String code, String quantity, String unit, int sign) {
        Data.Product pr = data().product(seller, code);
        double q = number(quantity);
        if (pr == null || Double.isNaN(q)) return;
        String[] stock = pr.stock.split(" ");
        if (unit.equalsIgnoreCase("gm") && stock[1].equalsIgnoreCase("kg")) q = q / 1000;
        if (unit.equalsIgnoreCase("kg") && stock[1].equalsIgnoreCase("gm")) q = q * 1000;
        double left = Math.max(0, number(stock[0]) + sign * q);
        left = Math.round(left * 1000) / 1000.0;
        pr.stock = (left == Math.floor(left) ? String.valueOf((long) left) : String.valueOf(left)) + " " + stock[1];
    }

    // ---- Ratings, follows, feedback, favourites, notify-when-back

    private Object rate(Map<String, String> p, String body) throws Exception {
        int seller = id(p, "seller_id");
        int buyer = id(p, "buyer_id");
        double stars = number(p.get("rate"));
        if (!data().sellers.containsKey(seller) || !data().buyers.containsKey(buyer) || Double.isNaN(stars)) return "failed";
        data().ratings.put(seller + "/" + buyer, (float) stars);
        return "success";
    }

    private Object rating(Map<String, String> p, String body) throws Exception {
        Float stars = data().ratings.get(id(p, "seller_id") + "/" + id(p, "buyer_id"));
        JSONArray reply = new JSONArray();
        if (stars != null) reply.put(new JSONObject().put("rate", String.valueOf(stars)));
        return reply;
    }

    private Object followStatus(Map<String, String> p, String body) throws Exception {
        String status = data().follows.get(id(p, "buyerid") + "/" + id(p, "sellerid"));
        return new JSONObject().put("getstatus", status == null ? "off" : status);
    }

    private Object follow(Map<String, String> p, String body) throws Exception {
        int buyer = id(p, "buyerid");
        int seller = id(p, "sellerid");
        String status = p.get("status");
        if (!data().buyers.containsKey(buyer) || !data().sellers.containsKey(seller)
                || !("on".equals(status) || "off".equals(status))) {
            return new JSONObject().put("updatestatus", "failed");
        }
        data().follows.put(buyer + "/" + seller, status);
        return new JSONObject().put("updatestatus", status);
    }

    // A buyer may report a seller it bought from (an order not cancelled).
    private Object feedbackStatus(Map<String, String> p, String body) throws Exception {
        int seller = id(p, "sellerid");
        for (Data.Order o : ordersOf(id(p, "buyerid"), null)) {
            if (o.sellerId == seller && !o.status.equals("Cancelled")) return new JSONObject().put("result", "exist");
        }
        return new JSONObject().put("result", "not exist");
    }

    private Object feedback(Map<String, String> p, String body) throws Exception {
        Data.Feedback f = new Data.Feedback();
        f.buyerId = id(p, "buyerid");
        f.sellerId = id(p, "sellerid");
        f.feedback = p.get("feedback");
        f.reason = p.get("reason");
        if (!data().buyers.containsKey(f.buyerId) || !data().sellers.containsKey(f.sellerId) || f.feedback == null) {
            return new JSONObject().put("result", "failed");
        }
        data().feedback.add(f);
        return new JSONObject().put("result", "success");
    }

    private Object addFavourite(Map<String, String> p, String body) throws Exception {
        return addWish(data().favourites, p, 0);
    }

    private Object addNotifyRequest(Map<String, String> p, String body) throws Exception {
        return addWish(data().notifyRequests, p, id(p, "sellerid"));
    }

    private Object addWish(List<Data.Wish> list, Map<String, String> p, int seller) {
        int buyer = id(p, "buyerid");
        String code = p.get("product_code");
        if (!data().buyers.containsKey(buyer) || code == null) return "failed";
        if (find(list, buyer, seller, code) == null) {
            Data.Wish w = new Data.Wish();
            w.buyerId = buyer;
            w.sellerId = seller;
            w.code = code;
            w.name = p.get("product_name");
            w.category = p.get("category");
            list.add(w);
        }
        return "success";
    }

    private static Data.Wish find(List<Data.Wish> list, int buyer, int seller, String code) {
        for (Data.Wish w : list) {
            if (w.buyerId == buyer && w.sellerId == seller && w.code.equals(code)) return w;
        }
        return null;
    }

    private static Object remove(List<Data.Wish> list, int buyer, int seller, String code) {
        Data.Wish w = find(list, buyer, seller, code);
        if (w == null) return "failed";
        list.remove(w);
        return "success";
    }

    // ---- Helpers

    private static void fill(Data.Buyer buyer, Map<String, String> p) {
        buyer.name = p.get("name");
        buyer.address = p.get("address");
        buyer.location = p.get("location");
        buyer.state = p.get("state");
        buyer.city = p.get("city");
    }

    private String buyerImage(Data.Buyer b) {
        return b.image == null ? server.placeholderUrl() : server.baseUrl() + "/vegetable/buyer/images/" + b.id + ".jpg";
    }

    // A Base64 picture as the app sends it (JPEG, with line breaks), or null when there is none.
    private static byte[] image(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return null;
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int id(Map<String, String> p, String key) {
        return toInt(p.get(key));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    // Great-circle distance in miles.
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
