/*
 * Stand-in for the file helpers of the maker's common library (not part of
 * this project).
 */
package com.raltetor.svassist.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EcEclipseUtils {

	/**
	 * Copies a file, replacing the target.
	 */
	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Reports why a file cannot be used.
	 * @param path the path as given
	 * @param file the file it names
	 * @param what what the file was meant for
	 */
	public static void errorBadFile(String path, File file, String what) {
		String reason;
		if (!file.exists()) {
			reason = "it does not exist";
		} else if (file.isDirectory()) {
			reason = "it is a folder";
		} else if (!file.canRead()) {
			reason = "it cannot be read";
		} else {
			reason = "it cannot be used";
		}
		EcLog.error("The " + what + " file " + path + " cannot be used: " + reason);
	}

	public static boolean isValidNonWhiteString(String s) {
		return s != null && s.trim().length() > 0;
	}
}
