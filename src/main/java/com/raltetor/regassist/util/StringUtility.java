package com.raltetor.regassist.util;

import java.math.BigInteger;

/**
 * String helpers: blank tests, engineering numbers (decimal, 0x hex and Verilog
 * literals such as 8'hFF, 'b1010 or 32'd7, underscores allowed) and identifiers.
 */
public class StringUtility {

	public static boolean isValidNonWhiteString(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean isValidEngrString(String s) {
		try {
			doConvertEngrStringToLong(s, true);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @throws NumberFormatException when s is not an engineering number
	 */
	public static long convertEngrStringToLong(String s) {
		return doConvertEngrStringToLong(s, true);
	}

	/**
	 * @param throwOnError false: 0 for a string that is not an engineering number, true: throw
	 */
	public static long convertEngrStringToLong(String s, boolean throwOnError) {
		return doConvertEngrStringToLong(s, throwOnError);
	}

	/**
	 * Parses an engineering number.
	 * @param throwOnError false: 0 for a string that is not an engineering number
	 * @throws NumberFormatException when throwOnError is set and s is not an engineering number
	 */
	public static long doConvertEngrStringToLong(String s, boolean throwOnError) {
		try {
			return parseEngr(s);
		} catch (NumberFormatException e) {
			if (throwOnError) {
				throw e;
			}
			return 0;
		}
	}

	private static long parseEngr(String s) {
		if (s == null) {
			throw new NumberFormatException("null is not a number");
		}
		String text = s.trim().replace("_", "");
		boolean negative = text.startsWith("-");
		if (negative) {
			text = text.substring(1);
		}
		int radix = 10;
		String digits = text;
		int tick = text.indexOf('\'');
		if (tick >= 0) {
			String size = text.substring(0, tick);
			if (size.length() > 0 && !size.chars().allMatch(Character::isDigit)) {
				throw new NumberFormatException("bad size in " + s);
			}
			String rest = text.substring(tick + 1);
			if (rest.startsWith("s") || rest.startsWith("S")) {
				rest = rest.substring(1);
			}
			if (rest.isEmpty()) {
				throw new NumberFormatException("no base in " + s);
			}
			radix = radixOf(Character.toLowerCase(rest.charAt(0)), s);
			digits = rest.substring(1);
		} else if (text.startsWith("0x") || text.startsWith("0X")) {
			radix = 16;
			digits = text.substring(2);
		}
		if (digits.isEmpty() || digits.startsWith("-") || digits.startsWith("+")) {
			throw new NumberFormatException("no digits in " + s);
		}
		BigInteger value = new BigInteger(digits, radix);
		if (value.bitLength() > 64) {
			throw new NumberFormatException("too large: " + s);
		}
		return negative ? -value.longValue() : value.longValue();
	}

	private static int radixOf(char base, String s) {
		switch (base) {
		case 'h':
			return 16;
		case 'd':
			return 10;
		case 'o':
			return 8;
		case 'b':
			return 2;
		default:
			throw new NumberFormatException("bad base in " + s);
		}
	}

	/**
	 * @return the value as 0x hex
	 */
	public static String convertLongToEngrString(long value) {
		return "0x" + Long.toHexString(value).toUpperCase();
	}

	/**
	 * @return the low width bits of the engineering number, most significant first; "" when the value is not a number
	 */
	public static String getBinString(String value, int width) {
		if (width <= 0 || !isValidEngrString(value)) {
			return "";
		}
		StringBuilder bits = new StringBuilder(Long.toBinaryString(convertEngrStringToLong(value)));
		while (bits.length() < width) {
			bits.insert(0, '0');
		}
		return bits.substring(bits.length() - width);
	}

	/**
	 * @return the value as an unsized Verilog hex literal ('h...)
	 */
	public static String numToUnsizedVerilog(long value) {
		return "'h" + Long.toHexString(value).toUpperCase();
	}

	/**
	 * @return -2 for a legal identifier, else the index of its first illegal character (-1 for an empty name)
	 */
	public static int testName(String name) {
		if (name == null || name.isEmpty()) {
			return -1;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean legal = c == '_' || (c < 128 && Character.isLetter(c)) || (i > 0 && c >= '0' && c <= '9');
			if (!legal) {
				return i;
			}
		}
		return -2;
	}

	/**
	 * @return "s" for a count that takes a plural
	 */
	public static String addS(int count) {
		return count == 1 ? "" : "s";
	}
}
