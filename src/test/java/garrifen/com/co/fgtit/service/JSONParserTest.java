package garrifen.com.co.fgtit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** JSONParser against a local HTTP server: a JSON reply is parsed, anything else gives null. */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

	private HttpServer server;
	private String base;
	private String lastBody;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reply("/json", "{\"data\":\"Success\",\"name\":\"Zo\u00eb\"}");
		reply("/empty", "");
		reply("/html", "<html>Internal error</html>");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void reply(String path, final String body) {
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream got = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int n;
				while ((n = in.read(b)) > 0) got.write(b, 0, n);
				lastBody = ex.getRequestMethod() + " " + got.toString("UTF-8");
				byte[] out = body.getBytes("UTF-8");
				ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
				ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
	}

	private List<NameValuePair> pairs() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("idnumber", "7 42"));
		list.add(new BasicNameValuePair("company", "Zo\u00eb & Co"));
		return list;
	}

	@Test
	public void postsThePairsAndParsesTheJsonReply() throws Exception {
		JSONObject json = new JSONParser().makeHttpRequest(base + "/json", "post", pairs());
		assertEquals("Success", json.getString("data"));
		assertEquals("Zo\u00eb", json.getString("name"));
		assertEquals("POST idnumber=7+42&company=Zo%C3%AB+%26+Co", lastBody);
		assertEquals("Success", new JSONParser().makeHttpRequest11(base + "/json", "post", pairs()).getString("data"));
	}

	@Test
	public void emptyOrNonJsonReplyOrRefusedConnectionGivesNull() throws Exception {
		assertNull(new JSONParser().makeHttpRequest(base + "/empty", "post", pairs()));
		assertNull(new JSONParser().makeHttpRequest11(base + "/html", "post", pairs()));
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		assertNull(new JSONParser().makeHttpRequest("http://127.0.0.1:" + closedPort + "/x", "post", pairs()));
	}
}
