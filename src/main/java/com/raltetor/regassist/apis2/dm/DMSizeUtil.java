package com.raltetor.regassist.apis2.dm;

import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.util.StringUtility;

/**
 * Sizes of the objects of the data model. A word is the addressable unit, one byte:
 * a register takes its width rounded up to whole bytes, a memory its range times
 * that of its width, a block or register file reaches up to the end of its last
 * instance, and an instance takes its definition's size times its dimension.
 */
public class DMSizeUtil {

	private static final int BITS_PER_WORD = 8;

	/**
	 * @param withDimension whether an array instance counts all its elements
	 * @return the size in words, 0 for an object without one
	 */
	public static long getObjectSizeInWords(RAObject obj, boolean withDimension) {
		if (obj instanceof RARegister) {
			return toWords(((RARegister) obj).getWidth());
		}
		if (obj instanceof RAMemory) {
			RAMemory memory = (RAMemory) obj;
			return StringUtility.convertEngrStringToLong(memory.getRange(), false) * toWords(memory.getWidth());
		}
		if (obj instanceof RAInstance) {
			RAInstance instance = (RAInstance) obj;
			return getObjectSizeInWords(instance.getDefinition(), withDimension) * count(instance, withDimension);
		}
		if (obj instanceof RAInstanceContainer) {
			long end = 0;
			for (RAInstance instance : ((RAInstanceContainer) obj).getAllInstances()) {
				long offset = StringUtility.convertEngrStringToLong(instance.getAddressOffset(), false);
				end = Math.max(end, offset + getObjectSizeInWords(instance, withDimension));
			}
			return end;
		}
		return 0;
	}

	/**
	 * @param withDimension whether an array instance counts all its elements
	 * @return the size in bits, 0 for an object without one
	 */
	public static long getObjectSizeInBits(RAObject obj, boolean withDimension) {
		if (obj instanceof RARegister) {
			return ((RARegister) obj).getWidth();
		}
		if (obj instanceof RAField) {
			return ((RAField) obj).getBitWidth();
		}
		if (obj instanceof RAMemory) {
			RAMemory memory = (RAMemory) obj;
			return StringUtility.convertEngrStringToLong(memory.getRange(), false) * memory.getWidth();
		}
		if (obj instanceof RAInstance) {
			RAInstance instance = (RAInstance) obj;
			return getObjectSizeInBits(instance.getDefinition(), withDimension) * count(instance, withDimension);
		}
		return getObjectSizeInWords(obj, withDimension) * BITS_PER_WORD;
	}

	private static long toWords(int bits) {
		return (Math.max(bits, 0) + BITS_PER_WORD - 1) / BITS_PER_WORD;
	}

	private static long count(RAInstance instance, boolean withDimension) {
		Integer dimension = instance.getDimension();
		return withDimension && dimension != null && dimension > 1 ? dimension : 1;
	}
}
