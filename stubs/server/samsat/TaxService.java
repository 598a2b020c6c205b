// Stand-in for the East Java vehicle-tax service (which can't be reached from here), for trying
// and testing the app. It answers the app's two calls from the plain files in its data folder:
//   java stubs/server/samsat/TaxService.java [port, 8383] [data folder, stubs/server/data]
package samsat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxService {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8383,
                Path.of(args.length > 1 ? args[1] : "stubs/server/data"));
    }

    /** Serves GET /api/getKodeSamsat.php and POST /api/getPajak1.php from dataDir. */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/getKodeSamsat.php", exchange -> {
            final StringBuilder list = new StringBuilder();
            for (String[] samsat : rows(dataDir.resolve("samsat.txt"))) {
                list.append(list.length() == 0 ? "" : ",")
                        .append("{\"kode\":").append(quote(samsat[0]))
                        .append(",\"ket\":").append(quote(samsat[1])).append('}');
            }
            reply(exchange, "{\"data\":[" + list + "]}");
        });
        server.createContext("/api/getPajak1.php", exchange -> {
            final Map<String, String> form = new HashMap<>();
            final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                final String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            reply(exchange, findVehicle(dataDir, form.get("kode"), form.get("nopol")));
        });
        server.start();
        return server;
    }

    /**
     * The vehicle with that plate at that samsat, its fields named by the header of
     * kendaraan.txt; digits-only values are sent as numbers.
     */
    private static String findVehicle(Path dataDir, String kode, String nopol) throws IOException {
        final List<String[]> vehicles = rows(dataDir.resolve("kendaraan.txt"));
        final String[] header = vehicles.get(0);
        for (String[] vehicle : vehicles.subList(1, vehicles.size())) {
            if (!vehicle[0].equals(kode) || !vehicle[1].equals(nopol)) {
                continue;
            }
            final StringBuilder data = new StringBuilder();
            for (int i = 1; i < header.length; i++) {
                data.append(",\"").append(header[i]).append("\":")
                        .append(vehicle[i].matches("\\d+") ? vehicle[i] : quote(vehicle[i]));
            }
            for (String[] samsat : rows(dataDir.resolve("samsat.txt"))) {
                if (samsat[0].equals(kode)) {
                    data.append(",\"samsat\":").append(quote(samsat[1]));
                }
            }
            return "{\"message\":\"OK\",\"data\":{" + data.substring(1) + "}}";
        }
        return "{\"message\":\"Data tidak ditemukan\"}";
    }

    /** The file's non-blank lines, split on '|'. */
    private static List<String[]> rows(Path file) throws IOException {
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isBlank()).map(line -> line.split("\\|", -1)).toList();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
