package albumsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the album web site, which can't be reached here: a small HTTP server on a free
 * local port that builds the site's pages (listings, album and song pages, their JSON playlists,
 * search results and covers) from catalog.tsv beside it. The app reaches it through the
 * http.proxyHost/http.proxyPort settings, so it is asked for the site's own absolute URLs; the
 * JSON playlist links it hands out point at its own address. Songs' sources point here too, but
 * no audio is served: nothing fetches it.
 */
public class AlbumSite {
	static final int PAGE_SIZE = 10;

	static class Album {
		String genre, id, name, artist;
		List<String> songs = new ArrayList<String>();
	}

	private static HttpServer server;
	private static final List<Album> catalog = new ArrayList<Album>();
	private static byte[] cover;

	/** Starts the server once, on a free port of this machine, and returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			load();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", AlbumSite::handle);
			server.start();
		}
		return server.getAddress().getPort();
	}

	private static void load() throws IOException {
		try (InputStream in = AlbumSite.class.getResourceAsStream("cover.png")) {
			cover = in.readAllBytes();
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				AlbumSite.class.getResourceAsStream("catalog.tsv"), StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			Album album = new Album();
			album.genre = f[0];
			album.id = f[1];
			album.name = f[2];
			album.artist = f[3];
			for (String song : f[4].split("\\|")) {
				album.songs.add(song);
			}
			catalog.add(album);
		}
		reader.close();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		String query = exchange.getRequestURI().getRawQuery();
		String self = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort();
		String body = null;
		String type = "text/html; charset=UTF-8";
		if (path.startsWith("/the-loai-album/") && parts.length == 4) {
			body = listing(parts[2], Integer.parseInt(param(query, "p", "1")));
		} else if (path.startsWith("/album/") && find(id(parts[2])) != null) {
			body = player(self + "/json/album/" + id(parts[2]));
		} else if (path.startsWith("/bai-hat/") && song(id(parts[2])) != null) {
			body = player(self + "/json/song/" + id(parts[2]));
		} else if (path.equals("/tim-kiem/bai-hat.html")) {
			body = search(param(query, "q", ""));
		} else if (path.startsWith("/json/album/") && find(parts[3]) != null) {
			Album album = find(parts[3]);
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < album.songs.size(); i++) {
				items.append(i > 0 ? "," : "").append(json(album, i, self));
			}
			body = "{\"data\":[" + items + "]}";
			type = "application/json";
		} else if (path.startsWith("/json/song/") && song(parts[3]) != null) {
			Album album = find(parts[3].substring(0, parts[3].indexOf('_')));
			body = "{\"data\":[" + json(album, song(parts[3]), self) + "]}";
			type = "application/json";
		} else if (path.startsWith("/covers/")) {
			send(exchange, 200, "image/png", cover);
			return;
		}
		if (body == null) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One page of a genre's albums, ten a page in catalog order; past the end, none. */
	static String listing(String genre, int page) {
		StringBuilder html = new StringBuilder("<html><body><div class=\"album-list\">\n");
		int index = 0;
		for (Album album : catalog) {
			if (album.genre.equals(genre) && index++ / PAGE_SIZE == page - 1) {
				html.append("<div class=\"pone-of-four\"><a class=\"thumb\" href=\"http://mp3.zing.vn/album/")
						.append(album.id).append(".html\" title=\"").append(album.name)
						.append(album.artist.isEmpty() ? "" : " - " + album.artist).append("\"><img src=\"http://mp3.zing.vn/covers/")
						.append(album.id).append(".png\"/></a></div>\n");
			}
		}
		return html.append("</div></body></html>").toString();
	}

	static String player(String playlistLink) {
		return "<html><body><div class=\"none fnAudioPlayer\" xml=\"" + playlistLink
				+ "\"></div></body></html>";
	}

	/** Songs whose title or artist holds the keyword, in any case; an empty keyword finds none. */
	static String search(String keyword) {
		String key = keyword.trim().toLowerCase(Locale.ROOT);
		StringBuilder html = new StringBuilder("<html><body>\n");
		for (Album album : catalog) {
			for (int i = 0; i < album.songs.size(); i++) {
				String title = album.songs.get(i);
				if (!key.isEmpty() && (title.toLowerCase(Locale.ROOT).contains(key)
						|| album.artist.toLowerCase(Locale.ROOT).contains(key))) {
					html.append("<a class=\"Content-items\" href=\"/bai-hat/").append(album.id).append('_')
							.append(i).append(".html\"><h3>").append(title).append("</h3><h4>")
							.append(album.artist).append("</h4><p class=\"info-des\">").append(album.name)
							.append("</p></a>\n");
				}
			}
		}
		return html.append("</body></html>").toString();
	}

	static String json(Album album, int song, String self) {
		return "{\"title\":\"" + album.songs.get(song) + "\",\"performer\":\"" + album.artist
				+ "\",\"source\":\"" + self + "/audio/" + album.id + "_" + song + ".mp3\"}";
	}

	static Album find(String id) {
		for (Album album : catalog) {
			if (album.id.equals(id)) {
				return album;
			}
		}
		return null;
	}

	/** The index of song "ALBUMID_N" in its album, or null when there is no such song. */
	static Integer song(String id) {
		int cut = id.indexOf('_');
		Album album = cut < 0 ? null : find(id.substring(0, cut));
		try {
			int index = Integer.parseInt(id.substring(cut + 1));
			return album != null && index >= 0 && index < album.songs.size() ? index : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** "ID.html" to "ID". */
	static String id(String file) {
		return file.endsWith(".html") ? file.substring(0, file.length() - 5) : file;
	}

	static String param(String query, String name, String otherwise) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return otherwise;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
