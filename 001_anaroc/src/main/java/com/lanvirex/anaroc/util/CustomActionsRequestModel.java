/*
 * Carries one custom-action request as a JSON-mapped bean: the step being run, the remote driver
 * session to reuse (a WebdriverPasser), a map of xPaths and a map of all arguments. Jackson reads
 * and writes the four fields under the keys named in their annotations, so the Java names and
 * getters do not set the JSON shape.
 */
package com.lanvirex.anaroc.util;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

public class CustomActionsRequestModel {
    @JsonProperty("stepDefinition")
    StepDefinition stepDefinition;
    @JsonProperty("webdriverPasser")
    WebdriverPasser webdriverPasser;
    /**
     * The annotation keeps the key "xPaths", whatever name Jackson would derive from the
     * getxPaths/setxPaths pair.
     */
    @JsonProperty("xPaths")
    Map<String, String> xPaths;
    @JsonProperty("allArgs")
    Map<String, String> allArgs;

    /**
     * Jackson needs a public no-argument constructor to build the object before it fills the
     * fields.
     */
    public CustomActionsRequestModel() {

    }

    /**
     * Stores the given references as they are, so later changes to either map are seen through
     * this object.
     */
    public CustomActionsRequestModel(StepDefinition stepDefinition, WebdriverPasser webdriverPasser, Map<String, String> xPaths, Map<String, String> allArgs) {
        this.stepDefinition = stepDefinition;
        this.webdriverPasser = webdriverPasser;
        this.xPaths = xPaths;
        this.allArgs = allArgs;
    }
    public WebdriverPasser getWebdriverPasser() {
        return webdriverPasser;
    }

    public void setWebdriverPasser(WebdriverPasser webdriverPasser) {
        this.webdriverPasser = webdriverPasser;
    }

    public Map<String, String> getxPaths() {
        return xPaths;
    }

    public void setxPaths(Map<String, String> xPaths) {
        this.xPaths = xPaths;
    }

    public Map<String, String> getAllArgs() {
        return allArgs;
    }

    public void setAllArgs(Map<String, String> allArgs) {
        this.allArgs = allArgs;
    }

    public StepDefinition getStepDefinition() {
        return stepDefinition;
    }

    public void setStepDefinition(StepDefinition stepDefinition) {
        this.stepDefinition = stepDefinition;
    }
}
