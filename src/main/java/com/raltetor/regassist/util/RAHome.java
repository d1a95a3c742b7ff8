package com.raltetor.regassist.util;

import java.io.File;

/**
 * The installation folder of the plug-in and its resources.
 */
public class RAHome {

	/** The Java system property that names the installation folder. */
	private static final String HOME_PROPERTY = "regassist.home";

	/**
	 * @return the installation folder: the system property regassist.home, else the working folder
	 */
	public static String getAppHome() {
		return System.getProperty(HOME_PROPERTY, System.getProperty("user.dir"));
	}

	/**
	 * @return the path of a file under the resources folder of the installation
	 */
	public static String getResourcePath(String name) {
		return new File(new File(getAppHome(), "resources"), name).getPath();
	}
}
