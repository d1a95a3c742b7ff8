package com.raltetor.regassist.generator;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;

import java.util.List;
import java.util.Map;

/**
 * Imports register descriptions from CSV files (issue 4 writes its body).
 */
public class CSVImport {

	/**
	 * The kinds of column a CSV heading maps to.
	 */
	public enum COLUMNS {
		regAddress, regWidth, fOffset, fWidth, fCover, memMapComp, memMapInst, memMapInstOffsetAdd,
		memMapInstResetVal, memMapInstDim, memMapInstDesc, regName, regAccess, regResetValue, fName,
		fAccess, fResetValue, memName, memAddress, memRange, memWidth, memAccess, blockName, blockComp,
		blockInst, blockMapName, blockMapInst, blockMapInstAddress, regFileComp, regFileInst,
		regFileInstOffsetAdd, regFileInstResetVal, regDescription, regHwAccess, regConstraints,
		regIsExternal, regParamName, regParamValue, regParamDescription, fDescription, fReserved,
		fVolatile, fHwAccess, fCondition, fAction, fLogicComment, fDefaultReadValue, fSrCondition,
		fSrAction, fSrLogicComment, fConstraints, fBackdoor, fParamName, fParamValue, fParamDescription,
		memDescription, memConstraints, memIsExternal, memParamName, memParamValue, memParamDescription,
		blockDescription, blockCoverage, blockBackdoor, blockReplicationOffset, blockInstType,
		blockInstDescription, blockInstDimension, blockInstBackdoor, blockParamName, blockParamValue,
		blockParamDescription, blockInstParamName, blockInstParamValue, blockInstParamDescription,
		blockInterfaceSignalName, blockInterfaceSignalDescription, blockInterfaceSignalType,
		blockInterfaceSignalPackedDimensionLeft, blockInterfaceSignalPackedDimensionRight,
		blockInterfaceSignalUnPackedDimensionLeft, blockInterfaceSignalUnPackedDimensionRight,
		blockInterfaceSignalDirection, blockMapDescription, blockMapIsDefault, blockMapAddressOffset,
		blockMapWordBytes, blockMapAddressMode, blockMapEndian, blockMapInstAccess, blockMapParamName,
		blockMapParamValue, blockMapParamDescription, regFileInstDesc, regFileInstDim, regFileParamName,
		regFileParamValue, regFileParamDescription, regFileInstParamName, regFileInstParamValue,
		regFileInstParamDescription, projectParamName, projectParamValue, projectParamDescription
	}

	/**
	 * Turns the access string of a CSV cell into an access type.
	 */
	public interface RAAccessMatcher {
		/**
		 * @return the access type, or null when the string names none
		 */
		RAAccessType getAccess(String access, String objectName, Map<String, Object> params);
	}

	public static int importAllRegistersFromCSV(RAProject project, Map<String, COLUMNS> headingToColumn,
			List<String> files, boolean flag, RAAccessMatcher matcher,
			Map<RAObject.RAObjectType, Map<String, String>> objectMap) {
		throw new UnsupportedOperationException("issue 4: CSV import");
	}
}
