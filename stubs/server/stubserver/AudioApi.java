/*
 * Stand-in backend part (stubs/server): the audio content API that the app and the audio SDK
 * replacement (CommonRequest) request, computed from data/audio-catalogue.json: categories with
 * tags, albums (each with `tracks` generated episodes), a curated list, hot words and radios with
 * day schedules. Lists are paged (page, count), filtered by category / tag / keyword and sorted.
 * Audio and covers are made here: a short WAV tone per track or radio, a plain PNG per album. URLs
 * handed out point at this server (the request's Host). Errors: 400 bad or missing parameter,
 * 404 unknown album / track / radio, with the reason as a plain-text body.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

final class AudioApi {
    private static final String API = "/openapi-gateway-app";
    private static final long DAY = 24L * 3600 * 1000;
    private static final Catalogue C = LocalBackend.GSON.fromJson(LocalBackend.data("audio-catalogue.json"), Catalogue.class);

    static final class Catalogue {
        List<Cat> categories;
        List<Alb> albums;
        List<Long> curated;
        List<Hot> hotWords;
        List<Station> radios;
    }

    static final class Cat {
        long id;
        List<String> tags;
    }

    static final class Alb {
        long id, categoryId, playCount, updatedAt;
        List<String> tags;
        String title, announcer, reason, intro;
        int isFinished, tracks, seconds;
        boolean canDownload;
    }

    static final class Hot {
        String word;
        long categoryId;
    }

    static final class Station {
        long id;
        String name;
        List<Prog> programs;
    }

    static final class Prog {
        String start, end, name;
        List<String> hosts;
        List<Integer> days;
    }

    interface Answer {
        Object answer(HttpExchange ex, Map<String, String> p) throws Exception;
    }

    static void register(HttpServer server) {
        route(server, API + "/albums/browse", AudioApi::tracks);
        route(server, API + "/tracks/get_last_play_tracks", AudioApi::lastPlayTracks);
        route(server, API + "/tracks/get_batch", (ex, p) -> Map.of("tracks", batchTracks(ex, p)));
        route(server, API + "/v2/albums/list", AudioApi::albumList);
        route(server, API + "/v2/tags/list", (ex, p) -> Map.of("tagList", C.categories.stream()
                .filter(c -> c.id == num(p, "category_id")).flatMap(c -> c.tags.stream())
                .map(t -> Map.of("tagName", t)).collect(Collectors.toList())));
        route(server, API + "/albums/relative_album", AudioApi::relative);
        route(server, API + "/search/albums", AudioApi::search);
        route(server, API + "/albums/discovery_recommend_albums", AudioApi::recommend);
        route(server, API + "/albums/get_all_track_ids", (ex, p) -> {
            Alb a = album(num(p, "album_id"));
            List<Object> ids = new ArrayList<>();
            for (int i = 1; i <= a.tracks; i++) ids.add(Map.of("id", a.id * 1000 + i));
            return Map.of("trackIds", ids);
        });
        route(server, API + "/albums/get_batch", (ex, p) -> Map.of("albums", ids(p).stream()
                .filter(id -> C.albums.stream().anyMatch(a -> a.id == id))
                .map(id -> album(ex, album(id))).collect(Collectors.toList())));
        route(server, API + "/statistics/album_browse_records", (ex, p) -> Map.of());
        route(server, API + "/statistics/single_exposure", (ex, p) -> {
            album(num(p, "album_id"));
            return Map.of();
        });
        route(server, API + "/live/schedules", AudioApi::schedules);
        route(server, "/operation/developer_collected_albums", AudioApi::curated);
        route(server, "/hotWordBillboard/list/2.0", (ex, p) -> {
            long category = p.containsKey("categoryId") ? num(p, "categoryId") : -1;
            return Map.of("hotWordList", C.hotWords.stream().filter(h -> category == -1 || h.categoryId == category)
                    .limit(num(p, "size", 10)).map(h -> Map.of("word", h.word)).collect(Collectors.toList()));
        });
        server.createContext("/audio/", AudioApi::media);
    }

    private static List<Object> batchTracks(HttpExchange ex, Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (long id : ids(p)) {
            Alb a = trackAlbum(id);
            if (a != null) out.add(track(ex, a, (int) (id % 1000)));
        }
        return out;
    }

    private static void route(HttpServer server, String path, Answer answer) {
        server.createContext(path, ex -> {
            int status = 200;
            Object result;
            try {
                result = answer.answer(ex, LocalBackend.params(ex));
            } catch (NoSuchElementException e) {
                status = 404;
                result = e.getMessage();
            } catch (Exception e) {
                status = 400;
                result = String.valueOf(e.getMessage());
            }
            if (status == 200) LocalBackend.sendJson(ex, 200, result);
            else LocalBackend.send(ex, status, "text/plain; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---- requests ----

    private static Object tracks(HttpExchange ex, Map<String, String> p) {
        Alb a = album(num(p, "album_id"));
        boolean desc = "desc".equals(p.get("sort"));
        int count = (int) num(p, "count", 20), page = (int) num(p, "page", 1);
        List<Object> tracks = new ArrayList<>();
        for (int k = (page - 1) * count; k < Math.min(page * count, a.tracks); k++) {
            tracks.add(track(ex, a, desc ? a.tracks - k : k + 1));
        }
        return page(tracks, "tracks", a.tracks, page, count);
    }

    private static Object lastPlayTracks(HttpExchange ex, Map<String, String> p) {
        Alb a = album(num(p, "album_id"));
        long trackId = num(p, "track_id", 0);
        int count = (int) num(p, "count", 20);
        int index = trackAlbum(trackId) == a ? (int) (trackId % 1000) : 1;
        int page = (index - 1) / count + 1;
        List<Object> tracks = new ArrayList<>();
        for (int i = (page - 1) * count + 1; i <= Math.min(page * count, a.tracks); i++) tracks.add(track(ex, a, i));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tracks", tracks);
        out.put("pageid", page);
        out.put("totalCount", a.tracks);
        return out;
    }

    private static Object albumList(HttpExchange ex, Map<String, String> p) {
        long category = num(p, "category_id");
        String tag = p.getOrDefault("tag_name", "");
        List<Alb> found = C.albums.stream().filter(a -> a.categoryId == category && (tag.isEmpty() || a.tags.contains(tag)))
                .sorted(Comparator.comparingLong(a -> -a.playCount)).collect(Collectors.toList());
        return albumPage(ex, found, p);
    }

    private static Object relative(HttpExchange ex, Map<String, String> p) {
        Alb self = album(num(p, "album_id"));
        return Map.of("relativeAlbumList", C.albums.stream().filter(a -> a.categoryId == self.categoryId && a != self)
                .sorted(Comparator.comparingLong((Alb a) -> -a.tags.stream().filter(self.tags::contains).count())
                        .thenComparingLong(a -> -a.playCount))
                .limit(num(p, "count", 20)).map(a -> album(ex, a)).collect(Collectors.toList()));
    }

    private static Object search(HttpExchange ex, Map<String, String> p) {
        String q = req(p, "q").trim().toLowerCase();
        if (q.isEmpty()) throw new IllegalArgumentException("q is empty");
        List<Alb> found = C.albums.stream()
                .filter(a -> (a.title + " " + a.announcer + " " + a.intro + " " + a.tags).toLowerCase().contains(q))
                .sorted(Comparator.comparingInt((Alb a) -> a.title.toLowerCase().contains(q) ? 0 : 1)
                        .thenComparingLong(a -> -a.playCount))
                .collect(Collectors.toList());
        return albumPage(ex, found, p);
    }

    private static Object recommend(HttpExchange ex, Map<String, String> p) {
        long display = num(p, "display_count", 3);
        List<Object> out = new ArrayList<>();
        for (Cat c : C.categories) {
            out.add(Map.of("categoryId", String.valueOf(c.id), "albumList", C.albums.stream()
                    .filter(a -> a.categoryId == c.id).sorted(Comparator.comparingLong(a -> -a.playCount))
                    .limit(display).map(a -> album(ex, a)).collect(Collectors.toList())));
        }
        return out;
    }

    private static Object curated(HttpExchange ex, Map<String, String> p) {
        List<Object> albums = new ArrayList<>();
        for (long id : C.curated.subList(0, (int) Math.min(num(p, "count", 20), C.curated.size()))) {
            Alb a = album(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("album_title", a.title);
            m.put("cover_url_large", cover(ex, a));
            m.put("cover_url_middle", cover(ex, a));
            m.put("cover_url_small", cover(ex, a));
            m.put("play_count", a.playCount);
            m.put("include_track_count", a.tracks);
            m.put("announcer", Map.of("nickname", a.announcer, "avatar_url", ""));
            m.put("album_intro", a.intro);
            albums.add(m);
        }
        return Map.of("albums", albums, "total_count", C.curated.size());
    }

    private static Object schedules(HttpExchange ex, Map<String, String> p) {
        long radioId = num(p, "radio_id");
        Station s = C.radios.stream().filter(r -> r.id == radioId).findFirst()
                .orElseThrow(() -> new NoSuchElementException("radio " + radioId + " not found"));
        int weekday = (int) num(p, "weekday", Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < s.programs.size(); i++) {
            Prog g = s.programs.get(i);
            if (g.days != null && !g.days.contains(weekday)) continue;
            String audio = base(ex) + "/audio/live/" + s.id + ".wav";
            Map<String, Object> program = new LinkedHashMap<>();
            program.put("programName", g.name);
            program.put("announcerList", g.hosts.stream().map(h -> Map.of("nickName", h)).collect(Collectors.toList()));
            program.put("backPicUrl", base(ex) + "/audio/cover/" + s.id + ".png");
            for (String key : new String[]{"rate24AacUrl", "rate24TsUrl", "rate64AacUrl", "rate64TsUrl"}) program.put(key, audio);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dataId", s.id * 100 + i);
            m.put("kind", "schedule");
            m.put("radioId", s.id);
            m.put("radioName", s.name);
            m.put("startTime", g.start);
            m.put("endTime", g.end);
            m.put("relatedProgram", program);
            out.add(m);
        }
        return out;
    }

    /** /audio/track/{trackId}.wav, /audio/live/{radioId}.wav, /audio/cover/{id}.png */
    private static void media(HttpExchange ex) throws java.io.IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        try {
            long id = Long.parseLong(parts[3].substring(0, parts[3].indexOf('.')));
            if (parts[2].equals("cover")) {
                BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, Color.HSBtoRGB(id % 37 / 37f, 0.5f, 0.9f));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                LocalBackend.send(ex, 200, "image/png", out.toByteArray());
            } else if (parts[2].equals("track") && trackAlbum(id) != null
                    || parts[2].equals("live") && C.radios.stream().anyMatch(r -> r.id == id)) {
                LocalBackend.send(ex, 200, "audio/wav", wav(id));
            } else {
                LocalBackend.send(ex, 404, "text/plain", ("no audio " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            LocalBackend.send(ex, 400, "text/plain", ("bad path " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Half a second of an 8 kHz 8-bit mono tone whose pitch depends on the id. */
    static byte[] wav(long id) {
        int rate = 8000, n = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        double hz = 220 + id % 50 * 10;
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    // ---- catalogue and JSON helpers ----

    private static Alb album(long id) {
        return C.albums.stream().filter(a -> a.id == id).findFirst()
                .orElseThrow(() -> new NoSuchElementException("album " + id + " not found"));
    }

    /** The album of a track id (albumId * 1000 + episode), or null. */
    private static Alb trackAlbum(long trackId) {
        Alb a = C.albums.stream().filter(x -> x.id == trackId / 1000).findFirst().orElse(null);
        return a != null && trackId % 1000 >= 1 && trackId % 1000 <= a.tracks ? a : null;
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static String cover(HttpExchange ex, Alb a) {
        return base(ex) + "/audio/cover/" + a.id + ".png";
    }

    private static Map<String, Object> album(HttpExchange ex, Alb a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("albumTitle", a.title);
        m.put("coverUrlLarge", cover(ex, a));
        m.put("coverUrlMiddle", cover(ex, a));
        m.put("coverUrlSmall", cover(ex, a));
        m.put("playCount", a.playCount);
        m.put("includeTrackCount", a.tracks);
        m.put("announcer", Map.of("nickname", a.announcer, "avatarUrl", ""));
        m.put("isFinished", a.isFinished);
        m.put("recommendReason", a.reason);
        m.put("canDownload", a.canDownload);
        m.put("shortRichIntro", a.intro);
        return m;
    }

    private static Map<String, Object> track(HttpExchange ex, Alb a, int episode) {
        long id = a.id * 1000 + episode;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dataId", id);
        m.put("kind", "track");
        m.put("trackTitle", a.title + " 第" + episode + "集");
        m.put("coverUrlLarge", cover(ex, a));
        m.put("coverUrlMiddle", cover(ex, a));
        m.put("coverUrlSmall", cover(ex, a));
        m.put("duration", a.seconds);
        m.put("playCount", a.playCount / (episode + 1));
        m.put("updatedAt", a.updatedAt - (a.tracks - episode) * DAY);
        m.put("canDownload", a.canDownload);
        m.put("downloadSize", wav(id).length);
        m.put("album", Map.of("albumId", a.id, "albumTitle", a.title, "coverUrlLarge", cover(ex, a),
                "coverUrlMiddle", cover(ex, a), "coverUrlSmall", cover(ex, a)));
        m.put("announcer", Map.of("nickname", a.announcer, "avatarUrl", ""));
        m.put("paid", false);
        m.put("free", true);
        m.put("playUrl", base(ex) + "/audio/track/" + id + ".wav");
        return m;
    }

    private static Object albumPage(HttpExchange ex, List<Alb> found, Map<String, String> p) {
        int count = (int) num(p, "count", 20), page = (int) num(p, "page", 1);
        List<Object> albums = found.stream().skip((long) (page - 1) * count).limit(count)
                .map(a -> album(ex, a)).collect(Collectors.toList());
        return page(albums, "albums", found.size(), page, count);
    }

    private static Map<String, Object> page(List<Object> items, String key, int total, int page, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, items);
        m.put("totalCount", total);
        m.put("currentPage", page);
        m.put("totalPage", Math.max(1, (total + count - 1) / count));
        return m;
    }

    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) throw new IllegalArgumentException(key + " is required");
        return v;
    }

    private static long num(Map<String, String> p, String key) {
        try {
            return Long.parseLong(req(p, key).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " must be a number");
        }
    }

    private static long num(Map<String, String> p, String key, long fallback) {
        return p.containsKey(key) ? num(p, key) : fallback;
    }

    private static List<Long> ids(Map<String, String> p) {
        List<Long> out = new ArrayList<>();
        for (String s : req(p, "ids").split(",")) {
            if (s.isBlank()) continue;
            try {
                out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("ids must be numbers");
            }
        }
        return out;
    }
}
