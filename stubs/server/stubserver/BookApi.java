/*
 * Stand-in backend part (stubs/server); see LocalBackend. The book content API, computed from the
 * catalogue in data/books.json: app config (hot search), find feed, specials, channels with their
 * categories, ranks, book lists by category / rank / special, search, preview, chapter list and
 * feedback (kept in memory). GET with query parameters (feedback: a form POST). A success
 * answers HTTP 200 with the response model itself; a bad or unknown request answers 400 / 404 with
 * {"message"}. Lists are paged with page / page_size (the find feed with pageNum / pageSize).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BookApi {

    static final class Book {
        int bookId, channelId, categoryId, hot;
        long updateTime;
        String title, author, desc, word, chapterStatus, bookSource, outBookId, readUrl, coverImg;
        List<String> chapters = new ArrayList<>();
    }

    static final class Category {
        int categoryId;
        String categoryName;
    }

    static final class Channel {
        int channelId;
        String channelName;
        List<Category> categories;
    }

    static final class Rank {
        int rankId, channelId;
        String rankName, sort, status;
    }

    static final class Special {
        int specialId;
        String title, desc;
        List<Integer> bookIds;
    }

    static final class Catalogue {
        List<Channel> channels;
        List<Rank> ranks;
        List<Special> specials;
        List<Book> books;
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private interface Handler {
        Object handle(Map<String, String> params, HttpExchange ex);
    }

    private static final int HOT_SEARCH_SIZE = 10;
    private static final int RECOMMEND_SIZE = 4;
    private static final List<Map<String, String>> FEEDBACK = new CopyOnWriteArrayList<>();
    private static Catalogue cat;

    static void register(HttpServer server) {
        FEEDBACK.clear();
        cat = LocalBackend.GSON.fromJson(LocalBackend.data("books.json"), Catalogue.class);

        route(server, "/api/book/appConfig", (p, ex) ->
                Map.of("hotSearch", items(sorted(cat.books, "hot").subList(0, Math.min(HOT_SEARCH_SIZE, cat.books.size())))));
        route(server, "/api/book/find", (p, ex) -> {
            int pageNum = num(p, "pageNum", 1), pageSize = num(p, "pageSize", 10);
            List<Book> all = sorted(cat.books, "hot");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("list", items(page(all, pageNum, pageSize)));
            r.put("total", all.size());
            r.put("pageSize", pageSize);
            r.put("pageNum", pageNum);
            return r;
        });
        route(server, "/api/book/specials", (p, ex) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Special s : cat.specials.subList(0, Math.min(num(p, "size", cat.specials.size()), cat.specials.size()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("specialId", s.specialId);
                m.put("title", s.title);
                m.put("desc", s.desc);
                list.add(m);
            }
            return Map.of("specialList", list);
        });
        route(server, "/api/book/specialBooks", (p, ex) -> {
            int id = num(p, "specialId", -1);
            for (Special s : cat.specials) {
                if (s.specialId != id) continue;
                List<Book> books = new ArrayList<>();
                for (int bookId : s.bookIds) books.add(book(bookId));
                return list(books, p);
            }
            throw new Failure(404, "专题不存在");
        });
        route(server, "/api/book/channels", (p, ex) -> Map.of("channels", cat.channels));
        route(server, "/api/book/ranks", (p, ex) -> {
            List<Map<String, Object>> channels = new ArrayList<>();
            for (Channel c : cat.channels) {
                List<Map<String, Object>> ranks = new ArrayList<>();
                for (Rank rank : cat.ranks) {
                    if (rank.channelId != c.channelId) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("rankId", rank.rankId);
                    m.put("rankName", rank.rankName);
                    List<String> covers = new ArrayList<>();
                    for (Book b : rankBooks(rank)) if (b.coverImg != null && covers.size() < 3) covers.add(b.coverImg);
                    m.put("coverImgs", covers);
                    ranks.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("channelId", c.channelId);
                m.put("channelName", c.channelName);
                m.put("ranks", ranks);
                channels.add(m);
            }
            return Map.of("channels", channels);
        });
        route(server, "/api/book/list", (p, ex) -> {
            if (p.containsKey("categoryId")) {
                int id = num(p, "categoryId", -1);
                List<Book> books = new ArrayList<>();
                for (Book b : sorted(cat.books, "hot")) if (b.categoryId == id) books.add(b);
                if (books.isEmpty() && categoryName(id) == null) throw new Failure(404, "分类不存在");
                return list(books, p);
            }
            int id = num(p, "rankId", -1);
            for (Rank rank : cat.ranks) if (rank.rankId == id) return list(rankBooks(rank), p);
            throw new Failure(404, "榜单不存在");
        });
        route(server, "/api/book/search", (p, ex) -> {
            String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
            if (keyword.isEmpty()) throw new Failure(400, "请输入关键字");
            List<Book> found = new ArrayList<>();
            for (Book b : sorted(cat.books, "hot")) {
                if (b.title.toLowerCase().contains(keyword) || b.author.toLowerCase().contains(keyword)) found.add(b);
            }
            return list(found, p);
        });
        route(server, "/api/book/preview", (p, ex) -> {
            Book b = book(num(p, "bookId", -1));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("bookId", b.bookId);
            r.put("coverImg", b.coverImg);
            r.put("title", b.title);
            r.put("desc", b.desc);
            r.put("author", b.author);
            r.put("categoryName", categoryName(b.categoryId));
            r.put("word", b.word);
            r.put("chapterNum", b.chapters.size());
            if (!b.chapters.isEmpty()) {
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("chapterId", chapterId(b, b.chapters.size() - 1));
                update.put("chapterStatus", b.chapterStatus);
                update.put("chapterName", b.chapters.get(b.chapters.size() - 1));
                update.put("time", b.updateTime);
                r.put("update", update);
            }
            List<Book> recommend = new ArrayList<>();
            for (Book o : sorted(cat.books, "hot")) {
                if (o != b && o.categoryId == b.categoryId && recommend.size() < RECOMMEND_SIZE) recommend.add(o);
            }
            r.put("recommend", items(recommend));
            return r;
        });
        route(server, "/api/book/chapters", (p, ex) -> {
            Book b = book(num(p, "bookId", -1));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", b.bookId);
            r.put("title", b.title);
            r.put("coverImg", b.coverImg);
            r.put("desc", b.desc);
            r.put("word", b.word);
            r.put("author", b.author);
            List<Map<String, Object>> chapters = new ArrayList<>();
            for (int i = 0; i < b.chapters.size(); i++) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", chapterId(b, i));
                c.put("name", b.chapters.get(i));
                chapters.add(c);
            }
            r.put("chapters", chapters);
            return r;
        });
        route(server, "/api/book/feedback", (p, ex) -> {
            if (!"POST".equals(ex.getRequestMethod())) throw new Failure(400, "请使用POST");
            if (p.getOrDefault("desc", "").isBlank()) throw new Failure(400, "请填写反馈内容");
            FEEDBACK.add(new LinkedHashMap<>(p));
            return Map.of();
        });
    }

    /** Test-only: the feedback received since the backend started. */
    public static List<Map<String, String>> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    private static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, ex -> {
            Object result;
            int status = 200;
            try {
                if (!ex.getRequestURI().getPath().equals(path)) throw new Failure(404, "not found");
                result = handler.handle(LocalBackend.params(ex), ex);
            } catch (Failure f) {
                status = f.status;
                result = Map.of("message", f.getMessage());
            }
            LocalBackend.sendJson(ex, status, result);
        });
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, key + " 不是数字");
        }
    }

    private static List<Book> page(List<Book> all, int page, int size) {
        if (page < 1 || size < 1) throw new Failure(400, "分页参数错误");
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** A CategoriesListResponse: one page of the books. */
    private static Map<String, Object> list(List<Book> books, Map<String, String> p) {
        int page = num(p, "page", 1), size = num(p, "page_size", 20);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("page", page);
        r.put("page_size", size);
        r.put("total", books.size());
        r.put("list", items(page(books, page, size)));
        return r;
    }

    private static List<Book> sorted(List<Book> books, String sort) {
        List<Book> list = new ArrayList<>(books);
        list.sort("new".equals(sort) ? Comparator.comparingLong((Book b) -> b.updateTime).reversed()
                : Comparator.comparingInt((Book b) -> b.hot).reversed());
        return list;
    }

    private static List<Book> rankBooks(Rank rank) {
        List<Book> list = new ArrayList<>();
        for (Book b : sorted(cat.books, rank.sort)) {
            if (b.channelId == rank.channelId && (rank.status == null || rank.status.equals(b.chapterStatus))) list.add(b);
        }
        return list;
    }

    private static Book book(int bookId) {
        for (Book b : cat.books) if (b.bookId == bookId) return b;
        throw new Failure(404, "书籍不存在");
    }

    private static String categoryName(int categoryId) {
        for (Channel c : cat.channels) {
            for (Category g : c.categories) if (g.categoryId == categoryId) return g.categoryName;
        }
        return null;
    }

    private static long chapterId(Book b, int index) {
        return b.bookId * 1000L + index + 1;
    }

    /** CategoriesListItem fields of each book. */
    private static List<Map<String, Object>> items(List<Book> books) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Book b : books) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bookId", b.bookId);
            m.put("outBookId", b.outBookId);
            m.put("bookSource", b.bookSource);
            m.put("author", b.author);
            m.put("categoryName", categoryName(b.categoryId));
            m.put("coverImg", b.coverImg);
            m.put("desc", b.desc);
            m.put("title", b.title);
            m.put("word", b.word);
            m.put("readUrl", b.readUrl);
            m.put("chapterStatus", b.chapterStatus);
            list.add(m);
        }
        return list;
    }
}
