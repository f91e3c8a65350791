// Stand-in for the geocoding server that ReverseGeocodeTask asks, which can't be had here: answers
// GET /maps/api/geocode/json?latlng=LAT,LNG&... with the address of the nearest place of places.tsv
// within NEAR_KM, in the Google-style shape the task reads, or with no results.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GeocodeServer {
	static final double NEAR_KM = 1.0;
	private static final Pattern LATLNG = Pattern.compile("latlng=(-?[0-9.Ee-]+),(-?[0-9.Ee-]+)");

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	// listens on 127.0.0.1 at the port (0: any free one); getAddress().getPort() tells which
	public static HttpServer start(int port) throws IOException {
		List<String[]> places = Places.load("places.tsv");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/geocode/json", exchange -> answer(exchange, places));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, List<String[]> places) throws IOException {
		// Any key or other parameter is ignored here, while Google's geocoder answers
		// REQUEST_DENIED without a valid key.
		Matcher m = LATLNG.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
		String results = "";
		if (m.find()) {
			double lat = Double.parseDouble(m.group(1));
			double lng = Double.parseDouble(m.group(2));
			String[] nearest = null;
			double best = NEAR_KM;
			for (String[] place : places) {
				double km = Places.distanceKm(lat, lng, Double.parseDouble(place[3]), Double.parseDouble(place[4]));
				if (km <= best) {
					best = km;
					nearest = place;
				}
			}
			if (nearest != null) {
				// Google's order: number, street, sublocality
				List<String> components = new ArrayList<>();
				component(components, nearest[1], "street_number");
				component(components, nearest[0], "route");
				component(components, nearest[2], "sublocality");
				// One result with only types and address_components, while Google's results also
				// hold formatted_address, geometry and place_id.
				results = "{\"types\": [\"street_address\"], \"address_components\": [" + String.join(", ", components) + "]}";
			}
		}
		byte[] body = ("{\"results\": [" + results + "], \"status\": \"" + (results.isEmpty() ? "ZERO_RESULTS" : "OK") + "\"}")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void component(List<String> components, String name, String type) {
		if (!name.isEmpty()) {
			components.add("{\"long_name\": " + Places.quote(name) + ", \"short_name\": " + Places.quote(name)
					+ ", \"types\": [\"" + type + "\"]}");
		}
	}
}
