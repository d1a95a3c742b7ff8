package com.raltetor.internal.regassist.generator.ovm;

/**
 * An indentation level of generated SystemVerilog.
 */
public class Indent {

	private static final String UNIT = "   ";

	private final int level;

	private Indent(int level) {
		this.level = level;
	}

	public static Indent indent(int level) {
		return new Indent(level);
	}

	/**
	 * @return the indentation one level deeper
	 */
	public Indent next() {
		return new Indent(level + 1);
	}

	@Override
	public String toString() {
		return UNIT.repeat(level);
	}
}
