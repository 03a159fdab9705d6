// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Loads stubs/backend/seed.json into a {@link Store}: schools, starting balance, slides, delivery
 * options, pay types, brand stores with their owner accounts and goods, and the seed images
 * (small solid-colour PNGs made here and served under /uploads/). Image paths in the seed that
 * start with "uploads/" become absolute URLs of this server.
 */
final class Seed {

    static final String PATH = "stubs/backend/seed.json";

    private Seed() {
    }

    /** Finds the seed under user.dir (the project directory), else above this class's location. */
    static Path locate() {
        List<Path> tried = new ArrayList<>();
        tried.add(Paths.get(System.getProperty("user.dir"), PATH));
        try {
            Path p = Paths.get(Seed.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) tried.add(p.resolve(PATH));
        } catch (Exception ignored) {
            // no code source: only user.dir is tried
        }
        for (Path p : tried) if (Files.isRegularFile(p)) return p;
        throw new IllegalStateException("backend seed not found, tried " + tried);
    }

    static void load(Store store, String baseUrl) {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(locate(), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            byte[] png = solidPng(e.getValue().getAsString());
            store.putUpload(e.getKey(), new Request.FilePart(e.getKey(), "image/png", png));
        }
        store.startMoney = new BigDecimal(seed.get("usermoney").getAsString());
        for (JsonElement el : seed.getAsJsonArray("schools")) {
            JsonObject s = el.getAsJsonObject();
            store.putSchool(s.get("schoolid").getAsInt(), s.get("schoolname").getAsString(),
                    s.get("lat").getAsDouble(), s.get("lon").getAsDouble(), url(baseUrl, str(s, "logo")));
        }
        JsonObject slides = seed.getAsJsonObject("slides");
        for (JsonElement el : slides.getAsJsonArray("home")) store.homeSlides.add(url(baseUrl, el.getAsString()));
        for (JsonElement el : slides.getAsJsonArray("shop")) store.shopSlides.add(url(baseUrl, el.getAsString()));
        for (JsonElement el : seed.getAsJsonArray("kuaidi")) store.kuaidi.add(strings(el.getAsJsonObject(), baseUrl));
        for (JsonElement el : seed.getAsJsonArray("paytype")) store.paytypes.add(strings(el.getAsJsonObject(), baseUrl));

        long now = System.currentTimeMillis();
        int age = 0;  // goods are spread over the past hours, the first listed the oldest
        JsonArray shops = seed.getAsJsonArray("stores");
        int count = 0;
        for (JsonElement el : shops) count += el.getAsJsonObject().getAsJsonArray("goods").size();
        for (JsonElement el : shops) {
            JsonObject s = el.getAsJsonObject();
            JsonObject o = s.getAsJsonObject("owner");
            Store.User owner = store.createUser(o.get("username").getAsString(), o.get("password").getAsString());
            owner.nickname = str(o, "nickname");
            owner.gender = str(o, "gender");
            owner.userpic = url(baseUrl, str(s, "storepic"));
            owner.myschoolid = o.has("schoolid") ? o.get("schoolid").getAsInt() : 0;
            owner.myschoolname = store.schoolName(owner.myschoolid);
            owner.iscompleted = 1;
            owner.groupname = "商家";
            Store.Shop shop = new Store.Shop(s.get("storeid").getAsInt(), str(s, "storename"),
                    url(baseUrl, str(s, "storepic")), str(s, "notice"), owner.id);
            store.shops.put(shop.storeid, shop);
            for (JsonElement g : s.getAsJsonArray("goods")) {
                JsonObject go = g.getAsJsonObject();
                List<String> pics = new ArrayList<>();
                if (go.has("morepic")) for (JsonElement u : go.getAsJsonArray("morepic")) pics.add(url(baseUrl, u.getAsString()));
                Map<String, String> fields = new LinkedHashMap<>();
                for (String k : new String[]{"title", "smalltext", "intro", "price", "tprice", "freight", "titlepic"}) {
                    fields.put(k, k.equals("titlepic") ? url(baseUrl, str(go, k)) : str(go, k));
                }
                long time = now - (long) (count - age++) * 3_600_000L;
                Store.Post p = store.addPost(go.get("classid").getAsInt(), owner, shop.storeid, time, fields, pics);
                p.pmaxnum = go.get("pmaxnum").getAsInt();
                p.psalenum = go.has("psalenum") ? go.get("psalenum").getAsInt() : 0;
            }
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> strings(JsonObject o, String baseUrl) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), url(baseUrl, e.getValue().getAsString()));
        return m;
    }

    /** "uploads/x.png" -> baseUrl + "uploads/x.png"; anything else unchanged. */
    private static String url(String baseUrl, String path) {
        return path.startsWith("uploads/") ? baseUrl + path : path;
    }

    // ------------------------------------------------------------------ PNG

    /** A 48x48 PNG of one colour given as "#rrggbb". */
    static byte[] solidPng(String colour) {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;                                  // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
