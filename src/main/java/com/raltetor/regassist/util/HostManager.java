package com.raltetor.regassist.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The host application the plug-in runs in. Only the stand-alone host exists
 * here: the program that loads the plug-in names the generators it offers.
 */
public class HostManager {

	/**
	 * A host application.
	 */
	public static class Host {
		private final List<String> generators = new ArrayList<String>();

		/**
		 * @return the names of the generators the host offers (the program that loads the plug-in adds them)
		 */
		public List<String> getGenerators() {
			return generators;
		}
	}

	private static final Host STANDALONE = new Host();

	public static Host getCurrentHost() {
		return STANDALONE;
	}

	/**
	 * @return whether the host is the RUVM host: never for the stand-alone host
	 */
	public static boolean isQuestaRUVM() {
		return false;
	}
}
