/*
 * Turns a JSON configuration file into options for an axe AXE.Builder. getBuilderWithData reads
 * the file and passes the "default" section and the section named by the key to
 * getWithDataBasedOnConfig. That method adds rule, runOnly and flag options to a shared options
 * object, and applies selectors and the timeout straight to the builder. The finished options are
 * serialized and set on the builder once. The rule and runOnly objects and the limit flag are
 * instance fields that are never cleared, so repeated calls on one instance build on earlier
 * results.
 */
package com.lanvirex.anaroc.util.accessibility;

import com.deque.axe.AXE;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

/**
 * AxeValidateFileAndReadConfiguration
 */
public class AxeValidateFileAndReadConfiguration {
	JsonObject optionsJsonObject = null;
	JsonObject disableRuleObj = new JsonObject();
	JsonObject runOnlyWithRuleAndTags = new JsonObject();
	boolean checkforLimit = false;
	/**
	 * Shared {"enabled": ...} objects reused by every rule and flag entry; getBuilderWithData sets
	 * their property on each call.
	 */
	JsonObject optionEnableTrue = new JsonObject();
	JsonObject optionEnableFalse = new JsonObject();

	/**
	 * @param fileName
	 * @return boolean
	 */

	public boolean checkFileAvaliable(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * @param builder
	 * @param file
	 * @param key
	 * @return AXE.Builder
	 */

	public AXE.Builder getBuilderWithData(AXE.Builder builder, String file, String key) throws IOException {
		Gson gson = new Gson();
		JsonObject catsAxeCondition;
		try (JsonReader reader = new JsonReader(new FileReader(new File(file)))) {
			catsAxeCondition = gson.fromJson(reader, JsonObject.class);
		}
		optionsJsonObject = new JsonObject();
		optionEnableTrue.addProperty("enabled", true);
		optionEnableFalse.addProperty("enabled", false);
		// Gson yields null for an empty file, in which case the builder is returned without
		// options.
		if (catsAxeCondition != null) {
			for (Map.Entry<String, JsonElement> values : catsAxeCondition.entrySet()) {
				if (!values.getKey().equalsIgnoreCase("default")) {
					if (values.getKey().equalsIgnoreCase(key)) {
						optionsJsonObject = getWithDataBasedOnConfig(values.getValue().getAsJsonObject(),
								optionsJsonObject, builder);
					}
				} else {
					optionsJsonObject = getWithDataBasedOnConfig(values.getValue().getAsJsonObject(), optionsJsonObject,
							builder);
					// With key "default" or empty, entries after the default section are never
					// read. A key-matched section listed before default is still applied, and
					// default, applied after it, overwrites its flags.
					if (key.equalsIgnoreCase("default") || key.isEmpty())
						break;
				}
			}
			builder.options(new Gson().toJson(optionsJsonObject));
			return builder;
		}
		return builder;
	}

	/**
	 * @param data
	 * @param optionsJsonObject
	 * @param builder
	 * @return JsonObject
	 */

	public JsonObject getWithDataBasedOnConfig(JsonObject data, JsonObject optionsJsonObject,
			AXE.Builder builder) {
		for (Map.Entry<String, JsonElement> values : data.entrySet()) {
			if (values.getKey().equalsIgnoreCase("disableRule")) {
				JsonArray disableRules = values.getValue().getAsJsonArray();
				for (JsonElement disableRule : disableRules) {
					// A rule named in both disableRule and exceptionRule ends with whichever list
					// is read last, since add replaces the entry.
					disableRuleObj.add(disableRule.getAsString(), optionEnableFalse);
				}
			}
			if (values.getKey().equalsIgnoreCase("exceptionRule")) {
				JsonArray exceptionRule = values.getValue().getAsJsonArray();
				for (JsonElement disableRule : exceptionRule) {
					disableRuleObj.add(disableRule.getAsString(), optionEnableTrue);
				}
			}
			// Set on every entry, so "rules" is present whenever the section has any entry, even
			// an empty object.
			optionsJsonObject.add("rules", disableRuleObj);
			if (values.getKey().equalsIgnoreCase("limitRules")) {
				JsonArray lRules = values.getValue().getAsJsonArray();
				// For example, limitRules ["color-contrast"] gives runOnly
				// {"type":"rules","values":["color-contrast"]}.
				checkforLimit = lRules.size() > 0;
				if (checkforLimit) {
					runOnlyWithRuleAndTags.addProperty("type", "rules");
					runOnlyWithRuleAndTags.add("values", lRules);
				}
			}
			// Ignored once a non-empty limitRules was seen; if limitTags comes first, a later
			// limitRules overwrites its type and values.
			if (values.getKey().equalsIgnoreCase("limitTags") && !checkforLimit) {
				runOnlyWithRuleAndTags.addProperty("type", "tags");
				JsonArray lTags = values.getValue().getAsJsonArray();
				if (lTags.size() > 0) {
					runOnlyWithRuleAndTags.add("values", lTags);
				}
			}
			// Size above one means both type and values are present; an empty limitTags leaves
			// only type, so no runOnly is added.
			if (runOnlyWithRuleAndTags.size() > 1) {
				optionsJsonObject.add("runOnly", runOnlyWithRuleAndTags);
			}
			if (values.getKey().equalsIgnoreCase("includeSelector") && !values.getValue().isJsonNull()
					&& values.getValue().getAsJsonArray().size() > 0) {
				for (JsonElement includes : values.getValue().getAsJsonArray()) {
					builder.include(includes.getAsString());
				}
			}
			if (values.getKey().equalsIgnoreCase("excludeSelector") && !values.getValue().isJsonNull()
					&& values.getValue().getAsJsonArray().size() > 0) {
				for (JsonElement excludes : values.getValue().getAsJsonArray()) {
					builder.exclude(excludes.getAsString());
				}
			}
			if (values.getKey().equalsIgnoreCase("xpath")) {
				// Boolean.valueOf is true only for "true" in any case; any other string turns the
				// option off.
				if (Boolean.valueOf(values.getValue().getAsString())) {
					optionsJsonObject.add("xpath", optionEnableTrue);
				} else {
					optionsJsonObject.add("xpath", optionEnableFalse);
				}
			}
			if (values.getKey().equalsIgnoreCase("absolutePath")) {
				if (Boolean.valueOf(values.getValue().getAsString())) {
					optionsJsonObject.add("absolutePaths", optionEnableTrue);
				} else {
					optionsJsonObject.add("absolutePaths", optionEnableFalse);
				}
			}
			if (values.getKey().equalsIgnoreCase("iframes")) {
				if (Boolean.valueOf(values.getValue().getAsString())) {
					optionsJsonObject.add("iframes", optionEnableTrue);
				} else {
					optionsJsonObject.add("iframes", optionEnableFalse);
				}
			}
			if (values.getKey().equalsIgnoreCase("restoreScroll")) {
				if (Boolean.valueOf(values.getValue().getAsString())) {
					optionsJsonObject.add("restoreScroll", optionEnableTrue);
				} else {
					optionsJsonObject.add("restoreScroll", optionEnableFalse);
				}
			}
			// The value 60000 leaves the builder's timeout untouched; a non-integer string throws
			// NumberFormatException.
			if (values.getKey().equalsIgnoreCase("frameWaitTime")
					&& Integer.valueOf(values.getValue().getAsString()).intValue() != 60000) {
				builder.setTimeout(values.getValue().getAsInt());
			}
		}
		return optionsJsonObject;
	}
}
