package com.raltetor.regassist.util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Path helpers.
 */
public class PathUtility {

	private static final Pattern ENV_VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}|\\$(\\w+)");

	/**
	 * Expands environment variables ($NAME or ${NAME}) and makes the path absolute
	 * against base (the working folder when base is null).
	 * @return the absolute path, or null for a blank path or an unset variable
	 */
	public static String hardenPath(String path, String base) {
		if (!StringUtility.isValidNonWhiteString(path)) {
			return null;
		}
		Matcher matcher = ENV_VARIABLE.matcher(path.trim());
		StringBuffer expanded = new StringBuffer();
		while (matcher.find()) {
			String value = System.getenv(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
			if (value == null) {
				return null;
			}
			matcher.appendReplacement(expanded, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(expanded);
		File file = new File(expanded.toString());
		if (!file.isAbsolute() && base != null) {
			file = new File(base, expanded.toString());
		}
		return file.getAbsolutePath();
	}
}
