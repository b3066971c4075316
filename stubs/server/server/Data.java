// Replacement of the app's backend server: its data (sellers, products, localities, buyers, orders, and each buyer's ratings, follows, feedback, favourites and notify requests), loaded from seed.txt.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Data {

    public static class Seller {
        public int id;
        public String name, phone, address, location, city, storetime;
        public double latitude, longitude;
        public boolean open;
    }

    public static class Product {
        public int sellerId;
        public String code, name, category, price, stock, description;
    }

    public static class Buyer {
        public int id;
        public String name, phone, address, location, city, state, fcmId;
        public byte[] image;
        public String notification = "on";
    }

    public static class Line {
        public String code, product, quantity, unit;
        public double price;
    }

    public static class Order {
        public int id, buyerId, sellerId;
        public String date, time, status;
        public double total;
        public final List<Line> lines = new ArrayList<>();
    }

    // A favourite (sellerId 0) or a request to be told when a product is back.
    public static class Wish {
        public int buyerId, sellerId;
        public String code, name, category;
    }

    public static class Feedback {
        public int buyerId, sellerId;
        public String feedback, reason;
    }

    public final Map<Integer, Seller> sellers = new LinkedHashMap<>();
    public final List<Product> products = new ArrayList<>();
    public final Map<String, List<String>> localities = new LinkedHashMap<>();
    public final Map<Integer, Buyer> buyers = new LinkedHashMap<>();
    public final Map<String, String> otps = new HashMap<>();          // phone -> last OTP given
    public final Set<String> alreadyRegisteredLogins = new HashSet<>(); // phones whose last OTP came from login_already.php
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final Map<String, Float> ratings = new HashMap<>();        // "seller/buyer" -> stars
    public final Map<String, String> follows = new HashMap<>();       // "buyer/seller" -> "on"/"off"
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Wish> favourites = new ArrayList<>();
    public final List<Wish> notifyRequests = new ArrayList<>();
    public final Set<String> down = new HashSet<>();                  // endpoints (e.g. "buyer/store.php") that fail with 500

    static Data load(File seed) throws IOException {
        Data data = new Data();
        for (String row : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (row.trim().isEmpty() || row.startsWith("#")) continue;
            String[] f = row.split("\\|", -1);
            switch (f[0]) {
                case "seller": {
                    Seller s = new Seller();
                    s.id = Integer.parseInt(f[1]);
                    s.name = f[2]; s.phone = f[3]; s.address = f[4]; s.location = f[5]; s.city = f[6];
                    s.latitude = Double.parseDouble(f[7]); s.longitude = Double.parseDouble(f[8]);
                    s.storetime = f[9]; s.open = f[10].equals("open");
                    data.sellers.put(s.id, s);
                    break;
                }
                case "product": {
                    Product p = new Product();
                    p.sellerId = Integer.parseInt(f[1]);
                    p.code = f[2]; p.name = f[3]; p.category = f[4]; p.price = f[5]; p.stock = f[6]; p.description = f[7];
                    data.products.add(p);
                    break;
                }
                case "locality":
                    List<String> list = data.localities.get(f[1]);
                    if (list == null) data.localities.put(f[1], list = new ArrayList<>());
                    list.add(f[2]);
                    break;
                case "buyer": {
                    Buyer b = new Buyer();
                    b.id = Integer.parseInt(f[1]);
                    b.name = f[2]; b.phone = f[3]; b.address = f[4]; b.location = f[5]; b.city = f[6]; b.state = f[7];
                    data.buyers.put(b.id, b);
                    break;
                }
                case "order": {
                    Order o = new Order();
                    o.id = Integer.parseInt(f[1]);
                    o.buyerId = Integer.parseInt(f[2]); o.sellerId = Integer.parseInt(f[3]);
                    o.date = f[4]; o.time = f[5]; o.status = f[6];
                    data.orders.put(o.id, o);
                    break;
                }
                case "line": {
                    Order o = data.orders.get(Integer.parseInt(f[1]));
                    Line l = new Line();
                    l.code = f[2]; l.product = f[3]; l.quantity = f[4]; l.unit = f[5]; l.price = Double.parseDouble(f[6]);
                    o.lines.add(l);
                    o.total += l.price;
                    break;
                }
                case "rating":
                    data.ratings.put(f[1] + "/" + f[2], Float.parseFloat(f[3]));
                    break;
                default:
                    throw new IOException("Unknown seed record: " + row);
            }
        }
        return data;
    }

    public Buyer buyerByPhone(String phone) {
        for (Buyer b : buyers.values()) if (b.phone.equals(phone)) return b;
        return null;
    }

    public Product product(int sellerId, String code) {
        for (Product p : products) if (p.sellerId == sellerId && p.code.equals(code)) return p;
        return null;
    }

    // The mean of the buyers' ratings of a seller, "null" when nobody rated it.
    public String rate(int sellerId) {
        float sum = 0;
        int n = 0;
        for (Map.Entry<String, Float> e : ratings.entrySet()) {
            if (e.getKey().startsWith(sellerId + "/")) { sum += e.getValue(); n++; }
        }
        return n == 0 ? "null" : String.valueOf(Math.round(sum / n * 10) / 10.0);
    }

    static int nextId(Map<Integer, ?> map) {
        int max = 0;
        for (int id : map.keySet()) max = Math.max(max, id);
        return max + 1;
    }
}
