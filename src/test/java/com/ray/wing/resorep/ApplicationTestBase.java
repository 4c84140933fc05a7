package com.ray.wing.resorep;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.StreamUtils;

/**
 * Runs the tests in the program's own context, and starts once a local HTTP server that stands for
 * the web site and the analytics collector: the code reaches it through the JVM's proxy settings.
 */
@SpringBootTest
abstract class ApplicationTestBase {

	/** What the web site answers to any GET. */
	static volatile String page = "";
	/** The status the collector answers with. */
	static volatile int postStatus = 200;
	/** The bodies of the hits the collector received. */
	static final List<String> posts = new CopyOnWriteArrayList<>();

	static {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				byte[] body = StreamUtils.copyToByteArray(exchange.getRequestBody());
				if ("POST".equals(exchange.getRequestMethod())) {
					posts.add(new String(body, StandardCharsets.UTF_8));
					exchange.sendResponseHeaders(postStatus, -1);
				} else {
					byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
					exchange.sendResponseHeaders(200, bytes.length);
					exchange.getResponseBody().write(bytes);
				}
				exchange.close();
			});
			server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A new start of the program, which reads what the running one stored. */
	static ConfigurableApplicationContext startAgain() {
		return new SpringApplicationBuilder(Application.class).run();
	}

	static String awaitPost(String part) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (String post : posts) {
				if (post.contains(part)) {
					return post;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No hit with " + part);
	}

	static File stub(String path) {
		return new File("stubs", path);
	}
}
