/*
 * Checks engineering number parsing and rejection, the binary string helper, identifier testing
 * and path hardening.
 */
package com.raltetor.regassist.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StringUtilityTest {

	@Test
	void parsesEngineeringNumbers() {
		assertEquals(42, StringUtility.convertEngrStringToLong(" 42 "));
		assertEquals(0x1F, StringUtility.convertEngrStringToLong("0x1f"));
		assertEquals(255, StringUtility.convertEngrStringToLong("8'hFF"));
		assertEquals(10, StringUtility.convertEngrStringToLong("'b1010"));
		assertEquals(7, StringUtility.convertEngrStringToLong("32'd7"));
		assertEquals(15, StringUtility.convertEngrStringToLong("'o17"));
		// Underscores are dropped before parsing, so FF_FF is 0xFFFF.
		assertEquals(0xFFFF, StringUtility.convertEngrStringToLong("16'hFF_FF"));
	}

	@Test
	void rejectsWhatIsNotAnEngineeringNumber() {
		// Each value fails for a different reason: null, empty, 0x with no digits, a bad digit,
		// the unknown base q, a non-digit size, a base with no digits, and a sign after the
		// prefix.
		for (String bad : new String[] { null, "", "0x", "12G", "8'q1", "x'h1", "'h", "0x-1" }) {
			assertFalse(StringUtility.isValidEngrString(bad), String.valueOf(bad));
			assertThrows(NumberFormatException.class, () -> StringUtility.doConvertEngrStringToLong(bad, true));
		}
		assertEquals(0, StringUtility.convertEngrStringToLong("12G", false));
	}

	@Test
	void binaryStringHasTheLowBitsOfTheWidth() {
		// 5 is padded to four bits; 0x1F is cut to its low three bits.
		assertEquals("0101", StringUtility.getBinString("5", 4));
		assertEquals("111", StringUtility.getBinString("0x1F", 3));
		assertEquals("", StringUtility.getBinString("reset", 8));
	}

	@Test
	void testNameGivesTheFirstIllegalCharacter() {
		assertEquals(-2, StringUtility.testName("_reg1"));
		assertEquals(0, StringUtility.testName("1reg"));
		// The result is the index of the first bad character: the leading digit at 0, the space at
		// 2.
		assertEquals(2, StringUtility.testName("re g"));
		assertEquals(-1, StringUtility.testName(""));
	}

	@Test
	void hardenPathExpandsVariablesAgainstTheBase() {
		// Relies on HOME being set; an unset variable makes the whole result null.
		String home = System.getenv("HOME");
		assertEquals(new java.io.File(home, "x").getAbsolutePath(), PathUtility.hardenPath("${HOME}/x", "/base"));
		assertEquals(new java.io.File("/base", "out").getAbsolutePath(), PathUtility.hardenPath("out", "/base"));
		assertNull(PathUtility.hardenPath("$RA_NO_SUCH_VARIABLE/x", "/base"));
	}
}
