/*
 * Stand-in for the BMG server's log controller, which stores the rows that BmgLogAsynDBOutput
 * sends and which cannot be had here. Not part of the library. It listens on 127.0.0.1:<port>,
 * takes POST <any base path>/bmgLogController/saveProcessBmgLogDB with a JSON array of rows,
 * appends the batch as one line to <file>, prints it and answers 200; anything else answers 404.
 *
 *     java stubs/BmgLogController.java <port> <file>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class BmgLogController {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path file = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/bmgLogController/saveProcessBmgLogDB")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			String batch = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					.replaceAll("[\r\n]+", " ").trim();
			synchronized (BmgLogController.class) {
				Files.writeString(file, batch + System.lineSeparator(), StandardCharsets.UTF_8,
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				System.out.println(batch);
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("BmgLogController stand-in on http://127.0.0.1:" + port + ", storing to " + file);
	}
}
