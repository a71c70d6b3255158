// Stands in for the app's API server: /api/<Controller>/<Action> on 127.0.0.1, envelope, session cookie, form/multipart bodies, files.
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class Backend extends Actions {
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\""),
			SESSION = Pattern.compile("SESSION_ID=([0-9a-f]+)");
	private HttpServer server;
	/** When a request last came in or was answered (ms), so tests can wait for the app to go quiet. */
	public volatile long lastServed;

	/** Starts a server on 127.0.0.1 and a free port, with the seed's data. */
	public static Backend start() {
		Backend b = new Backend();
		try {
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		b.server.createContext("/", b::handle);
		b.server.start();
		return b;
	}

	/** The address the app is given as zh.api.host, e.g. http://127.0.0.1:PORT */
	@Override
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		lastServed = System.currentTimeMillis();
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] out = files.get(path);
		int status = 200;
		if (path.startsWith("/api/")) {
			Req r = new Req();
			form(r, ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/"))
				multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else
				form(r, new String(body, UTF_8));
			Matcher m = SESSION.matcher(String.valueOf(ex.getRequestHeaders().get("Cookie")));
			r.user = m.find() ? find(users, "USER_ID", String.valueOf(sessions.get(m.group(1)))) : null;
			Object data;
			int code = SUCCESS;
			String msg = "";
			try {
				data = call(path.substring(5), r);
			} catch (Fail f) {
				data = "";
				code = f.code;
				msg = f.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				data = NO_ROUTE;
				status = 500;
			}
			if (data == NO_ROUTE)
				status = Math.max(status, 404);
			if (r.sid != null)
				ex.getResponseHeaders().add("Set-Cookie", "SESSION_ID=" + r.sid + "; Path=/");
			out = status != 200 ? null : o("WS_RET_CODE", code, "WS_RET_DATA", data, "WS_RET_MSG", msg).toString().getBytes(UTF_8);
		} else if (out != null) {
			type = String.valueOf(URLConnection.guessContentTypeFromName(path));
		}
		if (out == null)
			status = Math.max(status, 404);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out == null ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (out != null)
				os.write(out);
		}
		lastServed = System.currentTimeMillis();
	}

	private static void form(Req r, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			r.add(r.f, URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
	}

	/** Text parts become fields; file parts are stored and their paths listed under the part's name. */
	private void multipart(Req r, byte[] body, String boundary) {
		String s = new String(body, ISO_8859_1), d = "--" + boundary;
		for (int i = s.indexOf(d); i >= 0 && !s.startsWith("--", i + d.length());) {
			int head = s.indexOf("\r\n", i) + 2, start = s.indexOf("\r\n\r\n", head) + 4, end = s.indexOf("\r\n" + d, start);
			if (start < 4 || end < 0)
				break;
			String h = new String(s.substring(head, start).getBytes(ISO_8859_1), UTF_8);
			byte[] part = s.substring(start, end).getBytes(ISO_8859_1);
			Matcher n = NAME.matcher(h), f = FILE.matcher(h);
			if (n.find() && f.find()) {
				if (part.length > 0)
					r.add(r.ff, n.group(1), store(f.group(1), part));
			} else if (n.find(0)) {
				r.add(r.f, n.group(1), new String(part, UTF_8));
			}
			i = end + 2;
		}
	}
}
