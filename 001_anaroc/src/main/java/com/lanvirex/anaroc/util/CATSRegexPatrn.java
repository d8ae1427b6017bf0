/*
 * Holds regex source strings as constants; nothing here compiles or runs them. Larger patterns are
 * built by string concatenation from smaller ones, so changing a base pattern such as
 * LOC_VAR_PATTERN also changes every composite that embeds it, like VALID_VAR_PATTERN and
 * CONTAINS_VARIABLE_PATTERN.
 */
package com.lanvirex.anaroc.util;

public class CATSRegexPatrn {

	/*
	 * This are all some commonly used regex patterns
	 */
	public static final String SEMICOLON_SEPARATOR = "\\s*;\\s*";
	public static final String COLON_SEPARATOR = "\\s*:\\s*";
	public static final String EQUALS_SEPARATOR = "\\s*=\\s*";
	public static final String UNDERSCORE_SEPARATOR = "\\s*_\\s*";

	/**
	 * Group 1 captures the locator keyword and group 2 everything after "::", so "xpath :: //div"
	 * gives "xpath" and "//div"; case-insensitivity comes only from the "(?i)" prefix added below.
	 */
	private static final String DYN_OR_PROP = "(xpath|classname|htmlid|name|linktext|tagname"
			+ "|partial linktext" + "|css\\s*selector" 
			+ "|css_selector" + "|accessibilityId" + "|ui_automation"
			+ "|ios_predicate_string" + "|ios_class_chain" + ")" + "\\s*::\\s*" + "(.+)";
	
	
	public static final String DYNAMIC_ORPROPERTY_PATTERN = "(?i)"+DYN_OR_PROP;
	/**
	 * Needs at least one further locator after a semicolon, e.g. "htmlid::a;name::b"; the greedy
	 * "(.+)" of the first locator must backtrack to leave room for the rest.
	 */
	public static final String MORE_DYNAMIC_ORPROPERTY_PATTERN = "(?i)"+DYN_OR_PROP + "(" + SEMICOLON_SEPARATOR + DYN_OR_PROP + ")+";
	/**
	 * Two or three colon-terminated segments of word characters or spaces, then any text, all
	 * between dollar signs, e.g. "$Data:Sheet1:Name$".
	 */
	public static final String TBL_REF_PATTERN =  "\\$((\\d|\\w|\\s)+:){2,3}(\\d|\\w|\\W|\\s)+\\$";
	public static final String TDM_REF_VARIABLE_PATTERN = "\\{{2}(\\$\\w+\\.\\w+\\.\\w+)\\}{2}";
	public static final String TDM_REF_PATTERN = "^(\\s*\\$\\w+\\.\\w+\\.\\w+\\s*)$";
	public static final String TDM_REF_PATTERN1 = "^(\\s*\\$\\w+\\.\\w+\\.\\w+\\s*)$";
	/**
	 * Three dot-separated parts after "$" (optionally "$E$"), each of which may embed "<<x>>" or
	 * "<<:x>>", with an optional trailing "$", e.g. "$a.b<<x>>.c".
	 */
	public static final String TDM_DYNAMICREF_PATTERN = "^(\\s*(\\$E)?\\$((\\w+|(\\w*<<:{0,1}\\w+>>\\w*)+)\\.){2}(\\w+|(\\w*<<:{0,1}\\w+>>\\w*)+)\\${0,1}\\s*)$";
	public static final String DIRECTREF_HTMLID_PATTERN = "[a-zA-Z]+[a-z0-9\\-_:\\.]*";
	public static final String DIRECTREF_CSSSELECTOR_PATTERN = "(?i)([a-z]*\\.[a-z]+)|([a-z]+\\s*[,>\\+~:=]\\s*[a-z]+)";
	public static final String DIRECTREF_XPATH_PATTERN = "\\./|//";
	public static final String OR_KEY_PATTERN  = "\\#\\w+\\.\\w+\\.\\w+\\#";
	public static final String OR_KEY_PATTERN1  = "\\w+\\.\\w+\\.\\w+" ;
	public static final String UNITS = "px|pt|px|vh|cm|em|ex|in|mm|pt";
	public static final String PIXEL_PATTERN = "^(~|gte|gt|lte|lt){0,1}\\s*((\\d+)|(\\d+\\s*\\-\\s*\\d+)){0,1}\\s*("
			+ UNITS + ")\\s*((~\\d+)\\s*(" + UNITS + ")){0,1}$";
	public static final String GLB_VAR_PATTERN = "\\{{3}(\\w+)\\}{3}";
	public static final String LOC_VAR_PATTERN = "\\{{2}(\\w+)\\}{2}";
	/**
	 * With find, the match starting leftmost wins, so "{{{x}}}" is matched whole by the global
	 * form at index 0 rather than as "{{x}}" at index 1.
	 */
	public static final String VALID_VAR_PATTERN = "(" + LOC_VAR_PATTERN + "|" + GLB_VAR_PATTERN + ")";
	public static final String ENV_VAR_PATTERN = "<<(\\w+)>>";
	/**
	 * A sign, then a sign or digit, more digits, a colon and a name, e.g. "<<+1:day>>".
	 */
	public static final String UNARY_VAR_PATTERN = "<<([\\+\\-][\\+\\-\\d]\\d*:\\w+)>>";
	public static final String UNARY_VAL_VAR_PATTERN = "<<:(\\w+)>>";
	/**
	 * Closes one group and opens the next, so wrapping the joined list in "(" and ")" gives each
	 * alternative its own group.
	 */
	private static final String GRP_SEPARATOR = ")|(";
	public static final String FAKER_VAR_PATTERN = "(?i)#\\{([a-z_]+(\\.[a-z_]+){0,1})(\\s+[\\w\\W]+){0,1}\\}";
	public static final String CMD_VAR_PATTERN = "@\\{\\w+\\}";
	public static final String CONTAINS_VARIABLE_PATTERN = "(" + ENV_VAR_PATTERN+GRP_SEPARATOR+ GLB_VAR_PATTERN+GRP_SEPARATOR+LOC_VAR_PATTERN+GRP_SEPARATOR+TDM_REF_VARIABLE_PATTERN+GRP_SEPARATOR+UNARY_VAR_PATTERN+GRP_SEPARATOR+UNARY_VAL_VAR_PATTERN + GRP_SEPARATOR + FAKER_VAR_PATTERN+ GRP_SEPARATOR + CMD_VAR_PATTERN+GRP_SEPARATOR+TBL_REF_PATTERN + ")";
	public static final String JS_ERROR = "(EvalError|RangeError|ReferenceError|SyntaxError|TypeError|URIError)";
	public static final String RUBY_ERROR = JS_ERROR;
	public static final String PYTHON_ERROR = JS_ERROR;
	public static final String VB_ERROR = JS_ERROR;
	public static final String SEMICOLON_SEPARATOR_FIELD = "\\s*[A-Za-z0-9_]+\\s*;{0,1}\\s*";
	public static final String CONFIG_SEPARATOR_FIELD = "(?i)(CONFIG_\\w+\\s*;{0,1})*\\s*";
	public static final String SUITE_VARIABLE_PATTERN = "(\\w+=[^;]*;\\s*|\\w+=[^;]*)";
	public static final String REMOVE_SPACES = "(^\\s*|\\s*$)";
	public static final String SPLIT_WITH_COMMA = "\\s*,\\s*";
	public static final String REPLACE_DOUBLE_QUOTES_FROM_SATRTANDEND = "^\"(.*)\"$";
	public static final String NEWLINE = "\\n";
	public static final String INLINE = "\\\\n";
	public static final String FILEPATH = "([a-zA-Z]:)?(\\\\[a-zA-Z0-9_.-]+)+\\\\?";
	public static final String INPUTPARAM_VALID_FILE_CHECK = "([A-Za-z]+:\\\\.*)|((?:.{2})?(?://.{2})*(//[a-zA-Z0-9._-]+)+)";
	public static final String OR_ACCEPT_STRING = "[a-zA-Z0-9]+";
	/**
	 * The empty last alternative lets the operator be omitted; only one or two digits are
	 * accepted, so "gte 5" and "12" match.
	 */
	public static final String NUM_WITH_COMPARITIVE_OPERATTOR ="(?i)\\s*(<|>|>=|<=|<>|=|gt|lt|gte|lte|eq|neq|ne|equal|)\\s*(\\d{1,2})\\s*";
	
}
