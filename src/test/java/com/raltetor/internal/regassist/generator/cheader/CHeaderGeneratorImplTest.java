/*
 * Checks the field mask built from a bit offset and a bit width, up to a mask that spans all 64
 * bits.
 */
package com.raltetor.internal.regassist.generator.cheader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CHeaderGeneratorImplTest {

	@Test
	void fieldMaskCoversTheFieldBitsUpToAFull64BitRegister() {
		assertEquals(0x70L, CHeaderGeneratorImpl.fieldMask(4, 3));
		assertEquals(0xFFFFFFFF00000000L, CHeaderGeneratorImpl.fieldMask(32, 32));
		// Offset 0 with width 64 must give all ones.
		assertEquals(-1L, CHeaderGeneratorImpl.fieldMask(0, 64));
	}
}
