package net.zenronex.launcherOld;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * The download server for the tests: a proxy on 127.0.0.1 that serves web/<host>/<path>, which the
 * launcher's fixed addresses reach through http.proxyHost, and for a folder its index.xml. TLS is left to the stand-in in stubs/:
 * here an https address goes to the same proxy as plain http.
 */
public class TestServer {

	public static File web;

	public static synchronized void start() throws IOException {
		if (web != null) return;
		web = Files.createTempDirectory("web").toFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = new File(web, uri.getHost() + uri.getPath());
			// A folder answers with its listing
			if (file.isDirectory()) file = new File(file, "index.xml");
			if (file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				OutputStream out = exchange.getResponseBody();
				Files.copy(file.toPath(), out);
				out.close();
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				return new URL("http", url.getHost(), url.getFile()).openConnection();
			}
		});
	}

	/** Puts a file at web/<address without its scheme>. */
	public static File put(String address, byte[] content) throws IOException {
		File file = new File(web, address.replaceFirst("^https?://", ""));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	public static File put(String address, String content) throws IOException {
		return put(address, content.getBytes(StandardCharsets.UTF_8));
	}
}
