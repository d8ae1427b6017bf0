package com.lanvirex.anaroc.util.accessibility;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;
import freemarker.template.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The type Generate axe report.
 */
public class GenerateAxeReport {
	private static final String IMPACT = "impact";
	private static final String TARGET = "target";
	private static final String INCOMPLETE = "incomplete";
	private static final String PASSES = "passes";
	private static final String VIOLATIONS = "violations";

	/**
	 * Static-only class; construction always fails.
	 */
	private GenerateAxeReport() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Add string [ ].
	 *
	 * @param arr      the arr
	 * @param elements the elements
	 * @return the string [ ]
	 */
	public static String[] add(String[] arr, String... elements) {
		// Returns a new array; for example ["incomplete"] plus "passes" gives
		// ["incomplete","passes"], leaving arr unchanged.
		String[] tempArr = new String[arr.length + elements.length];
		System.arraycopy(arr, 0, tempArr, 0, arr.length);

		for (int i = 0; i < elements.length; i++)
			tempArr[arr.length + i] = elements[i];

		return tempArr;
	}

	/**
	 * Calculate impact map map.
	 *
	 * @param nodeObject          the node object
	 * @param ruleId              the rule id
	 * @param impactCountMap      the impact count map
	 * @param countMap            the count map
	 * @param preventredundant    the preventredundantvalues
	 * @param preventredundantMap the preventredundantcountMap
	 * @return the map
	 */
	private static Map<String, Map<String, Integer>> calculateImpactMap(JSONArray nodeObject, String ruleId,
			Map<String, Map<String, Integer>> impactCountMap, Map<String, Integer> countMap, String preventredundant,
			Map<String, String> preventredundantMap) {
		// A null nodes array leaves the counts untouched.
		if (null != nodeObject) {
			Iterator nodeIterator = nodeObject.iterator();
			while (nodeIterator.hasNext()) {
				JSONObject nodeJsonObjectArrayItems = (JSONObject) nodeIterator.next();
				String nodeImpact;
				if (null == nodeJsonObjectArrayItems.get(IMPACT)) {
					nodeImpact = "NA";
				} else {
					nodeImpact = nodeJsonObjectArrayItems.get(IMPACT).toString();
				}
				// Each node must carry a target array; a missing one throws and the caller skips
				// the whole rule entry.
				JSONArray targetArray = (JSONArray) nodeJsonObjectArrayItems.get(TARGET);
				Iterator targetIterator = targetArray.iterator();
				targetIterator(ruleId, impactCountMap, preventredundant, preventredundantMap, nodeImpact,
						targetIterator);
			}
		}
		return impactCountMap;
	}

	/**
	 * Target iterator.
	 *
	 * @param ruleId              the rule id
	 * @param impactCountMap      the impact count map
	 * @param preventredundant    the preventredundantvalues
	 * @param preventredundantMap the preventredundantcountMap
	 * @param nodeImpact          the node impact
	 * @param targetIterator      the target iterator
	 */
	private static void targetIterator(String ruleId, Map<String, Map<String, Integer>> impactCountMap,
			String preventredundant, Map<String, String> preventredundantMap, String nodeImpact,
			Iterator targetIterator) {
		while (targetIterator.hasNext()) {
			String targetInfo = (String) targetIterator.next();
			// Counts each distinct preventredundant_target key once; putIfAbsent returns null only
			// on first sight, so a target repeated across files or passes is not counted again.
			String preventCountValues = preventredundantMap.putIfAbsent(preventredundant + "_" + targetInfo,
					preventredundant + "_" + targetInfo);
			if (null == preventCountValues) {
				if (impactCountMap.containsKey(ruleId)) {
					Map<String, Integer> tempIdMap = impactCountMap.get(ruleId);
					if (tempIdMap.containsKey(nodeImpact)) {
						tempIdMap.put(nodeImpact, tempIdMap.get(nodeImpact) + 1);
					} else {
						tempIdMap.put(nodeImpact, 1);
					}
				} else {
					Map<String, Integer> countMap = new HashMap<>();
					countMap.put(nodeImpact, 1);
					impactCountMap.put(ruleId, countMap);
				}
			}
		}
	}

	/**
	 * Read all json files of axe and generate.
	 *
	 * @param axePath             the axe path
	 * @param consolidateReport   the consolidate report
	 * @param destPath            the dest path
	 * @param restrictResultTypes the restrict result types
	 * @param artifactPath        the artifact path
	 */

	public static void readAllFilesOfAXE(String axePath, boolean consolidateReport, String destPath,
			String restrictResultTypes, String artifactPath) {
		List<String> listOfFilesOfAXE = new ArrayList<>();

		File folder = new File(axePath);
		listFilesForFolderOfAXE(folder, listOfFilesOfAXE);
		JSONObject jsonConfig = null;
		JSONObject jsonConfigLog = null;
		JSONArray jsonArrayEntries = null;
		// Comma-separated and case-insensitive, with no trimming, so "passes, violations" does not
		// match " violations".
		List<String> resultCollection = Arrays.asList(restrictResultTypes.toLowerCase().split(","));
		String[] axeOverAllItems = new String[] {};
		if (resultCollection.contains(INCOMPLETE)) {
			axeOverAllItems = add(axeOverAllItems, INCOMPLETE);
		}
		if (resultCollection.contains(PASSES)) {
			axeOverAllItems = add(axeOverAllItems, PASSES);
		}
		// Violations are also the fallback when no recognised type is given, so at least one type
		// is always reported.
		if (resultCollection.contains(VIOLATIONS) || axeOverAllItems.length == 0) {
			axeOverAllItems = add(axeOverAllItems, VIOLATIONS);
		}
		Map<String, Object> parametersValuesforAXEReport = new LinkedHashMap<>();
		Map<String, AXEParameters> axeParametersMap = new HashMap<>();
		Map<String, Map<String, Integer>> impactCountMap = new HashMap<>();
		Map<String, Integer> countMap = new HashMap<>();
		// The dedup maps live for the whole run in consolidated mode; per-file mode starts them
		// afresh for each file.
		Map<String, String> preventredundantsource = new ConcurrentHashMap<>();
		Map<String, String> preventredundantcountMap = new ConcurrentHashMap<>();
		for (int n = 0; n < listOfFilesOfAXE.size(); n++) {
			// Per-file mode gets fresh rule entries, totals and dedup maps, so each report holds
			// only its own file.
			if (!consolidateReport) {
				axeParametersMap = new HashMap<>();
				impactCountMap = new HashMap<>();
				preventredundantsource = new ConcurrentHashMap<>();
				preventredundantcountMap = new ConcurrentHashMap<>();
			}
			String fileName = listOfFilesOfAXE.get(n);
			String name = null;
			// A name without a dot stays null, producing "AXEReport_null".
			if (fileName.indexOf(".") >= 0) {
				name = fileName.substring(0, fileName.lastIndexOf("."));
			}

			// Names are kept relative to axePath while listing, so files from subfolders are
			// opened as axePath + name; axePath must end in a separator.
			jsonArrayEntries = checkAxePath(axePath, jsonArrayEntries, axeOverAllItems, axeParametersMap, impactCountMap,
					countMap, preventredundantsource, preventredundantcountMap, fileName);
			if (!consolidateReport) {
				parametersValuesforAXEReport.put("projectName", "AXE_CHECK");
				parametersValuesforAXEReport.put("axeDataPass", axeParametersMap);
				parametersValuesforAXEReport.put("overAllAxeData", impactCountMap);
				writeAXEReport(parametersValuesforAXEReport, "AXEReport_" + name, destPath, artifactPath);
			}
		}
		if (consolidateReport && listOfFilesOfAXE.size() > 0) {
			parametersValuesforAXEReport.put("projectName", "AXE_CHECK");
			parametersValuesforAXEReport.put("axeDataPass", axeParametersMap);
			parametersValuesforAXEReport.put("overAllAxeData", impactCountMap);
			writeAXEReport(parametersValuesforAXEReport, "AXEReport_Consolidated", destPath, artifactPath);
		}
	}

	/**
	 * Check axe path json array.
	 *
	 * @param axePath             the axe path
	 * @param jsonArrayEntries    the json array entries
	 * @param axeOverAllItems     the axe over all items
	 * @param axeParametersMap    the axe parameters map
	 * @param impactCountMap      the impact count map
	 * @param countMap            the count map
	 * @param preventredundantMap the preventredundantsource
	 * @param preventMap          the preventredundantcountMap
	 * @param fileName            the file name
	 * @return the json array
	 */

	private static JSONArray checkAxePath(String axePath, JSONArray jsonArrayEntries, String[] axeOverAllItems,
			Map<String, AXEParameters> axeParametersMap, Map<String, Map<String, Integer>> impactCountMap,
			Map<String, Integer> countMap, Map<String, String> preventredundantMap,
			Map<String, String> preventMap, String fileName) {
		// Any read or parse failure, including a missing "results" object, is printed and the file
		// is skipped.
		try (BufferedReader fileReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(axePath + fileName), "UTF-8"))) {
			JSONParser parser = new JSONParser();
			JSONObject jsonConfig = (JSONObject) parser.parse(fileReader);
			JSONObject jsonConfigLog = (JSONObject) jsonConfig.get("results");
			String pageAXEUrl = (String) jsonConfigLog.get("url");
			for (int itemIndex = 0; itemIndex < axeOverAllItems.length; itemIndex++) {
				// The previous array is returned unchanged if the item matches no known type.
				jsonArrayEntries = containsVio(jsonConfigLog, jsonArrayEntries, axeOverAllItems, itemIndex);
				Iterator<Object> iterator = jsonArrayEntries.iterator();
				int iteratePage = 0;
				while (iterator.hasNext()) {
					AXEParameters axeParameters = new AXEParameters();
					Object obj = iterator.next();
					if (obj instanceof JSONObject)
						checkingParams(jsonConfigLog, axeOverAllItems, axeParametersMap, impactCountMap, countMap,
								preventredundantMap, preventMap, pageAXEUrl, itemIndex, axeParameters, obj);
					iteratePage++;
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage() + e);
		}
		return jsonArrayEntries;
	}

	/**
	 * Checking params.
	 *
	 * @param jsonConfigLog       the json config log
	 * @param axeOverAllItems     the axe over all items
	 * @param axeParametersMap    the axe parameters map
	 * @param impactCountMap      the impact count map
	 * @param countMap            the count map
	 * @param preventredundantMap the preventredundantsource
	 * @param preventMap          the preventredundantcountMap
	 * @param pageAXEUrl          the pageAXEUrl
	 * @param itemIndex           the index of the result type
	 * @param axeParameters       the axe parameters
	 * @param obj                 the obj
	 */
	private static void checkingParams(JSONObject jsonConfigLog, String[] axeOverAllItems,
			Map<String, AXEParameters> axeParametersMap, Map<String, Map<String, Integer>> impactCountMap,
			Map<String, Integer> countMap, Map<String, String> preventredundantMap,
			Map<String, String> preventMap, String pageAXEUrl, int itemIndex,
			AXEParameters axeParameters, Object obj) {
		try {
			axeParameters.setId(axeOverAllItems[itemIndex]);
			axeParameters.setDescription(((JSONObject) obj).get("description")
					.toString().replace("<title>", ""));
			checkImpact(axeParameters, obj);
			axeParameters.setHelpUrl(((JSONObject) obj).get("helpUrl").toString());
			JSONArray tagObject = (JSONArray) ((JSONObject) obj).get("tags");
			JSONArray nodeObject = (JSONArray) ((JSONObject) obj).get("nodes");
			// The suffix keeps rule ids apart from URLs and tag keys, which all share
			// impactCountMap. For example rule "x" becomes "x_identifierItem".
			String ruleId = ((JSONObject) obj).get("id").toString() + "_identifierItem";
			String idUrl = ((JSONObject) obj).get("id").toString() + "_"
					+ axeOverAllItems[itemIndex] + "_" + jsonConfigLog.get("url");
			// The same nodes are counted three ways: per rule, per page URL and per tag, each with
			// its own dedup prefix.
			calculateImpactMap(nodeObject, ruleId, impactCountMap, countMap, idUrl + "_" + ruleId,
					preventMap);
			calculateImpactMap(nodeObject, pageAXEUrl, impactCountMap, countMap, idUrl + "_" + pageAXEUrl,
					preventMap);
			tagObject(impactCountMap, countMap, preventMap, axeParameters, tagObject,
					nodeObject, idUrl);
			String idType = ((JSONObject) obj).get("id").toString() + "_"
					+ axeOverAllItems[itemIndex];
			// When a rule was seen before in this map, its earlier source nodes list is extended
			// rather than replaced.
			if (axeParametersMap
					.containsKey(((JSONObject) obj).get("id").toString() + "_"
							+ axeOverAllItems[itemIndex])) {
				AXEParameters axeParametersNew = axeParametersMap
						.get(((JSONObject) obj).get("id").toString() + "_"
								+ axeOverAllItems[itemIndex]);
				appendSourceNodes(jsonConfigLog, preventredundantMap, pageAXEUrl,
						axeParameters, nodeObject, idType, axeParametersNew);
			} else {
				collectSourceNodes(jsonConfigLog, preventredundantMap, pageAXEUrl,
						axeParameters, nodeObject, idType);
			}
			// Overwrites the earlier entry; only the source nodes carry over, and the description,
			// impact and tags are taken from the latest file.
			axeParametersMap.put(((JSONObject) obj).get("id").toString()
					+ "_" + axeOverAllItems[itemIndex], axeParameters);
		} catch (Exception e) {
			// entries that cannot be read are skipped
		}
	}

	/**
	 * Check impact.
	 *
	 * @param axeParameters the axe parameters
	 * @param obj           the obj
	 */
	private static void checkImpact(AXEParameters axeParameters, Object obj) {
		if (null == ((JSONObject) obj).get(IMPACT)) {
			axeParameters.setImpact("NA");
		} else {
			axeParameters.setImpact(((JSONObject) obj).get(IMPACT).toString());
		}
	}

	/**
	 * Collect source nodes.
	 *
	 * @param jsonConfigLog    the json config log
	 * @param preventredundant the preventredundantsource
	 * @param pageAXEUrl       the pageAXEUrl
	 * @param axeParameters    the axe parameters
	 * @param nodeObject       the node object
	 * @param idType           the id type
	 */
	private static void collectSourceNodes(JSONObject jsonConfigLog, Map<String, String> preventredundant,
			String pageAXEUrl, AXEParameters axeParameters, JSONArray nodeObject, String idType) {
		if (null != nodeObject) {
			Iterator nodeIterator = nodeObject.iterator();
			List<String> targetValues = new ArrayList<>();
			String urlsource = (String) jsonConfigLog.get("url");
			// The "Page : url" marker is added once per url and rule/type, before that page's
			// targets.
			String preventUrl = preventredundant.putIfAbsent(urlsource + "_" + idType + "_" + pageAXEUrl,
					urlsource + "_" + idType + "_" + pageAXEUrl);
			if (null == preventUrl)
				targetValues.add("Page : " + urlsource);
			while (nodeIterator.hasNext()) {
				JSONObject nodeJsonObjectArray = (JSONObject) nodeIterator.next();
				JSONArray targetArray = (JSONArray) nodeJsonObjectArray.get(TARGET);
				Iterator targetIterator = targetArray.iterator();
				while (targetIterator.hasNext()) {
					String targetInfo = (String) targetIterator.next();
					String preventMe = preventredundant.putIfAbsent(urlsource + "_" + idType + "_" + targetInfo,
							urlsource + "_" + idType + "_" + targetInfo);
					if (null == preventMe)
						targetValues.add(targetInfo);
				}
			}
			axeParameters.setSourceNodes(targetValues);
		}
	}

	/**
	 * Append source nodes.
	 *
	 * @param jsonConfigLog    the json config log
	 * @param preventredundant the preventredundantsource
	 * @param pageAXEUrl       the pageAXEUrl
	 * @param axeParameters    the axe parameters
	 * @param nodeObject       the node object
	 * @param idType           the id type
	 * @param axeParametersNew the axe parameters new
	 */
	private static void appendSourceNodes(JSONObject jsonConfigLog, Map<String, String> preventredundant,
			String pageAXEUrl, AXEParameters axeParameters, JSONArray nodeObject, String idType,
			AXEParameters axeParametersNew) {
		if (null != nodeObject) {
			Iterator nodeIterator = nodeObject.iterator();
			// Appends to the earlier entry's list itself, which then becomes the new entry's list.
			List<String> targetValues = axeParametersNew.getSourceNodes();
			String urlsource = (String) jsonConfigLog.get("url");
			String preventUrl = preventredundant.putIfAbsent(urlsource + "_" + idType + "_" + pageAXEUrl,
					urlsource + "_" + idType + "_" + pageAXEUrl);
			if (null == preventUrl)
				targetValues.add("Page : " + urlsource);
			while (nodeIterator.hasNext()) {
				JSONObject nodeJsonObjectArray = (JSONObject) nodeIterator.next();
				JSONArray targetArray = (JSONArray) nodeJsonObjectArray.get(TARGET);
				Iterator targetIterator = targetArray.iterator();
				while (targetIterator.hasNext()) {
					String targetInfo = (String) targetIterator.next();
					String preventMe = preventredundant.putIfAbsent(urlsource + "_" + idType + "_" + targetInfo,
							urlsource + "_" + idType + "_" + targetInfo);
					if (null == preventMe)
						targetValues.add(targetInfo);
				}
			}
			axeParameters.setSourceNodes(targetValues);
		}
	}

	/**
	 * Tag object.
	 *
	 * @param impactCountMap        the impact count map
	 * @param countMap              the count map
	 * @param preventredundantcount the preventredundantcountMap
	 * @param axeParameters         the axe parameters
	 * @param tagObject             the tag object
	 * @param nodeObject            the node object
	 * @param idUrl                 the idUrl
	 */
	private static void tagObject(Map<String, Map<String, Integer>> impactCountMap,
			Map<String, Integer> countMap, Map<String, String> preventredundantcount,
			AXEParameters axeParameters, JSONArray tagObject, JSONArray nodeObject, String idUrl) {
		if (null != tagObject) {
			Iterator it = tagObject.iterator();
			List<String> otherLevelInfo = new ArrayList<>();
			while (it.hasNext()) {
				String levelInfo = (String) it.next();
				String levelItem = levelInfo + "_levelItem";
				// Any tag containing "cat" is treated as a category and the text after "cat." is
				// taken. For example "cat.color" gives "color". With no "cat." present, indexOf is
				// -1 and the substring starts at index 3.
				if (levelInfo.contains("cat")) {
					levelItem = levelInfo.substring(levelInfo.indexOf("cat.") + 4)
							+ "_catagoryItem";
					axeParameters.setCategory(levelInfo.substring(levelInfo
							.indexOf("cat.") + 4));
				} else if ("wcag2a".equalsIgnoreCase(levelInfo)) {
					axeParameters.setLevel("2.0-A");
				} else if ("wcag2aa".equalsIgnoreCase(levelInfo)) {
					axeParameters.setLevel("2.0-AA");
				} else if ("wcag2aaa".equalsIgnoreCase(levelInfo)) {
					axeParameters.setLevel("2.0-AAA");
				} else if ("wcag21a".equalsIgnoreCase(levelInfo)) {
					axeParameters.setLevel("2.1-A");
				} else if ("wcag21aa".equalsIgnoreCase(levelInfo)) {
					axeParameters.setLevel("2.1-AA");
				} else if ("wcag21aaa".equalsIgnoreCase(levelInfo)) {
					axeParameters.setLevel("2.1-AAA");
				} else {
					// Unrecognised tags are reported as text, for example "[best-practice]"; an
					// empty list gives "[]".
					otherLevelInfo.add(levelInfo);
				}
				calculateImpactMap(nodeObject, levelItem, impactCountMap, countMap, idUrl
						+ "_" + levelItem, preventredundantcount);
			}
			String[] otherInfoArrayValues = otherLevelInfo.stream().toArray(String[]::new);
			String otherLevelValues = Arrays.toString(otherInfoArrayValues);
			axeParameters.setOtherLevels(otherLevelValues);
		}
	}

	/**
	 * Contains vio json array.
	 *
	 * @param jsonConfigLog    the json config log
	 * @param jsonArrayEntries the json array entries
	 * @param axeOverAllItems  the axe over all items
	 * @param itemIndex        the index of the result type
	 * @return the json array
	 */
	private static JSONArray containsVio(JSONObject jsonConfigLog, JSONArray jsonArrayEntries,
			String[] axeOverAllItems, int itemIndex) {
		// String.contains is reversed here: it matches when the item is a substring of the
		// constant, which for the three fixed items means equality.
		if (VIOLATIONS.contains(axeOverAllItems[itemIndex])) {
			jsonArrayEntries = (JSONArray) jsonConfigLog.get(VIOLATIONS);
		} else if (INCOMPLETE.contains(axeOverAllItems[itemIndex])) {
			jsonArrayEntries = (JSONArray) jsonConfigLog.get(INCOMPLETE);
		} else if (PASSES.contains(axeOverAllItems[itemIndex])) {
			jsonArrayEntries = (JSONArray) jsonConfigLog.get(PASSES);
		}
		return jsonArrayEntries;
	}

	/**
	 * List files for folder of axe.
	 *
	 * @param folder           the folder
	 * @param listOfFilesOfAXE the list of files of axe
	 */

	public static void listFilesForFolderOfAXE(final File folder, List<String> listOfFilesOfAXE) {
		// listFiles returns null for a missing or unreadable folder, which throws here. Names are
		// relative to folder, so a file of a subfolder keeps that subfolder's name before its own.
		for (final File fileEntry : folder.listFiles()) {
			if (fileEntry.isDirectory()) {
				List<String> listOfSubFolder = new ArrayList<>();
				listFilesForFolderOfAXE(fileEntry, listOfSubFolder);
				for (String subFolderFile : listOfSubFolder) {
					listOfFilesOfAXE.add(fileEntry.getName() + File.separator + subFolderFile);
				}
			} else {
				if (fileEntry.getName().toLowerCase().endsWith(".json")) {
					listOfFilesOfAXE.add(fileEntry.getName());
				}
			}
		}
	}

	/**
	 * write axe report
	 *
	 * @param parametersValues parametersValues
	 * @param name             name
	 * @param dest             dest
	 * @param artifactPath     artifactPath
	 */

	public static void writeAXEReport(Map<String, Object> parametersValues, String name, String dest, String artifactPath) {
		Configuration cfg = new Configuration(new Version(2, 3, 20));
		cfg.setDefaultEncoding("UTF-8");
		cfg.setLocale(Locale.US);
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		try {
			File jsonFile = new File(
					dest + File.separator
							+ "AXE" + File.separator + name + ".html");
			// Parent folders are created first, because FileOutputStream does not create
			// directories.
			if (!jsonFile.exists()) {
				jsonFile.getParentFile().mkdirs();
				jsonFile.createNewFile();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		try (Writer fileWriter = new OutputStreamWriter(new FileOutputStream(
				dest + File.separator
						+ "AXE" + File.separator + name + ".html"),
				StandardCharsets.UTF_8);) {
			// The template is loaded from artifactPath/axe; if it fails, the exception is printed
			// and the output file is left empty.
			cfg.setDirectoryForTemplateLoading(new File(artifactPath + "/axe"));
			Template template = cfg.getTemplate("accessibility-report.ftl");
			template.process(parametersValues, fileWriter);

		} catch (Exception e) {
			System.out.println(e.getMessage() + e);
		}
	}
}
