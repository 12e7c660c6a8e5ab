package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app's list server, which can't be had here. It pages the news columns and the
 * magazines of stubs/server/data.json by the RECDATA form field (columnId, currentPage, showCount),
 * with the top list on page 1 only, and serves every other GET (the covers) as one placeholder
 * image. The app's URLs stay as they are: start() points http.proxyHost and http.proxyPort at it.
 */
public final class ListServer {
    private static final String DIR = "stubs/server/";
    private static HttpServer server;

    /** Starts the server once per run, on a free port of 127.0.0.1. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(DIR + "data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        final byte[] cover = Files.readAllBytes(Paths.get(DIR + "cover.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/channel5/app/deepread/newslist.do", new ListHandler() {
            @Override
            JsonObject page(JsonObject request) {
                String column = request.get("columnId").getAsString();
                if (!data.getAsJsonObject("news").has(column)) {
                    return null;
                }
                return page(request, data.getAsJsonObject("news").getAsJsonArray(column),
                        data.getAsJsonObject("focus").getAsJsonArray(column));
            }
        });
        server.createContext("/portal/app/deepread/magazinelist.do", new ListHandler() {
            @Override
            JsonObject page(JsonObject request) {
                JsonArray magazines = data.getAsJsonArray("magazines");
                JsonArray featured = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("featured")) {
                    for (JsonElement magazine : magazines) {
                        if (magazine.getAsJsonObject().get("id").equals(id)) {
                            featured.add(magazine);
                        }
                    }
                }
                return page(request, magazines, featured);
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                reply(exchange, cover);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers a list POST with {"code", "data"}, data being the page as a JSON string. */
    private abstract static class ListHandler implements HttpHandler {
        /** The page asked for, or null for a column that does not exist. */
        abstract JsonObject page(JsonObject request);

        static JsonObject page(JsonObject request, JsonArray all, JsonArray top) {
            int page = request.get("currentPage").getAsInt();
            int count = request.get("showCount").getAsInt();
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * count; i >= 0 && i < Math.min(all.size(), page * count); i++) {
                list.add(all.get(i));
            }
            JsonObject vo = new JsonObject();
            vo.add("list", list);
            vo.add("topList", page == 1 ? top : new JsonArray());
            return vo;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JsonObject response = new JsonObject();
            JsonObject page = null;
            String code = "001";
            try (InputStream in = exchange.getRequestBody()) {
                String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                for (String field : form.split("&")) {
                    if (field.startsWith("RECDATA=")) {
                        String recdata = URLDecoder.decode(field.substring(8), "UTF-8");
                        page = page(JsonParser.parseString(recdata).getAsJsonObject());
                        code = page == null ? "002" : "000";
                    }
                }
            } catch (RuntimeException e) {
                code = "001";
                page = null;
            }
            response.addProperty("code", code);
            response.addProperty("data", page == null ? "" : page.toString());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            reply(exchange, response.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
