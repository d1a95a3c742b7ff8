package com.raltetor.regassist.generator;

/**
 * The kinds of value of a generator option.
 */
public enum CellTypes {
	STRING, LIST, PATH
}
