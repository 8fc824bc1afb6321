/*
 * LibraryServer: a stand-in for the app's server, which can't be had. A small working HTTP server
 * (plain JDK) that holds users, sessions, books, loans, news, transactions, donations and quotes in
 * memory and answers every endpoint the app calls (/api/wl/..., /api/sso/...) from that data and
 * the request. It also serves what its answers point at: generated PNG covers and pictures, the
 * uploaded profile photos, and the books as small HTML files (/files/book-<id>.html).
 * Every /api/wl/ endpoint except executeLogin and executeLoginGoogle needs the KEY header of a
 * live session, else HTTP 401 {"code":401,"msg":..}. Other answers are HTTP 200 with a JSON "code".
 * Tests: LibraryServer.start(0), then url(); alone: java stubs/server/LibraryServer.java 8080
 * Demo users: reader / reader123 (three loans, book 101 has a file), newbie / newbie123 (none).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class LibraryServer {

    /** A member. password null: signs in only through Google or SSO. */
    public static class User {
        public String id, username, password, email, nama, nim, gender, phone, prodi, fcmToken;
        /** Uploaded photo (null: a generated picture is served), its content type and version. */
        public byte[] photo;
        public String photoType;
        public int photoVersion;
        /** Ids of the books this user opened in the reader. */
        public final Set<String> read = new LinkedHashSet<>();
    }

    /** A book; filename null: the book has no file to keep offline. */
    public static class Book {
        public String id, judul, penulis, penerbit, tahun, isbn, kategori, sinopsis, filename;
        public int qty;
        public String[] pages;
    }

    /** A loan (id_pinjam = id); live while today is not after until. */
    public static class Loan {
        public String id, userId, bookId;
        public LocalDate from, until;
    }

    public static class News {
        public String id, title, tgl, nama, content;
    }

    /** A donation order; sts "0" pending, "1" paid, "2" success, "9" cancelled. */
    public static class Transaction {
        public String id, userId, sts, jenis, tgl, donationId;
        public int total, diskon, kodeUnik;
    }

    public static class Donation {
        public String id, judul, deskripsi;
        public int target;
    }

    public static class Quote {
        public String id, userId, bookId, text;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Session token (the KEY header) to user id. */
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Book> books = new LinkedHashMap<>();
    public final Map<String, Loan> loans = new LinkedHashMap<>();
    public final List<News> news = new ArrayList<>();
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<Donation> donations = new ArrayList<>();
    public final List<Quote> quotes = new ArrayList<>();
    /** SSO: states handed out by start, one-time codes (to user id) handed out by authorize. */
    public final Set<String> ssoStates = new LinkedHashSet<>();
    public final Map<String, String> ssoCodes = new HashMap<>();
    /** The user that the demo SSO provider signs in. */
    public String ssoUserId = "3";
    /** The "setting" of every login answer; its app_code is the one SSO knows. */
    public final Map<String, Object> setting = map("max_content", "3", "max_day", "7",
            "allow_screenshot", false, "donation", false, "transaction", true, "sso", true,
            "google", true, "app_code", "KBK8525", "login_label", "Username",
            "logos", map("head", "-", "splash", "-"));

    private HttpServer http;
    private ExecutorService pool;
    private int counter = 1000;

    public LibraryServer() {
        seed();
    }

    public static LibraryServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        LibraryServer s = new LibraryServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        LibraryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Library stand-in server at " + s.url());
        System.out.println("Demo users: reader / reader123 (loans), newbie / newbie123 (none); SSO signs in 'sso'");
    }

    // ---- demo data ----

    private void seed() {
        user("1", "reader", "reader123", "reader@demo.invalid", "Rina Reader", "2024001", "Informatika", "P");
        user("2", "newbie", "newbie123", "newbie@demo.invalid", "Nanda Newbie", "2024002", "Sastra Indonesia", "L");
        user("3", "sso", null, "sso@demo.invalid", "Sari Sso", "2024003", "Sejarah", "P");
        book("101", "Pengantar Algoritma", "Budi Santoso", "Penerbit Nusantara", "2019", "Teknologi", 3,
                "book-101.html", "langkah-langkah menyelesaikan masalah");
        book("102", "Jejak Rempah Kepulauan", "Dewi Anggraini", "Pustaka Timur", "2017", "Sejarah", 2,
                null, "perdagangan rempah di masa lalu");
        book("103", "Dasar Pemrograman Java", "Andi Wijaya", "Penerbit Nusantara", "2021", "Teknologi", 4,
                null, "kelas, objek dan metode");
        book("104", "Cerita Rakyat Sumatra", "Siti Rahma", "Balai Cerita", "2015", "Sastra", 2,
                null, "legenda dari tanah Melayu");
        book("105", "Ekonomi Kreatif Desa", "Rudi Hartono", "Pustaka Timur", "2020", "Ekonomi", 1,
                null, "usaha kecil yang tumbuh bersama");
        book("106", "Puisi Senja", "Lina Marlina", "Balai Cerita", "2018", "Sastra", 2,
                null, "rindu, hujan dan senja");
        loan("501", "1", "101", 2);
        loan("502", "1", "102", 1);
        loan("503", "1", "103", 0);
        users.get("1").read.add("101");
        users.get("1").read.add("104");
        users.get("3").read.add("106");
        news("1", "Perpustakaan Digital Hadir", "2025-03-01", "Admin Perpustakaan",
                "Kini buku dapat dipinjam dan dibaca langsung dari ponsel.");
        news("2", "Jam Layanan Ramadan", "2025-02-20", "Admin Perpustakaan",
                "Selama Ramadan layanan dibuka pukul 08.00 sampai 15.00.");
        news("3", "Lomba Resensi Buku", "2025-02-10", "Humas",
                "Kirim resensi buku favoritmu dan menangkan hadiah menarik.");
        news("4", "Koleksi Baru Bulan Ini", "2025-01-28", "Humas",
                "Enam judul baru tentang teknologi, sejarah dan sastra telah tersedia.");
        news("5", "Pemeliharaan Sistem", "2025-01-15", "Tim TI",
                "Layanan sempat berhenti sebentar untuk pemeliharaan rutin.");
        donation("1", "Buku untuk Sekolah Desa", "Donasi buku bacaan untuk sekolah di desa.", 5000000);
        donation("2", "Pojok Baca Anak", "Membangun pojok baca di taman kota.", 2000000);
        transaction("1", "1", "0", "DONASI_BELI", "2025-03-02", "1", 150000, 0, 123);
        transaction("2", "1", "1", "DONASI_POIN", "2025-02-18", "2", 50000, 5000, 45);
        transaction("3", "1", "2", "DONASI_BELI", "2025-02-01", "1", 250000, 25000, 310);
        transaction("4", "1", "9", "DONASI_POIN", "2025-01-20", "2", 75000, 0, 77);
        transaction("5", "3", "2", "DONASI_BELI", "2025-01-10", "2", 100000, 0, 12);
        quote("1", "1", "101", "Masalah besar selesai dengan langkah-langkah kecil.");
        quote("2", "1", "104", "Setiap legenda menyimpan pesan untuk anak cucu.");
    }

    private void user(String id, String username, String password, String email, String nama, String nim,
            String prodi, String gender) {
        User u = new User();
        u.id = id;
        u.username = username;
        u.password = password;
        u.email = email;
        u.nama = nama;
        u.nim = nim;
        u.prodi = prodi;
        u.gender = gender;
        u.phone = "08123400" + nim.substring(4);
        users.put(id, u);
    }

    private void book(String id, String judul, String penulis, String penerbit, String tahun, String kategori,
            int qty, String filename, String topic) {
        Book b = new Book();
        b.id = id;
        b.judul = judul;
        b.penulis = penulis;
        b.penerbit = penerbit;
        b.tahun = tahun;
        b.kategori = kategori;
        b.qty = qty;
        b.filename = filename;
        b.isbn = "978-602-" + tahun + "-" + id;
        b.sinopsis = judul + " karya " + penulis + " membahas " + topic + ".";
        b.pages = new String[] {
                "Bab pertama " + judul + " membuka kisah tentang " + topic + ".",
                "Di bab kedua, " + penulis + " menjelaskan " + topic + " dengan contoh sehari-hari.",
                "Penutup: membaca adalah jendela dunia, dan " + topic + " tetap layak dipelajari."};
        books.put(id, b);
    }

    private void loan(String id, String userId, String bookId, int daysAgo) {
        Loan l = new Loan();
        l.id = id;
        l.userId = userId;
        l.bookId = bookId;
        l.from = LocalDate.now().minusDays(daysAgo);
        l.until = l.from.plusDays(Integer.parseInt((String) setting.get("max_day")));
        loans.put(id, l);
    }

    private void news(String id, String title, String tgl, String nama, String content) {
        News n = new News();
        n.id = id;
        n.title = title;
        n.tgl = tgl;
        n.nama = nama;
        n.content = content;
        news.add(n);
    }

    private void donation(String id, String judul, String deskripsi, int target) {
        Donation d = new Donation();
        d.id = id;
        d.judul = judul;
        d.deskripsi = deskripsi;
        d.target = target;
        donations.add(d);
    }

    private void transaction(String id, String userId, String sts, String jenis, String tgl, String donationId,
            int total, int diskon, int kodeUnik) {
        Transaction t = new Transaction();
        t.id = id;
        t.userId = userId;
        t.sts = sts;
        t.jenis = jenis;
        t.tgl = tgl;
        t.donationId = donationId;
        t.total = total;
        t.diskon = diskon;
        t.kodeUnik = kodeUnik;
        transactions.add(t);
    }

    private void quote(String id, String userId, String bookId, String text) {
        Quote q = new Quote();
        q.id = id;
        q.userId = userId;
        q.bookId = bookId;
        q.text = text;
        quotes.add(q);
    }

    // ---- HTTP ----

    /** One request: path, parameters (query, form or multipart), the server's base url, the KEY. */
    static final class Req {
        String method, path, base, key;
        final Map<String, String> p = new HashMap<>();

        String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer other than a JSON 200: a status, a type and bytes, or a redirect. */
    static final class Reply {
        final int status;
        final String type, location;
        final byte[] body;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = host == null ? url() : "http://" + host;
            r.key = ex.getRequestHeaders().getFirst("KEY");
            form(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r.p);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Object out;
            synchronized (this) {
                out = route(r);
            }
            Reply reply = out instanceof Reply ? (Reply) out : json(200, out);
            if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
            if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.body == null) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length);
                ex.getResponseBody().write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = json(map("code", 500, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("/img/")) return image(path.substring(5));
        if (path.startsWith("/files/")) return bookFile(path.substring(7));
        if (path.startsWith("/api/sso/")) return sso(r, path.substring(9));
        if (!path.startsWith("/api/wl/")) return json(404, map("code", 404, "msg", "Tidak ditemukan: " + path));
        String e = path.substring(8);
        if (e.equals("executeLogin")) return login(r);
        if (e.equals("executeLoginGoogle")) return loginGoogle(r);
        String uid = r.key == null ? null : sessions.get(r.key);
        User u = uid == null ? null : users.get(uid);
        if (u == null) return json(401, map("code", 401, "msg", "Sesi berakhir, silakan masuk kembali"));
        if (e.startsWith("kontenLokal/read/request/")) return readRequest(r, u, e.substring(25));
        if (e.startsWith("kontenLokal/download/request/")) return downloadRequest(r, u, e.substring(29));
        switch (e) {
            case "executeLogout":
                sessions.remove(r.key);
                return map("code", 200, "msg", "Berhasil keluar");
            case "userProfile": return profile(r, u);
            case "totalBookRead": return map("code", 200, "total", u.read.size());
            case "updatePhotoProfile": return updatePhoto(r, u);
            case "deleteUsers": return deleteUser(u);
            case "generateQR":
                return map("code", 200, "qr", "ANGGOTA:" + u.nim + ":" + UUID.randomUUID().toString().substring(0, 8));
            case "donasiBeranda": return donationsAnswer(r);
            case "initialData": return initialData(r);
            case "generateProdi": return prodi(r);
            case "news": return newsAnswer(r);
            case "storeUserKonten": return shelf(r, u);
            case "checkPinjam":
                return liveLoan(u, r.get("id_konten")) != null ? map("code", 200, "msg", "Buku sedang dipinjam")
                        : map("code", 404, "msg", "Buku ini tidak sedang Anda pinjam");
            case "returnPinjam": return returnLoan(r, u);
            case "searching": return search(r);
            case "searchingKalimat": return searchText(r);
            case "detailKonten": return detail(r, u);
            case "transactionList": return transactionsAnswer(r, u);
            case "updateFcmToken":
                if (r.get("token").isEmpty()) return map("code", 400, "msg", "Token kosong");
                u.fcmToken = r.get("token");
                return map("code", 200, "msg", "Token disimpan");
            case "userQuotes": return quotesAnswer(r, u);
            default: return json(404, map("code", 404, "msg", "Tidak ditemukan: " + e));
        }
    }

    // ---- session ----

    private Object login(Req r) {
        for (User u : users.values()) {
            if (u.username.equals(r.get("username")) && u.password != null && u.password.equals(r.get("password"))) {
                return loginAnswer(r, u);
            }
        }
        return map("code", 400, "msg", "Username atau password salah");
    }

    /** Signs in the user with that email, creating it on its first sign-in. */
    private Object loginGoogle(Req r) {
        String email = r.get("email");
        if (email.isEmpty()) return map("code", 400, "msg", "Akun Google tidak valid");
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) return loginAnswer(r, u);
        }
        String id = String.valueOf(++counter);
        user(id, email, null, email, r.get("name").isEmpty() ? email : r.get("name"), "G" + id, "-", "-");
        return loginAnswer(r, users.get(id));
    }

    /** Opens a session for the user: the login answer of executeLogin, Google and SSO exchange. */
    private Map<String, Object> loginAnswer(Req r, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return map("code", 200, "msg", "OK",
                "data", map("id", u.id, "username", u.username, "key", token, "level", "1", "nama", u.nama,
                        "nim", u.nim, "foto", photoUrl(r, u)),
                "setting", setting);
    }

    private Object sso(Req r, String e) {
        String appCode = (String) setting.get("app_code");
        if (e.startsWith("clients/") && e.endsWith("/authentication")) {
            String kode = URLDecoder.decode(e.substring(8, e.length() - 15), StandardCharsets.UTF_8);
            if (!kode.equals(appCode)) return map("code", 404, "msg", "Klien SSO tidak dikenal");
            return map("code", 200, "data", map("authentication",
                    map("kode", kode, "enabled", true, "provider", "Demo SSO")));
        }
        switch (e) {
            case "start":
                if (!r.get("kode").equals(appCode)) return map("code", 404, "msg", "Klien SSO tidak dikenal");
                String state = UUID.randomUUID().toString();
                ssoStates.add(state);
                return map("code", 200, "data", map("auth_url", r.base + "/api/sso/authorize?state=" + state,
                        "state", state));
            case "authorize":
                if (!ssoStates.remove(r.get("state"))) return map("code", 400, "msg", "Sesi SSO tidak valid");
                String code = UUID.randomUUID().toString().replace("-", "");
                ssoCodes.put(code, ssoUserId);
                return new Reply(302, null, null, "kbk8525ac1://sso?code=" + code);
            case "exchange":
                String uid = ssoCodes.remove(r.get("code"));
                if (uid == null || !users.containsKey(uid)) return map("code", 400, "msg", "Kode SSO tidak valid");
                return loginAnswer(r, users.get(uid));
            case "logout":
                return map("code", 200, "msg", "Keluar dari SSO");
            default:
                return json(404, map("code", 404, "msg", "Tidak ditemukan: " + e));
        }
    }

    // ---- profile ----

    private Object profile(Req r, User u) {
        int donated = 0, quoteCount = 0;
        for (Transaction t : transactions) {
            if (t.userId.equals(u.id) && t.sts.equals("2")) donated += grandTotal(t);
        }
        for (Quote q : quotes) {
            if (q.userId.equals(u.id)) quoteCount++;
        }
        return map("code", 200,
                "data", map("id", u.id, "username", u.username, "email", u.email, "nama", u.nama, "nim", u.nim,
                        "gender", u.gender, "no_telepon", u.phone, "foto", photoUrl(r, u)),
                "prodi", u.prodi, "books_read", u.read.size(), "books_quote", quoteCount, "total_donasi", donated);
    }

    private Object updatePhoto(Req r, User u) {
        String photo = r.p.get("photo");
        if (photo == null || photo.isEmpty()) return map("code", 400, "msg", "Foto wajib diunggah");
        u.photo = photo.getBytes(StandardCharsets.ISO_8859_1);
        u.photoType = r.p.getOrDefault("photo.type", "image/jpeg");
        u.photoVersion++;
        return map("code", 200, "msg", "Foto diperbarui", "url", photoUrl(r, u));
    }

    private Object deleteUser(User u) {
        users.remove(u.id);
        sessions.values().removeIf(u.id::equals);
        loans.values().removeIf(l -> l.userId.equals(u.id));
        quotes.removeIf(q -> q.userId.equals(u.id));
        return map("code", 200, "msg", "Akun dihapus");
    }

    /** The study program of the member with that NIM. */
    private Object prodi(Req r) {
        for (User u : users.values()) {
            if (u.nim.equals(r.get("nim"))) return map("code", 200, "prodi", u.prodi);
        }
        return map("code", 404, "msg", "NIM tidak ditemukan");
    }

    // ---- home and news ----

    private Object donationsAnswer(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Donation d : donations) {
            int collected = 0;
            for (Transaction t : transactions) {
                if (d.id.equals(t.donationId) && t.sts.equals("2")) collected += grandTotal(t);
            }
            rows.add(map("id", d.id, "judul", d.judul, "nama", d.judul, "deskripsi", d.deskripsi,
                    "target", String.valueOf(d.target), "terkumpul", String.valueOf(collected),
                    "cover", r.base + "/img/donation/" + d.id + ".png"));
        }
        return map("code", 200, "total", rows.size(), "data", rows);
    }

    private Object initialData(Req r) {
        List<Object> banners = new ArrayList<>();
        for (News n : news.subList(0, Math.min(3, news.size()))) {
            banners.add(map("id", n.id, "judul", n.title, "image", r.base + "/img/banner/" + n.id + ".png"));
        }
        List<User> readers = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.read.isEmpty()) readers.add(u);
        }
        readers.sort((a, b) -> b.read.size() - a.read.size());
        List<Object> top = new ArrayList<>();
        for (User u : readers) {
            top.add(map("id", u.id, "nama", u.nama, "foto", photoUrl(r, u), "total", String.valueOf(u.read.size())));
        }
        List<String> categories = new ArrayList<>();
        for (Book b : books.values()) {
            if (!categories.contains(b.kategori)) categories.add(b.kategori);
        }
        List<Object> cats = new ArrayList<>(), sections = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            String c = categories.get(i);
            cats.add(map("id", String.valueOf(i + 1), "nama_kategori", c));
            List<Object> rows = new ArrayList<>();
            for (Book b : books.values()) {
                if (b.kategori.equals(c)) rows.add(bookRow(r, b));
            }
            sections.add(map("id", String.valueOf(i + 1), "nama", c, "judul", c, "total", rows.size(), "data", rows));
        }
        List<Book> popular = new ArrayList<>(books.values());
        popular.sort((a, b) -> loanCount(b) - loanCount(a));
        List<Object> recommended = new ArrayList<>();
        for (Book b : popular.subList(0, Math.min(4, popular.size()))) recommended.add(bookRow(r, b));
        List<Object> sort = new ArrayList<>();
        for (int t : new int[] {1, 6, 5, 4, 3, 2, 7, 8}) sort.add(map("type", t));
        return map("code", 200,
                "banner", map("total", banners.size(), "data", banners),
                "top_reader", map("total", top.size(), "nama", "Pembaca Teratas", "judul", "Pembaca Teratas", "data", top),
                "menu", map("data_departemen", List.of(map("id", "1", "nama_departemen", "Koleksi", "data_kategori", cats))),
                "recommended", map("total", recommended.size(), "nama", "Rekomendasi", "judul", "Rekomendasi",
                        "data", recommended),
                "homepage", map("total", sections.size(), "data", sections),
                "mitra_anak", List.of(), "menu_integrasi", List.of(), "sort", sort);
    }

    private Object newsAnswer(Req r) {
        List<News> rows = page(news, r);
        List<Object> data = new ArrayList<>();
        for (News n : rows) {
            boolean highlight = data.isEmpty() && r.num("page", 1) == 1;
            data.add(map("id", n.id, "type", highlight ? "1" : "2", "title", n.title, "tgl", n.tgl, "nama", n.nama,
                    "pic_header", r.base + "/img/news/" + n.id + ".png",
                    "pic_thumbnail", r.base + "/img/news/" + n.id + ".png", "content", n.content));
        }
        return map("code", 200, "count", news.size(), "show", data.size(), "data", data);
    }

    // ---- loans and reading ----

    private Object shelf(Req r, User u) {
        List<Loan> mine = new ArrayList<>();
        for (Loan l : loans.values()) {
            if (l.userId.equals(u.id) && live(l)) mine.add(l);
        }
        List<Object> data = new ArrayList<>();
        for (Loan l : page(mine, r)) {
            Book b = books.get(l.bookId);
            data.add(map("id", b.id, "id_pinjam", l.id, "judul_buku", b.judul, "nama_penulis", b.penulis,
                    "nama_penerbit", b.penerbit, "filename", b.filename == null ? "" : b.filename,
                    "cover", cover(r, b), "tahun_terbit", b.tahun, "isbn", b.isbn, "bahasa", "Indonesia",
                    "tgl_pinjam", l.from.toString(), "tgl_kembali", l.until.toString(),
                    "apa_style", b.penulis + " (" + b.tahun + "). " + b.judul + ". " + b.penerbit + ".",
                    "mla_style", b.penulis + ". " + b.judul + ". " + b.penerbit + ", " + b.tahun + "."));
        }
        return map("code", 200, "total", mine.size(), "show", data.size(), "data", data);
    }

    private Object returnLoan(Req r, User u) {
        Loan l = loans.get(r.get("id_pinjam"));
        if (l == null || !l.userId.equals(u.id)) return map("code", 404, "msg", "Peminjaman tidak ditemukan");
        loans.remove(l.id);
        return map("code", 200, "msg", "Buku dikembalikan");
    }

    private Object readRequest(Req r, User u, String pathId) {
        String id = r.get("id_konten").isEmpty() ? pathId : r.get("id_konten");
        Book b = books.get(id);
        if (b == null || liveLoan(u, id) == null) return map("code", 403, "msg", "Pinjam buku ini dulu untuk membacanya");
        u.read.add(b.id);
        return map("code", 200, "data", map("id", b.id, "judul", b.judul, "url", r.base + "/files/book-" + b.id + ".html",
                "filename", b.filename == null ? "" : b.filename));
    }

    private Object downloadRequest(Req r, User u, String pathId) {
        String id = r.get("id_konten").isEmpty() ? pathId : r.get("id_konten");
        Book b = books.get(id);
        if (b == null || liveLoan(u, id) == null) return map("code", 403, "msg", "Pinjam buku ini dulu untuk mengunduhnya");
        if (b.filename == null) return map("code", 403, "msg", "Buku ini tidak tersedia offline");
        return map("code", 200, "data", map("stream", r.base + "/files/" + b.filename));
    }

    private Loan liveLoan(User u, String bookId) {
        for (Loan l : loans.values()) {
            if (l.userId.equals(u.id) && l.bookId.equals(bookId) && live(l)) return l;
        }
        return null;
    }

    private static boolean live(Loan l) {
        return !LocalDate.now().isAfter(l.until);
    }

    private int loanCount(Book b) {
        int n = 0;
        for (Loan l : loans.values()) {
            if (l.bookId.equals(b.id) && live(l)) n++;
        }
        return n;
    }

    // ---- catalogue ----

    private Map<String, Object> bookRow(Req r, Book b) {
        return map("id_konten", b.id, "judul", b.judul, "penulis", b.penulis, "penerbit", b.penerbit,
                "stok", String.valueOf(b.qty - loanCount(b)), "qty", String.valueOf(b.qty), "cover_file", cover(r, b));
    }

    private Object search(Req r) {
        String k = r.get("keyword").toLowerCase();
        List<Book> found = new ArrayList<>();
        for (Book b : books.values()) {
            if (b.judul.toLowerCase().contains(k) || b.penulis.toLowerCase().contains(k)) found.add(b);
        }
        List<Object> data = new ArrayList<>();
        for (Book b : page(found, r)) data.add(bookRow(r, b));
        return map("code", 200, "total_show", data.size(), "total_rows", found.size(), "data", data);
    }

    /** Pages of the books' texts that hold the keyword. */
    private Object searchText(Req r) {
        String k = r.get("keyword").toLowerCase();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Book b : books.values()) {
            for (int i = 0; i < b.pages.length; i++) {
                if (b.pages[i].toLowerCase().contains(k)) {
                    hits.add(map("id", b.id, "judul", b.judul, "halaman", String.valueOf(i + 1),
                            "hal_idx", String.valueOf(i), "hal_txt", b.pages[i], "cover", cover(r, b)));
                }
            }
        }
        List<Map<String, Object>> data = page(hits, r);
        return map("code", 200, "total_show", data.size(), "total_rows", hits.size(), "data", data);
    }

    private Object detail(Req r, User u) {
        Book b = books.get(r.get("id_konten"));
        if (b == null) return map("code", 404, "msg", "Buku tidak ditemukan");
        Map<String, Object> data = bookRow(r, b);
        data.putAll(map("id", b.id, "sinopsis", b.sinopsis, "tahun_terbit", b.tahun, "isbn", b.isbn,
                "bahasa", "Indonesia", "kategori", b.kategori, "jumlah_halaman", String.valueOf(b.pages.length),
                "nama_android_file", b.filename == null ? "" : b.filename,
                "dipinjam", liveLoan(u, b.id) != null));
        return map("code", 200, "data", data);
    }

    // ---- transactions and quotes ----

    private Object transactionsAnswer(Req r, User u) {
        String status = r.get("status");
        List<Transaction> mine = new ArrayList<>();
        for (Transaction t : transactions) {
            if (t.userId.equals(u.id) && (status.equals("-1") || t.sts.equals(status))) mine.add(t);
        }
        List<Object> data = new ArrayList<>();
        for (Transaction t : page(mine, r)) {
            data.add(map("id", t.id, "sts", t.sts, "nomor_po", "PO/" + t.tgl.substring(0, 4) + "/" + t.id,
                    "tgl_input", t.tgl, "jenis", t.jenis, "total_harga", String.valueOf(t.total),
                    "diskon_rupiah", String.valueOf(t.diskon), "grand_total", String.valueOf(grandTotal(t)),
                    "kode_unik", String.valueOf(t.kodeUnik)));
        }
        return map("code", 200, "count", mine.size(), "show", data.size(), "data", data);
    }

    private static int grandTotal(Transaction t) {
        return t.total - t.diskon + t.kodeUnik;
    }

    private Object quotesAnswer(Req r, User u) {
        List<Quote> mine = new ArrayList<>();
        for (Quote q : quotes) {
            if (q.userId.equals(u.id)) mine.add(q);
        }
        List<Object> data = new ArrayList<>();
        for (Quote q : page(mine, r)) {
            Book b = books.get(q.bookId);
            data.add(map("id", q.id, "quote", q.text, "judul", b == null ? "" : b.judul));
        }
        return map("code", 200, "count", data.size(), "total", mine.size(), "data", data);
    }

    // ---- served files ----

    private static String cover(Req r, Book b) {
        return r.base + "/img/cover/" + b.id + ".png";
    }

    private static String photoUrl(Req r, User u) {
        return r.base + "/img/photo/" + u.id + ".png?v=" + u.photoVersion;
    }

    /** /img/{kind}/{id}.png: the uploaded photo, or a generated solid picture. */
    private Object image(String rest) throws IOException {
        String[] parts = rest.split("/");
        if (parts.length != 2 || !parts[1].endsWith(".png")) return json(404, map("code", 404, "msg", "Tidak ada gambar"));
        String id = parts[1].substring(0, parts[1].length() - 4);
        if (parts[0].equals("photo")) {
            User u = users.get(id);
            if (u == null) return json(404, map("code", 404, "msg", "Pengguna tidak ditemukan"));
            if (u.photo != null) return new Reply(200, u.photoType, u.photo, null);
        }
        if (parts[0].equals("cover") && !books.containsKey(id)) return json(404, map("code", 404, "msg", "Buku tidak ditemukan"));
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(((parts[0] + id).hashCode() & 0xff) / 255f, 0.5f, 0.75f));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray(), null);
    }

    /** /files/book-{id}.html: the book's pages as a small HTML file. */
    private Object bookFile(String name) {
        Matcher m = Pattern.compile("book-(\\w+)\\.html").matcher(name);
        Book b = m.matches() ? books.get(m.group(1)) : null;
        if (b == null) return json(404, map("code", 404, "msg", "Berkas tidak ditemukan"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(b.judul)).append("</title><script>var selected = ''; document.addEventListener('selectionchange', function () {")
                // a tap on a link clears the selection first: the link sends the last one made
                .append(" if (String(getSelection())) selected = String(getSelection()); });</script></head><body><h1>").append(esc(b.judul)).append("</h1><p>")
                .append(esc(b.penulis)).append("</p>");
        for (int i = 0; i < b.pages.length; i++) {
            html.append("<section id=\"page-").append(i).append("\"><p>").append(esc(b.pages[i]))
                    .append("</p><a href=\"kbk8525ac1://read?page=").append(i).append("&amp;text=")
                    .append(URLEncoder.encode(b.pages[i], StandardCharsets.UTF_8)).append("\">Dengarkan</a> ")
                    .append("<a href=\"#\" onclick=\"location.href='kbk8525ac1://copy?text='")
                    .append("+encodeURIComponent(selected);return false\">Salin</a></section>");
        }
        html.append("</body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- parsing and JSON ----

    private static <T> List<T> page(List<T> all, Req r) {
        int limit = Math.max(1, r.num("limit", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go in as text; a file part goes in as ISO-8859-1 text of its bytes, and its type as name.type. */
    private static void multipart(byte[] body, String boundary, Map<String, String> out) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            if (head.contains("filename=")) {
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(head);
                out.put(name.group(1) + ".type", type.find() ? type.group(1) : "application/octet-stream");
                out.put(name.group(1), value);
            } else {
                out.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Reply json(int status, Object o) {
        return new Reply(status, "application/json; charset=utf-8", json(o).getBytes(StandardCharsets.UTF_8), null);
    }

    /** Renders Map, Collection, String, Number, Boolean and null as JSON. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object item : (Collection<?>) o) {
                sb.append(sep);
                write(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
