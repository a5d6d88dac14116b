/*
 * Stand-in for the maker's content servers, which cannot be had here. It serves on 127.0.0.1 the
 * XML replies that the app's parsers read, built from the files of a content folder
 * (stubs/content): messages/ for the notifications, stickers/CATEGORY/ for the sticker categories
 * and their images, magazine/ and pip/ for the frame pages. Every other path serves the file of
 * that name in the folder.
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
import java.util.HashMap;
import java.util.Map;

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
		} else if (path.endsWith("/xml_imagebycategoryid.aspx") && path.startsWith("/pip/")) {
			body = frames(exchange);
		} else if (path.endsWith("/xml_category.aspx")) {
			StringBuilder categories = new StringBuilder();
			for (File f : files("stickers")) {
				categories.append("<Category><CategoryId>").append(f.getName()).append("</CategoryId><CategoryName>")
						.append(f.getName()).append("</CategoryName></Category>");
			}
			body = xml(categories.toString());
		} else if (path.endsWith("/xml_imagebycategoryid.aspx")) {
			String cid = query(exchange).get("cid");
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

	/**
	 * A page of frames, magazine/ for cid 2 and pip/ for the others: an Image per folder (its name
	 * the ImageId, frame.png, mask.png, thumb.png and coordinates.txt "x0:y0:x1:y1"), imgperpage of
	 * them from page pnumber 1; a page past the end is an Image with an error Message.
	 */
	private byte[] frames(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String folder = query.get("cid").equals("2") ? "magazine" : "pip";
		File[] frames = files(folder);
		int perPage = Integer.parseInt(query.get("imgperpage"));
		int first = (Integer.parseInt(query.get("pnumber")) - 1) * perPage;
		if (first < 0 || first >= frames.length) {
			return xml("<Image><Message>Error: no images on page " + query.get("pnumber") + "</Message></Image>");
		}
		StringBuilder images = new StringBuilder();
		for (File f : Arrays.copyOfRange(frames, first, Math.min(frames.length, first + perPage))) {
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + folder + "/" + f.getName() + "/";
			String coordinates = new String(Files.readAllBytes(new File(f, "coordinates.txt").toPath()), StandardCharsets.UTF_8).trim();
			images.append("<Image><Message>Success</Message><ImageId>").append(f.getName()).append("</ImageId><CategoryId>")
					.append(query.get("cid")).append("</CategoryId><Thumbnail>").append(url).append("thumb.png</Thumbnail><ImageName>")
					.append(url).append("frame.png</ImageName><MaskImage>").append(url).append("mask.png</MaskImage><Coordinates>")
					.append(coordinates).append("</Coordinates></Image>");
		}
		return xml(images.toString());
	}

	/** The request's query parameters by name. */
	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return query;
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
