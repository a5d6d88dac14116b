/*
 * Stand-in for the maker's content servers, which cannot be had here. It serves on 127.0.0.1 the
 * XML replies that the app's parsers read, built from the files of a content folder
 * (stubs/content): messages/ for the notifications, stickers/CATEGORY/ for the sticker categories
 * and their images. Every other path serves the file of that name in the folder.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer implements HttpHandler {

	private final File content;
	private HttpServer server;

	public ContentServer(File content) {
		this.content = content;
	}

	/** Starts on a free port of 127.0.0.1 and returns the base address, "http://127.0.0.1:port". */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "text/xml";
		if (path.endsWith("/xml_count.aspx")) {
			body = xml("<Count><Column1>" + files("messages").length + "</Column1></Count>");
		} else if (path.endsWith("/xml_message.aspx")) {
			StringBuilder messages = new StringBuilder();
			for (File f : files("messages")) {
				String[] lines = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\n", 2);
				messages.append("<Message><Id>").append(id(f)).append("</Id><text>").append(escape(lines.length > 1 ? lines[1].trim() : ""))
						.append("</text><CreatedOn>").append(escape(lines[0].trim())).append("</CreatedOn></Message>");
			}
			body = xml(messages.toString());
		} else if (path.endsWith("/xml_category.aspx")) {
			StringBuilder categories = new StringBuilder();
			for (File f : files("stickers")) {
				categories.append("<Category><CategoryId>").append(f.getName()).append("</CategoryId><CategoryName>")
						.append(f.getName()).append("</CategoryName></Category>");
			}
			body = xml(categories.toString());
		} else if (path.endsWith("/xml_imagebycategoryid.aspx")) {
			String cid = exchange.getRequestURI().getQuery().replaceFirst(".*cid=([^&]*).*", "$1");
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/stickers/" + cid + "/";
			StringBuilder images = new StringBuilder();
			for (File f : cid.contains("..") ? new File[0] : files("stickers/" + cid)) {
				images.append("<Image><ImageId>").append(id(f)).append("</ImageId><CategoryId>").append(cid).append("</CategoryId><Thumbnail>")
						.append(base).append(f.getName()).append("</Thumbnail><ImageName>").append(base).append(f.getName()).append("</ImageName></Image>");
			}
			body = xml(images.toString());
		} else {
			File f = new File(content, path);
			if (path.contains("..") || !f.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(f.toPath());
			type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The files of a content subfolder, sorted by name. */
	private File[] files(String folder) {
		File[] files = new File(content, folder).listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static String id(File f) {
		String name = f.getName();
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	private static byte[] xml(String rows) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><NewDataSet>" + rows + "</NewDataSet>").getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
