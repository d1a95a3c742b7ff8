package com.raltetor.regassist.util;

/**
 * The version of the plug-in.
 */
public class RAVersion {

	public static final String VERSION = "1.0.0";
}
