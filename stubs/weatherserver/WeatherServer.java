// Stand-in for the OpenWeatherMap current-weather service (api.openweathermap.org), which can't be
// reached here. It answers the one request the app makes, GET /data/2.5/weather?q=<city>&units=metric
// &APPID=..., on loopback from its own small table of cities: {"name", "weather":[{"main"}],
// "main":{"temp"}} in Celsius, and 404 for a city it doesn't know. The app is pointed at it with the
// system property weather.host (for example -Dweather.host=127.0.0.1:8080); WeatherFragment.WeatherTask
// asks the given host when the property is unset.
//
// Start: java stubs/weatherserver/WeatherServer.java [port]   (default port 8080)
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class WeatherServer {

    /** The cities it knows: lower-case name to {name, condition, temperature in Celsius}. */
    public static final Map<String, Object[]> CITIES = new LinkedHashMap<>();

    static {
        city("London", "Clouds", 12.3);
        city("Paris", "Clear", 18.6);
        city("Tokyo", "Rain", 21.7);
        city("Oslo", "Snow", -3.9);
        city("Cairo", "Clear", 33.2);
        city("New York", "Mist", 7.4);
    }

    private static void city(String name, String condition, double temp) {
        CITIES.put(name.toLowerCase(Locale.ROOT), new Object[]{name, condition, temp});
    }

    private final HttpServer server;
    /** Requests answered so far, found or not. */
    public final AtomicInteger requests = new AtomicInteger();

    /** Starts on loopback; port 0 takes a free port (see port()). */
    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the weather.host property: 127.0.0.1:port. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String city = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("q=")) {
                    city = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8.name());
                }
            }
        }
        Object[] row = city == null ? null : CITIES.get(city.trim().toLowerCase(Locale.ROOT));
        String body;
        int status;
        if (row == null) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else {
            status = 200;
            body = String.format(Locale.ROOT, "{\"name\":\"%s\",\"weather\":[{\"main\":\"%s\"}],\"main\":{\"temp\":%s}}",
                    row[0], row[1], row[2]);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Weather stand-in on http://" + server.host()
                + "/data/2.5/weather?q=London  (run the app with -Dweather.host=" + server.host() + ")");
    }
}
