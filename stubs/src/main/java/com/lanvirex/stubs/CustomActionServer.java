package com.lanvirex.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.lanvirex.anaroc.command.CustomCommand;
import com.lanvirex.anaroc.util.CustomActionsRequestModel;
import com.lanvirex.anoroc.model.StepDefinition;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.Command;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.Dialect;
import org.openqa.selenium.remote.DriverCommand;
import org.openqa.selenium.remote.HttpCommandExecutor;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.Response;

/**
 * Stand-in for the custom action server, the product's server that runs a user's custom jar (not
 * part of this program). POST /jar/run takes a CustomActionsRequestModel, attaches a RemoteWebDriver
 * to the running session it names (no new session, never quit), creates the custom action class
 * named by the word after CALL_CUSTOM in the step's instruction (package com.lanvirex.anaroc.command,
 * from the classpath), calls executeCustom() and replies with the CustomActionResult.
 * Start: java -cp ... com.lanvirex.stubs.CustomActionServer PORT
 */
public class CustomActionServer {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

	private CustomActionServer() {
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/**
	 * Starts the server on localhost at the port (0: a free one).
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/jar/run", CustomActionServer::run);
		server.start();
		return server;
	}

	private static void run(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		try {
			CustomActionsRequestModel request = MAPPER.readValue(exchange.getRequestBody(), CustomActionsRequestModel.class);
			WebDriver webDriver = attach(request.getWebdriverPasser().getUrl(), request.getWebdriverPasser().getSession_id());
			CustomCommand command = Class.forName("com.lanvirex.anaroc.command." + actionName(request.getStepDefinition()))
					.asSubclass(CustomCommand.class)
					.getConstructor(StepDefinition.class, WebDriver.class, Map.class, Map.class)
					.newInstance(request.getStepDefinition(), webDriver, request.getxPaths(), request.getAllArgs());
			body = MAPPER.writeValueAsBytes(command.executeCustom());
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The word after CALL_CUSTOM in the instruction.
	 */
	static String actionName(StepDefinition step) {
		List<String> words = Arrays.asList(step.getInstruction().trim().split("\\s+"));
		return words.get(words.indexOf("CALL_CUSTOM") + 1);
	}

	/**
	 * A RemoteWebDriver on the session that already runs at the server: the new-session command is
	 * answered with that session's id, and the W3C codecs are set as a handshake would set them.
	 */
	static RemoteWebDriver attach(URL server, String sessionId) throws ReflectiveOperationException {
		HttpCommandExecutor executor = new HttpCommandExecutor(server) {
			@Override
			public Response execute(Command command) throws IOException {
				if (!DriverCommand.NEW_SESSION.equals(command.getName())) {
					return super.execute(command);
				}
				Response response = new Response();
				response.setSessionId(sessionId);
				response.setStatus(0);
				response.setValue(Collections.emptyMap());
				return response;
			}
		};
		setField(executor, "commandCodec", Dialect.W3C.getCommandCodec());
		setField(executor, "responseCodec", Dialect.W3C.getResponseCodec());
		return new RemoteWebDriver(executor, new DesiredCapabilities());
	}

	private static void setField(HttpCommandExecutor executor, String name, Object value)
			throws ReflectiveOperationException {
		Field field = HttpCommandExecutor.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(executor, value);
	}
}
