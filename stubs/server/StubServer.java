/*
 * Stand-in for the app's backend server, which can't be had here. It answers the paths the app
 * posts to on 127.0.0.1, in the envelope the app reads ({"msg":1,"content":"1001","t":...} or
 * {"msg":0,"content":"00xx"}), from data loaded at start from the seed files in stubs/server/seed/
 * (a table named in several files holds the rows of all) and kept in memory: every write lasts
 * for the rest of the run. Uploaded files are stored and
 * served back under /files/. Each *Api class beside this one adds the paths of one part of the app.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

public class StubServer {

    /** One path's work: reads the request, changes the data, returns the payload "t". */
    public interface Route {
        Object handle(Request request) throws Refusal;
    }

    /** A refusal answers {"msg":0,"content":code} with one of ServerInfo's codes. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code) {
            super(code);
            this.code = code;
        }
    }

    /** A payload sent as it is, for the paths that do not use the msg/content envelope. */
    public static class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** The request's fields (JSON body, form or multipart) and its uploaded files. */
    public static class Request {
        public final JSONObject json = new JSONObject();
        public final Map<String, File> files = new HashMap<>();

        public String get(String key) {
            return json.getString(key);
        }
    }

    public final JSONObject data = new JSONObject();
    /** The paths answered, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final File fileDir;
    private HttpServer http;
    private int nextId = 10000;

    public StubServer(File seedDir) throws IOException {
        File[] seeds = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        for (File seed : seeds) {
            JSONObject tables = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            for (String name : tables.keySet()) {
                // a table named in several seed files holds the rows of all of them
                table(name).addAll(tables.getJSONArray(name));
            }
        }
        fileDir = Files.createTempDirectory("stub-files").toFile();
        new UserApi(this);
        new NoticeApi(this);
        new TodoApi(this);
        new ShopApi(this);
        new ShopDetailApi(this);
        new VisitApi(this);
        new BossApi(this);
        new TaskApi(this);
    }

    /** Binds a free port on 127.0.0.1 and returns it. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public JSONArray table(String name) {
        JSONArray table = data.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            data.put(name, table);
        }
        return table;
    }

    /** The first row of the table whose key equals value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (Object row : table(table)) {
            JSONObject o = (JSONObject) row;
            if (value != null && String.valueOf(value).equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** The row of the table with this id, or a refusal with the code. */
    public JSONObject row(String table, String id, String code) throws Refusal {
        JSONObject row = find(table, "id", id);
        if (row == null) {
            throw new Refusal(code);
        }
        return row;
    }

    /** Stores an uploaded file and returns the URL it is served at. */
    public String store(File file) throws IOException {
        String name = newId() + "-" + file.getName();
        Files.copy(file.toPath(), new File(fileDir, name).toPath());
        return baseUrl() + "files/" + name;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = read(exchange.getRequestBody());
        if (path.startsWith("files/")) {
            File file = new File(fileDir, path.substring(6));
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            requests.add(path);
            send(exchange, 404, new byte[0]);
            return;
        }
        JSONObject reply = new JSONObject();
        Object answer;
        try {
            Object t = route.handle(parse(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            if (t instanceof Raw) {
                answer = ((Raw) t).body;
            } else {
                reply.put("msg", 1);
                reply.put("content", "1001");
                reply.put("t", t);
                answer = reply;
            }
        } catch (Refusal refusal) {
            reply.put("msg", 0);
            reply.put("content", refusal.code);
            answer = reply;
        }
        requests.add(path);
        send(exchange, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Request parse(String type, byte[] body) throws IOException {
        Request request = new Request();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    request.json.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        } else if (text.trim().startsWith("[")) {
            // the sellout service takes its query object inside a one-element array
            request.json.putAll(JSON.parseArray(text).getJSONObject(0));
        } else if (!text.trim().isEmpty()) {
            request.json.putAll(JSON.parseObject(text));
        }
        return request;
    }

    private void parseMultipart(Request request, byte[] body, String boundary) throws IOException {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headStart = start + mark.length + 2;
            int next = indexOf(body, mark, headStart);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                File file = new File(Files.createTempDirectory("upload").toFile(), fileName);
                Files.write(file.toPath(), content);
                request.files.put(name, file);
            } else {
                request.json.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            return null;
        }
        i += key.length() + 3;
        return head.substring(i, head.indexOf('"', i));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
