package com.raltetor.regassist.util;

/**
 * Small general helpers.
 */
public class RAUtils {

	/**
	 * A pair of values.
	 */
	public static class RaPair<T1, T2> {
		public T1 first;
		public T2 second;

		public RaPair(T1 first, T2 second) {
			this.first = first;
			this.second = second;
		}
	}

	/**
	 * @return the extension of the file name without its dot, "" when it has none
	 */
	public static String getFileExtension(String path) {
		String name = new java.io.File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
