package com.raltetor.regassist.generator;

import com.raltetor.internal.regassist.generator.RAGeneratorFactoryImpl;

/**
 * Creates generators.
 */
public class RAGeneratorFactory {

	/**
	 * @param lang the language of the generator
	 * @param extension the registered name of a Java generator, or the path of a script
	 * @return the generator, or null if it could not be created
	 */
	public static RAGenerator createGenerator(RAGenerator.LANG lang, String extension) {
		return RAGeneratorFactoryImpl.createGenerator(lang, extension);
	}
}
