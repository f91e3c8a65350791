// Stand-in for the taxi company's dispatch server, which can't be had here (it commands the cars):
// listens on 127.0.0.1 for the app's NUL-ended JSON messages. A new order (type 1) gets the nearest
// free car of fleet.tsv as one type 3 reply, NUL-ended, with the eta from the distance to the
// order's address, or no reply with no free car; a cancel (type 2) frees the car, an accept (type 3)
// keeps it taken and ends the order.
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DispatchServer {
	static final double KM_PER_MINUTE = 0.5;
	private static final Pattern TYPE = Pattern.compile("\"type\"\\s*:\\s*(\\d+)");
	private static final Pattern LAT = Pattern.compile("\"lat\"\\s*:\\s*(-?[0-9.Ee-]+)");
	private static final Pattern LNG = Pattern.compile("\"lng\"\\s*:\\s*(-?[0-9.Ee-]+)");
	// seconds since 1970 at the start, then one up an order: unique across restarts
	private static final AtomicInteger nextOrderId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

	private final List<String[]> fleet;
	private final List<String[]> taken = new ArrayList<>();

	private DispatchServer(List<String[]> fleet) {
		this.fleet = fleet;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 3011);
	}

	// listens on 127.0.0.1 at the port (0: any free one); getLocalPort() tells which
	public static ServerSocket start(int port) throws IOException {
		DispatchServer server = new DispatchServer(Places.load("fleet.tsv"));
		ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					new Thread(() -> server.serve(client)).start();
				} catch (IOException e) {
					// closed
				}
			}
		});
		acceptor.start();
		return socket;
	}

	private void serve(Socket client) {
		String[] car = null;
		try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
			StringBuilder pending = new StringBuilder();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
				for (int end; (end = pending.indexOf("\0")) >= 0; pending.delete(0, end + 1)) {
					String message = pending.substring(0, end);
					Matcher type = TYPE.matcher(message);
					if (!type.find()) {
						continue;
					}
					switch (type.group(1)) {
						case "1":
							free(car);
							car = order(message, out);
							break;
						case "2":
							free(car);
							car = null;
							break;
						case "3":
							car = null;
							break;
					}
				}
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	private synchronized void free(String[] car) {
		taken.remove(car);
	}

	private String[] order(String message, OutputStream out) throws IOException {
		Matcher lat = LAT.matcher(message);
		Matcher lng = LNG.matcher(message);
		if (!lat.find() || !lng.find()) {
			return null;
		}
		double orderLat = Double.parseDouble(lat.group(1));
		double orderLng = Double.parseDouble(lng.group(1));
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		synchronized (this) {
			for (String[] car : fleet) {
				double km = Places.distanceKm(orderLat, orderLng, Double.parseDouble(car[8]), Double.parseDouble(car[9]));
				if (!taken.contains(car) && km < best) {
					best = km;
					nearest = car;
				}
			}
			if (nearest == null) {
				return null;
			}
			taken.add(nearest);
		}
		String picture = new File(Places.DIR, nearest[7]).getAbsoluteFile().toURI().toString();
		String reply = "{\"type\": 3, \"order_id\": " + nextOrderId.getAndIncrement() + ", \"trackable\": 1, \"drivers\": [{"
				+ "\"driver_name\": " + Places.quote(nearest[0]) + ", \"driver_id\": " + Places.quote(nearest[1])
				+ ", \"tel\": " + Places.quote(nearest[2]) + ", \"car_indicative\": " + Places.quote(nearest[3])
				+ ", \"car_license\": " + Places.quote(nearest[4]) + ", \"avg_rating\": " + nearest[5]
				+ ", \"review_count\": " + nearest[6] + ", \"profile_pic\": " + Places.quote(picture)
				+ ", \"lat\": " + nearest[8] + ", \"lng\": " + nearest[9]
				+ ", \"eta\": " + Math.max(1, Math.round(best / KM_PER_MINUTE)) + "}]}\0";
		out.write(reply.getBytes(StandardCharsets.UTF_8));
		out.flush();
		return nearest;
	}
}
