// Stand-in for the app's backend behind Apis.baseUrl: upload signing and storage, posts, hashtags,
// users, challenges, video types and soundtracks, held in memory from seed.json.
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Run: java localbackend.LocalBackend PORT [SEED] (PORT 0 picks a free one; SEED defaults to
 * stubs/localbackend/seed.json under the working directory). It prints its base URL and token.
 * In-process: new LocalBackend().start(0), then baseUrl(), token(), and stop().
 */
public class LocalBackend {

    public static final String DEFAULT_SEED = "stubs/localbackend/seed.json";

    // The app takes a soundtrack or video page of fewer than 10 as the last one.
    private static final int MEDIA_PAGE = 10;
    private static final int LIST_PAGE = 20;
    // Fields of the signed upload that the app posts back; they are not part of the post.
    private static final Set<String> UPLOAD_FIELDS = new HashSet<>(Arrays.asList("put_url", "signature",
            "policy", "action", "acl", "Content-Type", "AWSAccessKeyId", "success_action_status"));
    private static final Pattern BEARER = Pattern.compile("(?i)^bearer(?::\\s*|\\s+)(\\S+)$");
    private static final Pattern TYPE_VIDEOS = Pattern.compile("^api/video_types/(\\d+)/videos$");
    private static final Pattern BOOKMARKS = Pattern.compile("^api/soundtracks/(\\d+)/bookmarks$");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed seed;
    private final byte[] secret = new byte[32];
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private final Map<String, List<Long>> bookmarks = new HashMap<>();
    private final Map<String, Integer> hashtagCounts = new LinkedHashMap<>();
    private long uploadCount;
    private long nextPostId;
    private HttpServer server;
    private ExecutorService executor;

    public LocalBackend() throws IOException {
        this(DEFAULT_SEED);
    }

    public LocalBackend(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        seed = gson.fromJson(text, Seed.class);
        new SecureRandom().nextBytes(secret);
        for (SeedUser u : seed.users) {
            bookmarks.put(u.username, u.bookmarks == null ? new ArrayList<>() : new ArrayList<>(u.bookmarks));
        }
        for (SeedHashtag h : seed.hashtags) {
            hashtagCounts.put(h.name, h.videos_count);
        }
        long lastVideoId = 0;
        for (SeedVideoType type : seed.video_types) {
            for (SeedVideo v : type.videos) {
                files.put(videoKey(v), new StoredFile(Media.video(v.duration, v.width, v.height), "video/mp4"));
                files.put(thumbKey("video", v.id), new StoredFile(Media.png(90, 160, Media.colorOf(v.caption)), "image/png"));
                lastVideoId = Math.max(lastVideoId, v.id);
            }
        }
        for (SeedSoundtrack s : seed.soundtracks) {
            files.put(soundKey(s), new StoredFile(Media.audio(s.duration), "audio/mp4"));
            files.put(thumbKey("soundtrack", s.id), new StoredFile(Media.png(100, 100, Media.colorOf(s.name)), "image/png"));
        }
        // Post ids continue after the seeded videos, so every video id is unique.
        nextPostId = lastVideoId + 1;
    }

    /** Listens on the loopback address; port 0 takes a free port. */
    public LocalBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "localbackend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for Apis.baseUrl, ending in '/'. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    /** The seed user's token, for Apis.token. */
    public String token() {
        return tokenUser().token;
    }

    /** The username the token belongs to. */
    public String username() {
        return tokenUser().username;
    }

    /** The posts created so far: every field received, plus id, encoded_id, file_url, ... */
    public synchronized List<Map<String, Object>> posts() {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            copy.add(new LinkedHashMap<>(p));
        }
        return copy;
    }

    /** The bytes stored (or seeded) under key, the path after "files/" in a file_url; null if none. */
    public synchronized byte[] file(String key) {
        StoredFile f = files.get(key);
        return f == null ? null : f.data.clone();
    }

    /** The soundtrack ids the user bookmarked, newest first. */
    public synchronized List<Long> favourites(String username) {
        List<Long> ids = bookmarks.get(username);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java localbackend.LocalBackend PORT [SEED_JSON]");
            System.exit(2);
        }
        LocalBackend backend = new LocalBackend(args.length > 1 ? args[1] : DEFAULT_SEED);
        backend.start(Integer.parseInt(args[0]));
        System.out.println(backend.baseUrl());
        System.out.println("token: " + backend.token());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex, readAll(ex.getRequestBody()));
            synchronized (this) {
                reply = route(req);
            }
        } catch (BadRequest e) {
            reply = error(400, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, e.toString());
        }
        if (reply.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        if (reply.status == 401) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        }
        if (reply.body == null || reply.body.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply route(Request req) {
        String p = req.path;
        if (p.startsWith("files/")) {
            String key = p.substring("files/".length());
            if (req.method.equals("GET")) {
                return getFile(key);
            } else if (req.method.equals("PUT")) {
                return putFile(req, key);
            }
            return error(405, "method not allowed");
        }
        if (!p.startsWith("api/")) {
            return error(404, "not found: " + p);
        }
        SeedUser me = authorize(req);
        if (me == null) {
            return error(401, "unauthorized");
        }
        Matcher m;
        switch (p) {
            case "api/upload_signatures":
                return req.method.equals("POST") ? sign(req, me) : error(405, "method not allowed");
            case "api/videos":
                return req.method.equals("POST") ? createPost(req, me) : error(405, "method not allowed");
            case "api/hashtags":
                return req.method.equals("GET") ? hashtags(req) : error(405, "method not allowed");
            case "api/users":
                return req.method.equals("GET") ? users(req) : error(405, "method not allowed");
            case "api/challenges":
                return req.method.equals("GET") ? challenges(req) : error(405, "method not allowed");
            case "api/video_types":
                return req.method.equals("GET") ? videoTypes(req) : error(405, "method not allowed");
            case "api/soundtracks":
                return req.method.equals("GET") ? soundtracks(req, me) : error(405, "method not allowed");
            case "api/soundtracks/bookmarked":
                return req.method.equals("GET") ? bookmarked(req, me) : error(405, "method not allowed");
            default:
                break;
        }
        if ((m = TYPE_VIDEOS.matcher(p)).matches()) {
            return req.method.equals("GET") ? typeVideos(req, Long.parseLong(m.group(1))) : error(405, "method not allowed");
        }
        if ((m = BOOKMARKS.matcher(p)).matches()) {
            if (req.method.equals("POST") || req.method.equals("DELETE")) {
                return bookmark(req, me, Long.parseLong(m.group(1)), req.method.equals("POST"));
            }
            return error(405, "method not allowed");
        }
        return error(404, "not found: " + p);
    }

    /** "bearer TOKEN" or "bearer: TOKEN" in Authorization, with a token of a seed user. */
    private SeedUser authorize(Request req) {
        String header = req.header("Authorization");
        if (header == null) {
            return null;
        }
        Matcher m = BEARER.matcher(header.trim());
        if (!m.matches()) {
            return null;
        }
        for (SeedUser u : seed.users) {
            if (m.group(1).equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    // ---- uploads and files ----

    /** Signs an upload: a key for the file and a put_url on this server that takes its bytes. */
    private Reply sign(Request req, SeedUser me) {
        Map<String, Object> form = req.fields();
        String mime = str(form.get("mime_type"));
        if (mime.isEmpty()) {
            return error(422, "mime_type is required");
        }
        String key = "uploads/" + me.username + "/" + (++uploadCount) + "-" + safeName(str(form.get("filename")));
        String signature = hmac(key + "\n" + mime);
        uploads.put(key, new Upload(mime, signature, form));

        JsonObject policy = new JsonObject();
        policy.addProperty("expiration", Instant.now().plusSeconds(3600).toString());
        JsonArray conditions = new JsonArray();
        conditions.add(condition("key", key));
        conditions.add(condition("acl", "public-read"));
        conditions.add(condition("Content-Type", mime));
        conditions.add(condition("success_action_status", "201"));
        policy.add("conditions", conditions);

        JsonObject o = new JsonObject();
        o.addProperty("put_url", req.base + "files/" + key + "?signature=" + signature);
        o.addProperty("key", key);
        o.addProperty("success_action_status", "201");
        o.addProperty("signature", signature);
        o.addProperty("policy", Base64.getEncoder().encodeToString(
                policy.toString().getBytes(StandardCharsets.UTF_8)));
        o.addProperty("action", req.base + "files/");
        o.addProperty("acl", "public-read");
        o.addProperty("Content-Type", mime);
        o.addProperty("AWSAccessKeyId", accessKeyId());
        return json(200, o);
    }

    /** Stores the raw body under a signed key; the signature comes in the put_url's query. */
    private Reply putFile(Request req, String key) {
        Upload upload = uploads.get(key);
        if (upload == null) {
            return error(404, "no upload signed for " + key);
        }
        if (!upload.signature.equals(req.query.get("signature"))) {
            return error(403, "bad signature");
        }
        files.put(key, new StoredFile(req.body, upload.mime));
        return new Reply(200, null, null);
    }

    private Reply getFile(String key) {
        StoredFile f = files.get(key);
        if (f == null) {
            return error(404, "no file " + key);
        }
        return new Reply(200, f.data, f.contentType);
    }

    // ---- posts ----

    /**
     * Creates a post from an uploaded file: the fields given when it was signed, then the posted
     * form or JSON. Duration and size are read from the file when it is an MP4.
     */
    private Reply createPost(Request req, SeedUser me) {
        Map<String, Object> form = req.fields();
        String key = str(form.get("key"));
        if (key.isEmpty()) {
            return error(422, "key is required");
        }
        Upload upload = uploads.get(key);
        if (upload == null) {
            return error(422, "key was not signed: " + key);
        }
        StoredFile video = files.get(key);
        if (video == null) {
            return error(422, "file not uploaded: " + key);
        }
        String thumbnailKey = str(form.get("thumbnail_key"));
        if (!thumbnailKey.isEmpty() && !files.containsKey(thumbnailKey)) {
            return error(422, "thumbnail not uploaded: " + thumbnailKey);
        }
        Map<String, Object> post = new LinkedHashMap<>(upload.fields);
        post.putAll(form);
        String challengeId = str(post.get("challenge_id"));
        if (!challengeId.isEmpty() && findChallenge(challengeId) == null) {
            return error(422, "no challenge " + challengeId);
        }
        String soundtrackId = str(post.get("soundtrack_id"));
        if (!soundtrackId.isEmpty() && findSoundtrack(soundtrackId) == null) {
            return error(422, "no soundtrack " + soundtrackId);
        }

        long id = nextPostId++;
        post.put("id", id);
        post.put("encoded_id", Long.toString(id * 7919 + 104729, 36));
        post.put("user", me.username);
        post.put("file_url", req.base + "files/" + key);
        if (!thumbnailKey.isEmpty()) {
            post.put("thumbnail_url", req.base + "files/" + thumbnailKey);
        }
        double[] movie = Media.readMovie(video.data);
        if (movie != null) {
            post.put("duration", movie[0]);
            if (movie[1] > 0) {
                post.put("width", (long) movie[1]);
                post.put("height", (long) movie[2]);
            }
        } else {
            try {
                post.put("duration", Double.parseDouble(str(post.get("duration"))));
            } catch (NumberFormatException e) {
                // no duration given, or not a number: kept as sent
            }
        }
        post.put("created_at", Instant.now().toString());
        if (post.get("hashtags") instanceof List) {
            for (Object tag : (List<?>) post.get("hashtags")) {
                String name = tagName(String.valueOf(tag));
                if (!name.isEmpty()) {
                    hashtagCounts.merge(name, 1, Integer::sum);
                }
            }
        }
        posts.add(post);

        Map<String, Object> reply = new LinkedHashMap<>(post);
        reply.keySet().removeAll(UPLOAD_FIELDS);
        return json(201, gson.toJsonTree(reply));
    }

    // ---- lists ----

    /** Hashtags starting with q (a leading '#' ignored), the most used first. */
    private Reply hashtags(Request req) {
        String q = tagName(req.query.getOrDefault("q", ""));
        List<Map.Entry<String, Integer>> tags = new ArrayList<>(hashtagCounts.entrySet());
        tags.sort((a, b) -> a.getValue().equals(b.getValue())
                ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, Integer> t : tags) {
            if (t.getKey().startsWith(q)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", t.getKey());
                o.addProperty("videos_count", t.getValue());
                items.add(o);
            }
        }
        return page(req, items, LIST_PAGE, "api/hashtags", "hashtags");
    }

    /** Users whose username or name contains q. next is relative to the base URL. */
    private Reply users(Request req) {
        String q = req.query.getOrDefault("q", "").toLowerCase();
        List<JsonObject> items = new ArrayList<>();
        for (SeedUser u : seed.users) {
            if (u.username.toLowerCase().contains(q) || u.name.toLowerCase().contains(q)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("username", u.username);
                o.addProperty("name", u.name);
                items.add(o);
            }
        }
        return page(req, items, LIST_PAGE, "api/users", "users");
    }

    private Reply challenges(Request req) {
        String q = req.query.getOrDefault("q", "").toLowerCase();
        List<JsonObject> items = new ArrayList<>();
        for (SeedChallenge c : seed.challenges) {
            if (c.name.toLowerCase().contains(q)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("name", c.name);
                o.addProperty("videos_count", countPosts("challenge_id", c.id));
                items.add(o);
            }
        }
        return page(req, items, LIST_PAGE, "api/challenges", "challenges");
    }

    /** Every video type with the URL of its videos. */
    private Reply videoTypes(Request req) {
        JsonArray tags = new JsonArray();
        for (SeedVideoType type : seed.video_types) {
            JsonObject o = new JsonObject();
            o.addProperty("id", type.id);
            o.addProperty("name", type.name);
            o.addProperty("videos_count", type.videos.size());
            o.addProperty("videos_url", req.base + "api/video_types/" + type.id + "/videos");
            if (!type.videos.isEmpty()) {
                o.addProperty("thumbnail_url", req.base + "files/" + thumbKey("video", type.videos.get(0).id));
            }
            tags.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("tags", tags);
        return json(200, o);
    }

    private Reply typeVideos(Request req, long typeId) {
        for (SeedVideoType type : seed.video_types) {
            if (type.id == typeId) {
                List<JsonObject> items = new ArrayList<>();
                for (SeedVideo v : type.videos) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", v.id);
                    o.addProperty("caption", v.caption);
                    o.addProperty("duration", v.duration);
                    o.addProperty("width", v.width);
                    o.addProperty("height", v.height);
                    o.addProperty("file_url", req.base + "files/" + videoKey(v));
                    o.addProperty("thumbnail_url", req.base + "files/" + thumbKey("video", v.id));
                    items.add(o);
                }
                return page(req, items, MEDIA_PAGE, req.base + "api/video_types/" + typeId + "/videos", "videos");
            }
        }
        return error(404, "no video type " + typeId);
    }

    /** Soundtracks by id; with q, those whose name or artist contains it. */
    private Reply soundtracks(Request req, SeedUser me) {
        String q = req.query.getOrDefault("q", "").toLowerCase();
        List<JsonObject> items = new ArrayList<>();
        for (SeedSoundtrack s : seed.soundtracks) {
            if (s.name.toLowerCase().contains(q) || s.artist.toLowerCase().contains(q)) {
                items.add(soundtrack(req, me, s));
            }
        }
        return page(req, items, MEDIA_PAGE, req.base + "api/soundtracks", "soundtracks");
    }

    /** The user's bookmarked soundtracks, newest first. */
    private Reply bookmarked(Request req, SeedUser me) {
        List<JsonObject> items = new ArrayList<>();
        for (long id : bookmarks.get(me.username)) {
            items.add(soundtrack(req, me, findSoundtrack(String.valueOf(id))));
        }
        return page(req, items, MEDIA_PAGE, req.base + "api/soundtracks/bookmarked", "soundtracks");
    }

    /** POST adds the soundtrack to the user's favourites, DELETE removes it; replies with the soundtrack. */
    private Reply bookmark(Request req, SeedUser me, long id, boolean add) {
        SeedSoundtrack s = findSoundtrack(String.valueOf(id));
        if (s == null) {
            return error(404, "no soundtrack " + id);
        }
        List<Long> ids = bookmarks.get(me.username);
        ids.remove(Long.valueOf(id));
        if (add) {
            ids.add(0, id);
        }
        return json(200, soundtrack(req, me, s));
    }

    private JsonObject soundtrack(Request req, SeedUser me, SeedSoundtrack s) {
        int bookmarkCount = 0;
        for (List<Long> ids : bookmarks.values()) {
            if (ids.contains(s.id)) {
                bookmarkCount++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("artist", s.artist);
        o.addProperty("duration", s.duration);
        o.addProperty("file_url", req.base + "files/" + soundKey(s));
        o.addProperty("thumbnail_url", req.base + "files/" + thumbKey("soundtrack", s.id));
        o.addProperty("bookmarks_url", req.base + "api/soundtracks/" + s.id + "/bookmarks");
        o.addProperty("bookmarks_count", bookmarkCount);
        o.addProperty("is_bookmarked", bookmarks.get(me.username).contains(s.id));
        o.addProperty("videos_count", countPosts("soundtrack_id", s.id));
        for (SeedUser u : seed.users) {
            if (u.username.equals(s.creator)) {
                JsonObject creator = new JsonObject();
                creator.addProperty("username", u.username);
                creator.addProperty("name", u.name);
                o.add("creator", creator);
            }
        }
        return o;
    }

    /**
     * One page of items. cursor is the offset of the page and pagesize its length; the next
     * page's URL is nextBase with cursor as its first query parameter, and it is left out on the
     * last page.
     */
    private Reply page(Request req, List<JsonObject> items, int defaultSize, String nextBase, String listName) {
        int size = intParam(req, "pagesize", defaultSize);
        int from = intParam(req, "cursor", 0);
        if (size < 1 || from < 0) {
            throw new BadRequest("bad cursor or pagesize");
        }
        int to = Math.min(items.size(), from + size);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(items.get(i));
        }
        JsonObject paging = new JsonObject();
        if (to < items.size()) {
            StringBuilder next = new StringBuilder(nextBase).append("?cursor=").append(to);
            if (req.query.containsKey("q")) {
                next.append("&q=").append(encode(req.query.get("q")));
            }
            if (req.query.containsKey("pagesize")) {
                next.append("&pagesize=").append(size);
            }
            paging.addProperty("next", next.toString());
        }
        JsonObject o = new JsonObject();
        o.add(listName, list);
        o.add("paging", paging);
        return json(200, o);
    }

    // ---- data helpers ----

    private SeedUser tokenUser() {
        for (SeedUser u : seed.users) {
            if (u.token != null) {
                return u;
            }
        }
        throw new IllegalStateException("the seed has no user with a token");
    }

    private SeedChallenge findChallenge(String id) {
        Long n = parseId(id);
        for (SeedChallenge c : seed.challenges) {
            if (n != null && c.id == n) {
                return c;
            }
        }
        return null;
    }

    private SeedSoundtrack findSoundtrack(String id) {
        Long n = parseId(id);
        for (SeedSoundtrack s : seed.soundtracks) {
            if (n != null && s.id == n) {
                return s;
            }
        }
        return null;
    }

    private int countPosts(String field, long id) {
        int n = 0;
        for (Map<String, Object> p : posts) {
            Long value = parseId(str(p.get(field)));
            if (value != null && value == id) {
                n++;
            }
        }
        return n;
    }

    /** An id sent as text; Gson-read ids arrive as "3.0". */
    private static Long parseId(String text) {
        try {
            double d = Double.parseDouble(text);
            return d == Math.rint(d) ? (long) d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String videoKey(SeedVideo v) {
        return "media/videos/" + v.id + ".mp4";
    }

    private static String soundKey(SeedSoundtrack s) {
        return "media/soundtracks/" + s.id + ".m4a";
    }

    private static String thumbKey(String kind, long id) {
        return "media/thumbnails/" + kind + "-" + id + ".png";
    }

    /** The last path segment of a filename, in characters safe in a URL path. */
    private static String safeName(String filename) {
        String name = filename.substring(filename.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() ? "file" : name;
    }

    private static String tagName(String text) {
        String t = text.trim().toLowerCase();
        return t.startsWith("#") ? t.substring(1) : t;
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Names the signing secret without showing it. */
    private String accessKeyId() {
        return hmac("access-key-id").substring(0, 20).toUpperCase();
    }

    private static JsonObject condition(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int intParam(Request req, String name, int fallback) {
        String value = req.query.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BadRequest("bad " + name + ": " + value);
        }
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(status, o);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.putIfAbsent(name, value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** A JSON value as plain Java: String, Double, Boolean, List or Map. */
    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(plain(item));
            }
            return list;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        return p.isNumber() ? (Object) p.getAsDouble() : p.getAsString();
    }

    // ---- types ----

    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final String base;
        private final HttpExchange ex;

        Request(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            this.path = p.startsWith("/") ? p.substring(1) : p;
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.body = body;
            // URLs handed out point back at the address the client used.
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                InetSocketAddress local = ex.getLocalAddress();
                host = local.getAddress().getHostAddress() + ":" + local.getPort();
            }
            this.base = "http://" + host + "/";
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body's fields: a JSON object, or else a url-encoded form. */
        Map<String, Object> fields() {
            String text = new String(body, StandardCharsets.UTF_8);
            String type = header("Content-Type");
            Map<String, Object> map = new LinkedHashMap<>();
            if ((type != null && type.contains("json")) || text.trim().startsWith("{")) {
                JsonElement json;
                try {
                    json = JsonParser.parseString(text);
                } catch (JsonParseException e) {
                    throw new BadRequest("bad JSON: " + e.getMessage());
                }
                if (!json.isJsonObject()) {
                    throw new BadRequest("the body is not a JSON object");
                }
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    map.put(e.getKey(), plain(e.getValue()));
                }
            } else {
                map.putAll(parseForm(text));
            }
            return map;
        }
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private static final class StoredFile {
        final byte[] data;
        final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private static final class Upload {
        final String mime;
        final String signature;
        final Map<String, Object> fields;

        Upload(String mime, String signature, Map<String, Object> fields) {
            this.mime = mime;
            this.signature = signature;
            this.fields = fields;
        }
    }

    // The seed file's shape.

    private static final class Seed {
        List<SeedUser> users;
        List<SeedHashtag> hashtags;
        List<SeedChallenge> challenges;
        List<SeedVideoType> video_types;
        List<SeedSoundtrack> soundtracks;
    }

    private static final class SeedUser {
        long id;
        String username;
        String name;
        String token;
        List<Long> bookmarks;
    }

    private static final class SeedHashtag {
        String name;
        int videos_count;
    }

    private static final class SeedChallenge {
        long id;
        String name;
    }

    private static final class SeedVideoType {
        long id;
        String name;
        List<SeedVideo> videos;
    }

    private static final class SeedVideo {
        long id;
        String caption;
        double duration;
        int width;
        int height;
    }

    private static final class SeedSoundtrack {
        long id;
        String name;
        String artist;
        double duration;
        String creator;
    }
}
