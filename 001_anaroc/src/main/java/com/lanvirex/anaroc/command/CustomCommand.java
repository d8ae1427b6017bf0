/*
 * Runs a step by handing it to a custom action server on localhost, at the port given by the
 * CA_SERVER_PORT argument. It posts the step, the remote driver's server address and session id,
 * and the xpath and argument maps as JSON, then parses the reply. The reply's result becomes this
 * step's result, and its maps are merged into this command's maps so values set by the custom
 * action remain afterwards. Without the port argument, or on any exception, the step is FAILED
 * with a message.
 */
package com.lanvirex.anaroc.command;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.lanvirex.anaroc.util.CustomActionResult;
import com.lanvirex.anaroc.util.CustomActionsRequestModel;
import com.lanvirex.anaroc.util.WebdriverPasser;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.HttpCommandExecutor;
import org.openqa.selenium.remote.RemoteWebDriver;

public class CustomCommand extends Command {
    public CustomCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Result result = Result.builder().build();

        if (allArgs.containsKey("CA_SERVER_PORT")) {
            try {
                // Only a RemoteWebDriver with an HttpCommandExecutor yields a server address here;
                // any other driver makes these casts throw ClassCastException, which the catch
                // turns into FAILED.
                RemoteWebDriver remoteWebDriver = (RemoteWebDriver) webDriver;
                URL urlweb = ((HttpCommandExecutor)remoteWebDriver.getCommandExecutor()).getAddressOfRemoteServer();
                String session_id = remoteWebDriver.getSessionId().toString();
                WebdriverPasser webdriverPasser = new WebdriverPasser(urlweb, session_id);
                // forward the step and driver session to the local custom action server
                URL customActionUrl = new URL("http://localhost:" + allArgs.get("CA_SERVER_PORT").toString() + "/jar/run");
                HttpURLConnection conn = (HttpURLConnection) customActionUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);
                CustomActionsRequestModel customActionsRequestModel = new CustomActionsRequestModel
                        (stepDefinition, webdriverPasser, xPaths, allArgs);
                ObjectMapper mapper = new ObjectMapper();
                // With this feature on, Jackson throws when an object in the request has no
                // serializable properties; turned off, such objects are written as {}.
                mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS,false);
                byte[] out = mapper.writeValueAsString(customActionsRequestModel)
                        .getBytes(StandardCharsets.UTF_8);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(out);
                }
                int responseCode = conn.getResponseCode();
                StringBuffer response = new StringBuffer();
                // Any other status leaves the body empty, and Jackson rejects empty input, so
                // readValue below throws and the step ends FAILED.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    }
                }
                CustomActionResult customActionResult = mapper.readValue(response.toString(), CustomActionResult.class);
                conn.disconnect();
                // The server's result replaces the empty one built above, so its status and
                // message are returned as they are.
                result = customActionResult.getResult();
                // putAll overwrites keys of the same name and adds new ones but never removes
                // entries already present.
                xPaths.putAll(customActionResult.getXPaths());
                allArgs.putAll(customActionResult.getAllArgs());

            } catch (Exception e) {
                result.setStatus(Status.FAILED);
                result.setErrorMessage("Exception occurred " + e.getMessage());
                e.printStackTrace();
            }

        } else {
            result.setStatus(Status.FAILED);
            result.setErrorMessage("Custom Jar Not Found. Check Jar in Attached Files");
        }

        return result;
    }

    /**
     * Run by the custom action server in place of execute(); a custom action class overrides it.
     * This one, like UnknownCommand, leaves the step UNDEFINED and hands the maps back.
     */
    public CustomActionResult executeCustom() {
        return CustomActionResult.builder().result(Result.builder().status(Status.UNDEFINED).build())
                .xPaths(xPaths).allArgs(allArgs).build();
    }
}
