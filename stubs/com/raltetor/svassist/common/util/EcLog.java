/*
 * Stand-in for the logger of the maker's common library (not part of this
 * project): one line a message, marked with its severity; errors and
 * exceptions go to standard error, the rest to standard output.
 */
package com.raltetor.svassist.common.util;

public class EcLog {

	public static void note(String msg) {
		System.out.println("NOTE: " + msg);
	}

	public static void warn(String msg) {
		System.out.println("WARNING: " + msg);
	}

	public static void error(String msg) {
		System.err.println("ERROR: " + msg);
	}

	public static void debug(String msg) {
		System.out.println("DEBUG: " + msg);
	}

	public static void log(String msg) {
		System.out.println("LOG: " + msg);
	}

	public static void exception(Throwable e) {
		System.err.println("EXCEPTION: " + e);
	}

	public static void exception(String msg, Throwable e) {
		System.err.println("EXCEPTION: " + msg + ": " + e);
	}
}
