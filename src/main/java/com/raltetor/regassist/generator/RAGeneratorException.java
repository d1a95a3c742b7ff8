/*
 * Checked exception for generator failures, with or without a message.
 */
package com.raltetor.regassist.generator;

public class RAGeneratorException extends Exception {
	
	public RAGeneratorException() {
		super();
	}
	
	public RAGeneratorException(String msg) {
		super(msg);
	}

}
