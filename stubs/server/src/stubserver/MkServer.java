package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * A stand-in for the app's server, written from the app's callers and parsers: it takes the form
 * posts the app makes (every value RSA-encrypted with the app's public key), decrypts each field
 * with the private key in stubs/server/private_key.txt and answers with the JSON that MkData
 * computes from stubs/server/seed.json and what has been posted since start.
 */
public class MkServer {

	private final HttpServer http;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final RSAPrivateKey key;
	private final MkData data;
	private final PrintStream log;

	/** Starts on the port (0 = any free port) of 127.0.0.1; paths are relative to the working directory. */
	public static MkServer start(int port, PrintStream log) throws IOException {
		return new MkServer(port, log);
	}

	private MkServer(int port, PrintStream log) throws IOException {
		this.log = log;
		String pem = Files.readString(Path.of("stubs/server/private_key.txt"));
		try {
			key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.trim())));
		} catch (GeneralSecurityException e) {
			throw new IOException("bad private key", e);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		data = new MkData(Files.readString(Path.of("stubs/server/seed.json")), url() + "/img/", log);
		http.createContext("/", this::handle);
		http.setExecutor(executor);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdown();
	}

	public static void main(String[] args) throws IOException {
		MkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, System.out);
		System.out.println("mking server at " + server.url());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new HashMap<>();
		try {
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		} catch (IllegalArgumentException e) {
			form.clear(); // a broken body counts as one without fields
		}
		JSONObject reply = data.call(path, name -> decrypt(form.get(name)));
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		log.println(path + " " + reply.optString("resCode"));
	}

	/** Undoes the app's field encryption: Base64 of RSA/ECB/PKCS1Padding blocks of the UTF-8 text. */
	private String decrypt(String field) {
		try {
			byte[] in = Base64.getDecoder().decode(field);
			int block = key.getModulus().bitLength() / 8;
			if (in.length == 0 || in.length % block != 0) {
				throw new IllegalArgumentException();
			}
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < in.length; i += block) {
				out.writeBytes(cipher.doFinal(in, i, block));
			}
			return out.toString(StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new MkData.Fail("参数错误");
		}
	}
}
