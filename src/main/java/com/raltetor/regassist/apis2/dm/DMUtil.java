package com.raltetor.regassist.apis2.dm;

import com.raltetor.regassist.dm.RADefinitionObject;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAInstanceReference;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.util.StringUtility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers over the data model.
 */
public class DMUtil {

	/** Appended to a register definition's name when an instance takes that name. */
	public static final String DEF_REG_SUFFIX = "_reg";

	/** Appended to a memory definition's name when an instance takes that name. */
	public static final String DEF_MEM_SUFFIX = "_mem";

	/**
	 * @return each instance placed in the map at its physical address (0x hex), followed
	 * by the instances nested in its definition (first element of arrays), at the
	 * address of the instance plus their own offset
	 */
	public static List<RAInstanceReference> createAddressList(RAMap map) {
		List<RAInstanceReference> result = new ArrayList<RAInstanceReference>();
		for (RAInstanceReference ref : map.getAddresses()) {
			RAInstance instance = ref.getInstance();
			if (instance == null || !StringUtility.isValidEngrString(ref.getPhysicalAddress())) {
				result.add(ref);
				continue;
			}
			long base = StringUtility.convertEngrStringToLong(ref.getPhysicalAddress());
			result.add(new RAInstanceReference((RAInstanceContainer) map.getParent(), instance.getName(),
					StringUtility.convertLongToEngrString(base), ref.getAccess()));
			addNested(instance, base, result);
		}
		return result;
	}

	private static void addNested(RAInstance instance, long base, List<RAInstanceReference> result) {
		RADefinitionObject definition = instance.getDefinition();
		if (!(definition instanceof RAInstanceContainer)) {
			return;
		}
		RAInstanceContainer container = (RAInstanceContainer) definition;
		for (RAInstance nested : container.getAllInstances()) {
			long address = base + StringUtility.convertEngrStringToLong(nested.getAddressOffset(), false);
			result.add(new RAInstanceReference(container, nested.getName(), StringUtility.convertLongToEngrString(address), null));
			addNested(nested, address, result);
		}
	}

	/**
	 * Sorts the instances by their address offset (an offset that is not a number counts as 0).
	 */
	public static void sortInstancesByAddressOffest(List<RAInstance> instances) {
		instances.sort(Comparator.comparingLong(
				(RAInstance instance) -> StringUtility.convertEngrStringToLong(instance.getAddressOffset(), false)));
	}
}
