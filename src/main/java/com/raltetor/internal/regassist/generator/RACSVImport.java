package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.CSVImport;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.svassist.common.util.EcLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RACSVImport implements RAGenerator{

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[158];
		int count = 0;
		String encrypted = "";
		int length = encrypted.length();
		char chunkLength = '\u0011';
		int index = -1;
		outer:
		while (true) {
			int key = 17;
			index++;
			String chunk = encrypted.substring(index, index + chunkLength);
			int part = -1;
			while (true) {
				String value = decode(key, toXorChars(chunk));
				switch (part) {
				case 0:
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = encrypted.charAt(index);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = encrypted.charAt(index);
						continue outer;
					}
					// switch over to the second encoded block
					encrypted = "";
					length = encrypted.length();
					chunkLength = '\u001f';
					index = -1;
					break;
				}
				key = 16;
				index++;
				chunk = encrypted.substring(index, index + chunkLength);
				part = 0;
			}
		}
		STRINGS = decoded;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int generate(RAProject project, RAObject rootObject,
			List<String> parameters) throws RAGeneratorException {
		Map columnNameToIdMap = new HashMap ();
		BaseSVGenerator[] generators = DefaultChecks.getGenerators();
		columnNameToIdMap.put(STRINGS[14], CSVImport.COLUMNS.regAddress);
		columnNameToIdMap.put(STRINGS[78], CSVImport.COLUMNS.regAddress);
		columnNameToIdMap.put(STRINGS[55], CSVImport.COLUMNS.regWidth);
		columnNameToIdMap.put(STRINGS[7], CSVImport.COLUMNS.fOffset);
		columnNameToIdMap.put(STRINGS[9], CSVImport.COLUMNS.fWidth);
		columnNameToIdMap.put(STRINGS[4], CSVImport.COLUMNS.fCover);
		columnNameToIdMap.put(STRINGS[138], CSVImport.COLUMNS.memMapComp);
		columnNameToIdMap.put(STRINGS[123], CSVImport.COLUMNS.memMapInst);
		columnNameToIdMap.put(STRINGS[67], CSVImport.COLUMNS.memMapInstOffsetAdd);
		columnNameToIdMap.put(STRINGS[110], CSVImport.COLUMNS.memMapInstResetVal);
		columnNameToIdMap.put(STRINGS[35], CSVImport.COLUMNS.memMapInstDim);
		columnNameToIdMap.put(STRINGS[140], CSVImport.COLUMNS.memMapInstDesc);
		columnNameToIdMap.put(STRINGS[89], CSVImport.COLUMNS.regName);
		columnNameToIdMap.put(STRINGS[30], CSVImport.COLUMNS.regAddress);
		columnNameToIdMap.put(STRINGS[81], CSVImport.COLUMNS.regWidth);
		columnNameToIdMap.put(STRINGS[51], CSVImport.COLUMNS.regAccess);
		columnNameToIdMap.put(STRINGS[84], CSVImport.COLUMNS.regResetValue);
		columnNameToIdMap.put(STRINGS[33], CSVImport.COLUMNS.fName);
		columnNameToIdMap.put(STRINGS[23], CSVImport.COLUMNS.fOffset);
		columnNameToIdMap.put(STRINGS[49], CSVImport.COLUMNS.fWidth);
		columnNameToIdMap.put(STRINGS[88], CSVImport.COLUMNS.fAccess);
		columnNameToIdMap.put(STRINGS[36], CSVImport.COLUMNS.fResetValue);
		columnNameToIdMap.put(STRINGS[132], CSVImport.COLUMNS.memName);
		columnNameToIdMap.put(STRINGS[37], CSVImport.COLUMNS.memAddress);
		columnNameToIdMap.put(STRINGS[119], CSVImport.COLUMNS.memRange);
		columnNameToIdMap.put(STRINGS[62], CSVImport.COLUMNS.memWidth);
		columnNameToIdMap.put(STRINGS[42], CSVImport.COLUMNS.memAccess);
		columnNameToIdMap.put(STRINGS[24], CSVImport.COLUMNS.blockName);
		columnNameToIdMap.put(STRINGS[69], CSVImport.COLUMNS.blockComp);
		columnNameToIdMap.put(STRINGS[39], CSVImport.COLUMNS.blockInst);
		columnNameToIdMap.put(STRINGS[68], CSVImport.COLUMNS.blockMapName);
		columnNameToIdMap.put(STRINGS[2], CSVImport.COLUMNS.blockMapInst);
		columnNameToIdMap.put(STRINGS[148], CSVImport.COLUMNS.blockMapInstAddress);
		columnNameToIdMap.put(STRINGS[0], CSVImport.COLUMNS.regFileComp);
		columnNameToIdMap.put(STRINGS[95], CSVImport.COLUMNS.regFileInst);
		columnNameToIdMap.put(STRINGS[99], CSVImport.COLUMNS.regFileInstOffsetAdd);
		columnNameToIdMap.put(STRINGS[126], CSVImport.COLUMNS.regFileInstResetVal);
		columnNameToIdMap.put(STRINGS[154], CSVImport.COLUMNS.regDescription);
		columnNameToIdMap.put(STRINGS[106], CSVImport.COLUMNS.regHwAccess);
		columnNameToIdMap.put(STRINGS[146], CSVImport.COLUMNS.regConstraints);
		columnNameToIdMap.put(STRINGS[128], CSVImport.COLUMNS.regIsExternal);
		columnNameToIdMap.put(STRINGS[111], CSVImport.COLUMNS.regParamName);
		columnNameToIdMap.put(STRINGS[93], CSVImport.COLUMNS.regParamValue);
		columnNameToIdMap.put(STRINGS[143], CSVImport.COLUMNS.regParamDescription);
		columnNameToIdMap.put(STRINGS[64], CSVImport.COLUMNS.fDescription);
		columnNameToIdMap.put(STRINGS[100], CSVImport.COLUMNS.fCover);
		columnNameToIdMap.put(STRINGS[11], CSVImport.COLUMNS.fReserved);
		columnNameToIdMap.put(STRINGS[63], CSVImport.COLUMNS.fVolatile);
		columnNameToIdMap.put(STRINGS[27], CSVImport.COLUMNS.fHwAccess);
		columnNameToIdMap.put(STRINGS[144], CSVImport.COLUMNS.fCondition);
		columnNameToIdMap.put(STRINGS[65], CSVImport.COLUMNS.fAction);
		columnNameToIdMap.put(STRINGS[5], CSVImport.COLUMNS.fLogicComment);
		columnNameToIdMap.put(STRINGS[31], CSVImport.COLUMNS.fDefaultReadValue);
		columnNameToIdMap.put(STRINGS[45], CSVImport.COLUMNS.fSrCondition);
		columnNameToIdMap.put(STRINGS[141], CSVImport.COLUMNS.fSrAction);
		columnNameToIdMap.put(STRINGS[87], CSVImport.COLUMNS.fSrLogicComment);
		columnNameToIdMap.put(STRINGS[91], CSVImport.COLUMNS.fConstraints);
		columnNameToIdMap.put(STRINGS[107], CSVImport.COLUMNS.fBackdoor);
		columnNameToIdMap.put(STRINGS[145], CSVImport.COLUMNS.fParamName);
		columnNameToIdMap.put(STRINGS[6], CSVImport.COLUMNS.fParamValue);
		columnNameToIdMap.put(STRINGS[8], CSVImport.COLUMNS.fParamDescription);
		columnNameToIdMap.put(STRINGS[40], CSVImport.COLUMNS.memDescription);
		columnNameToIdMap.put(STRINGS[120], CSVImport.COLUMNS.memConstraints);
		columnNameToIdMap.put(STRINGS[60], CSVImport.COLUMNS.memIsExternal);
		columnNameToIdMap.put(STRINGS[102], CSVImport.COLUMNS.memParamName);
		columnNameToIdMap.put(STRINGS[157], CSVImport.COLUMNS.memParamValue);
		columnNameToIdMap.put(STRINGS[1], CSVImport.COLUMNS.memParamDescription);
		columnNameToIdMap.put(STRINGS[108], CSVImport.COLUMNS.blockDescription);
		columnNameToIdMap.put(STRINGS[113], CSVImport.COLUMNS.blockCoverage);
		columnNameToIdMap.put(STRINGS[135], CSVImport.COLUMNS.blockBackdoor);
		columnNameToIdMap.put(STRINGS[56], CSVImport.COLUMNS.blockReplicationOffset);
		columnNameToIdMap.put(STRINGS[20], CSVImport.COLUMNS.blockInstType);
		columnNameToIdMap.put(STRINGS[139], CSVImport.COLUMNS.blockInstDescription);
		columnNameToIdMap.put(STRINGS[115], CSVImport.COLUMNS.blockInstDimension);
		columnNameToIdMap.put(STRINGS[34], CSVImport.COLUMNS.blockInstBackdoor);
		columnNameToIdMap.put(STRINGS[152], CSVImport.COLUMNS.blockParamName);
		columnNameToIdMap.put(STRINGS[112], CSVImport.COLUMNS.blockParamValue);
		columnNameToIdMap.put(STRINGS[96], CSVImport.COLUMNS.blockParamDescription);
		columnNameToIdMap.put(STRINGS[71], CSVImport.COLUMNS.blockInstParamName);
		columnNameToIdMap.put(STRINGS[155], CSVImport.COLUMNS.blockInstParamValue);
		columnNameToIdMap.put(STRINGS[85], CSVImport.COLUMNS.blockInstParamDescription);
		columnNameToIdMap.put(STRINGS[127], CSVImport.COLUMNS.blockInterfaceSignalName);
		columnNameToIdMap.put(STRINGS[13], CSVImport.COLUMNS.blockInterfaceSignalDescription);
		columnNameToIdMap.put(STRINGS[28], CSVImport.COLUMNS.blockInterfaceSignalType);
		columnNameToIdMap.put(STRINGS[66], CSVImport.COLUMNS.blockInterfaceSignalPackedDimensionLeft);
		columnNameToIdMap.put(STRINGS[61], CSVImport.COLUMNS.blockInterfaceSignalPackedDimensionRight);
		columnNameToIdMap.put(STRINGS[41], CSVImport.COLUMNS.blockInterfaceSignalUnPackedDimensionLeft);
		columnNameToIdMap.put(STRINGS[47], CSVImport.COLUMNS.blockInterfaceSignalUnPackedDimensionRight);
		columnNameToIdMap.put(STRINGS[124], CSVImport.COLUMNS.blockInterfaceSignalDirection);
		columnNameToIdMap.put(STRINGS[73], CSVImport.COLUMNS.blockMapDescription);
		columnNameToIdMap.put(STRINGS[18], CSVImport.COLUMNS.blockMapIsDefault);
		columnNameToIdMap.put(STRINGS[136], CSVImport.COLUMNS.blockMapAddressOffset);
		columnNameToIdMap.put(STRINGS[121], CSVImport.COLUMNS.blockMapWordBytes);
		columnNameToIdMap.put(STRINGS[151], CSVImport.COLUMNS.blockMapAddressMode);
		columnNameToIdMap.put(STRINGS[74], CSVImport.COLUMNS.blockMapEndian);
		columnNameToIdMap.put(STRINGS[3], CSVImport.COLUMNS.blockMapInstAccess);
		columnNameToIdMap.put(STRINGS[48], CSVImport.COLUMNS.blockMapParamName);
		columnNameToIdMap.put(STRINGS[57], CSVImport.COLUMNS.blockMapParamValue);
		columnNameToIdMap.put(STRINGS[150], CSVImport.COLUMNS.blockMapParamDescription);
		columnNameToIdMap.put(STRINGS[122], CSVImport.COLUMNS.regFileInstDesc);
		columnNameToIdMap.put(STRINGS[43], CSVImport.COLUMNS.regFileInstDim);
		columnNameToIdMap.put(STRINGS[83], CSVImport.COLUMNS.regFileParamName);
		columnNameToIdMap.put(STRINGS[72], CSVImport.COLUMNS.regFileParamValue);
		columnNameToIdMap.put(STRINGS[133], CSVImport.COLUMNS.regFileParamDescription);
		columnNameToIdMap.put(STRINGS[75], CSVImport.COLUMNS.regFileInstParamName);
		columnNameToIdMap.put(STRINGS[114], CSVImport.COLUMNS.regFileInstParamValue);
		columnNameToIdMap.put(STRINGS[90], CSVImport.COLUMNS.regFileInstParamDescription);
		columnNameToIdMap.put(STRINGS[94], CSVImport.COLUMNS.projectParamName);
		columnNameToIdMap.put(STRINGS[32], CSVImport.COLUMNS.projectParamValue);
		columnNameToIdMap.put(STRINGS[149], CSVImport.COLUMNS.projectParamDescription);

		Map<RAObject.RAObjectType, Map<String, String>>  objectMap = new HashMap<RAObject.RAObjectType, Map<String, String>>();
		Map<String, String>  pojectMap;
		Map<String, String>  regiterBlockMap;
		Map<String, String>  registerMap;
		Map<String, String>  registerInstanceMap;
		Map<String, String>  memoryInstanceMap;

		regiterBlockMap = new HashMap<String, String> ();
		objectMap.put(RAObject.RAObjectType.REGISTER_BLOCK, regiterBlockMap);
		regiterBlockMap.put(STRINGS[82], STRINGS[15]);
		regiterBlockMap.put(STRINGS[117], STRINGS[134]);
		regiterBlockMap.put(STRINGS[58], STRINGS[125]);
		regiterBlockMap.put(STRINGS[70], STRINGS[16]);
		regiterBlockMap.put(STRINGS[103], STRINGS[86]);
		regiterBlockMap.put(STRINGS[44], STRINGS[109]);
		regiterBlockMap.put(STRINGS[77], STRINGS[21]);
		regiterBlockMap.put(STRINGS[153], STRINGS[98]);
		regiterBlockMap.put(STRINGS[54], STRINGS[59]);
		regiterBlockMap.put(STRINGS[25], STRINGS[46]);

		registerMap = new HashMap<String, String> ();
		objectMap.put(RAObject.RAObjectType.REGISTER, registerMap);
		registerMap.put(STRINGS[130], STRINGS[38]);
		registerMap.put(STRINGS[118], STRINGS[92]);
		registerMap.put(STRINGS[29], STRINGS[80]);

		registerInstanceMap = new HashMap<String, String> ();
		objectMap.put(RAObject.RAObjectType.REGISTER_INSTANCE, registerInstanceMap);
		registerInstanceMap.put(STRINGS[105], STRINGS[79]);
		registerInstanceMap.put(STRINGS[147], STRINGS[156]);
		registerInstanceMap.put(STRINGS[137], STRINGS[26]);
		registerInstanceMap.put(STRINGS[97], STRINGS[129]);
		registerInstanceMap.put(STRINGS[76], STRINGS[17]);

		memoryInstanceMap = new HashMap<String, String> ();
		objectMap.put(RAObject.RAObjectType.MEMORY_INSTANCE, memoryInstanceMap);
		memoryInstanceMap.put(STRINGS[22], STRINGS[101]);
		memoryInstanceMap.put(STRINGS[52], STRINGS[12]);
		memoryInstanceMap.put(STRINGS[19], STRINGS[104]);
		memoryInstanceMap.put(STRINGS[10], STRINGS[142]);
		pojectMap = new HashMap<String, String> ();
		objectMap.put(RAObject.RAObjectType.PROJECT, pojectMap);
		pojectMap.put(STRINGS[131], STRINGS[116]);
		if(parameters == null || parameters.size() < 2) {
			EcLog.error(STRINGS[50] + parameters);
			return -1;
		}

		parameters.remove(0);

		int result = CSVImport.importAllRegistersFromCSV(project,
				columnNameToIdMap,
				parameters,
				true,
				new AccessMatcher(),
				objectMap);
		if (generators == null) {
			BaseSVGenerator.setGenerators(new BaseSVGenerator[4]);
		}
		return result;
	}

	private class AccessMatcher implements CSVImport.RAAccessMatcher {
		private static final String[] STRINGS;

		static {
			String[] decoded = new String[86];
			int count = 0;
			String encrypted = "";
			int length = encrypted.length();
			char chunkLength = '\u0003';
			int index = -1;
			outer:
			while (true) {
				int key = 22;
				index++;
				String chunk = encrypted.substring(index, index + chunkLength);
				int part = -1;
				while (true) {
					String value = decode(key, toXorChars(chunk));
					switch (part) {
					case 0:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = encrypted.charAt(index);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = encrypted.charAt(index);
							continue outer;
						}
						// switch over to the second encoded block
						encrypted = "";
						length = encrypted.length();
						chunkLength = '\u0011';
						index = -1;
						break;
					}
					key = 7;
					index++;
					chunk = encrypted.substring(index, index + chunkLength);
					part = 0;
				}
			}
			STRINGS = decoded;
		}

		@Override
		public RAAccessType getAccess(String regAccess, String objectName, Map<String,Object> params) {
			String accessName = regAccess.toUpperCase();

			if ((accessName.trim().equals(STRINGS[74]))
					|| (accessName.trim().equals(STRINGS[4]))) {
				return RAAccessType.READ_WRITE;
			}
			else if ((accessName.trim().equals(STRINGS[68]))
					|| (accessName.trim().equals(STRINGS[11]))) {
				return RAAccessType.READ_WRITE_QUEUED;
			}
			else if ((accessName.trim().equals(STRINGS[55]))
					|| (accessName.trim().equals(STRINGS[40]))) {
				return RAAccessType.READ_ONLY;
			}
			else if ((accessName.trim().equals(STRINGS[37]))
					|| (accessName.trim().equals(STRINGS[13]))) {
				return RAAccessType.WRITE_ONLY;
			}
			else if ((accessName.trim().equals(STRINGS[27]))
					|| (accessName.trim().equals(STRINGS[15]))) {
				return RAAccessType.WRITE_ONLY_QUEUED;
			}
			else if ((accessName.trim().equals(STRINGS[45]))
					|| (accessName.trim().equals(STRINGS[32]))
					|| (accessName.trim().equals(STRINGS[56]))
					|| (accessName.trim().equals(STRINGS[83]))) {
				return RAAccessType.RO_CLEAR_ON_READ;
			}
			else if ((accessName.trim().equals(STRINGS[7]))
					|| (accessName.trim().equals(STRINGS[59]))
					|| (accessName.trim().equals(STRINGS[10]))
					|| (accessName.trim().equals(STRINGS[67]))
					|| (accessName.trim().equals(STRINGS[14]))) {
				return RAAccessType.RO_SET_ON_READ;
			}
			else if ((accessName.trim().equals(STRINGS[19]))
					|| (accessName.trim().equals(""))) {
				return RAAccessType.RO_NO_FIELD;
			}
			else if ((accessName.trim().equals(STRINGS[81]))
					|| (accessName.trim().equals(STRINGS[78]))
					|| (accessName.trim().equals(STRINGS[48]))) {
				return RAAccessType.RW_CLEAR_ON_READ;
			}
			else if ((accessName.trim().equals(STRINGS[36]))
					|| (accessName.trim().equals(STRINGS[24]))
					|| (accessName.trim().equals(STRINGS[73]))) {
				return RAAccessType.RW_SET_ON_READ;
			}
			else if ((accessName.trim().equals(STRINGS[66]))
					|| (accessName.trim().equals(STRINGS[20]))
					|| (accessName.trim().equals(STRINGS[23]))) {
				return RAAccessType.RW_WRITE_0_TO_SET;
			}
			else if ((accessName.trim().equals(STRINGS[21]))
					|| (accessName.trim().equals(STRINGS[52]))) {
				return RAAccessType.WO_WRITE_0_TO_SET;
			}
			else if ((accessName.trim().equals(STRINGS[77]))
					|| (accessName.trim().equals(STRINGS[84]))
					|| (accessName.trim().equals(STRINGS[57]))) {
				return RAAccessType.RW_WRITE_1_TO_SET;
			}
			else if ((accessName.trim().equals(STRINGS[26]))
					|| (accessName.trim().equals(STRINGS[60]))) {
				return RAAccessType.WO_WRITE_1_TO_SET;
			}
			else if ((accessName.trim().equals(STRINGS[6]))
					|| (accessName.trim().equals(STRINGS[69]))
					|| (accessName.trim().equals(STRINGS[38]))) {
				return RAAccessType.RW_WRITE_0_TO_CLEAR;
			}
			else if ((accessName.trim().equals(STRINGS[65]))
					|| (accessName.trim().equals(STRINGS[30]))) {
				return RAAccessType.WO_WRITE_0_TO_CLEAR;
			}
			else if ((accessName.trim().equals(STRINGS[50]))
					|| (accessName.trim().equals(STRINGS[75]))
					|| (accessName.trim().equals(STRINGS[2]))) {
				return RAAccessType.RW_WRITE_1_TO_CLEAR;
			}
			else if ((accessName.trim().equals(STRINGS[72]))
					|| (accessName.trim().equals(STRINGS[16]))) {
				return RAAccessType.WO_WRITE_1_TO_CLEAR;
			}
			else if ((accessName.trim().equals(STRINGS[31]))
					|| (accessName.trim().equals(STRINGS[0]))) {
				return RAAccessType.WO_WRITE_ONCE;
			}
			else if ((accessName.trim().equals(STRINGS[46]))
					|| (accessName.trim().equals(STRINGS[43]))
					|| (accessName.trim().equals(STRINGS[9]))) {
				return RAAccessType.RW_WRITE_ONCE;
			}
			else if ((accessName.trim().equals(STRINGS[41]))
					|| (accessName.trim().equals(STRINGS[42]))
					|| (accessName.trim().equals(STRINGS[44]))) {
				return RAAccessType.RW_WRITE_1_TO_TOGGLE;
			}
			else if ((accessName.trim().equals(STRINGS[61]))
					|| (accessName.trim().equals(STRINGS[76]))
					|| (accessName.trim().equals(STRINGS[17]))) {
				return RAAccessType.RW_WRITE_0_TO_TOGGLE;
			}
			else if ((accessName.trim().equals(STRINGS[5]))
					|| (accessName.trim().equals(STRINGS[54]))
					|| (accessName.trim().equals(STRINGS[64]))) {
				return RAAccessType.RW_CLEAR_ON_WRITE;
			}
			else if ((accessName.trim().equals(STRINGS[62]))
					|| (accessName.trim().equals(STRINGS[80]))
					|| (accessName.trim().equals(STRINGS[82]))) {
				return RAAccessType.RW_SET_ON_WRITE;
			}
			else if ((accessName.trim().equals(STRINGS[70]))
					|| (accessName.trim().equals(STRINGS[1]))
					|| (accessName.trim().equals(STRINGS[47]))) {
				return RAAccessType.RW_SET_ON_READ_CLEAR_ON_WRITE;
			}
			else if ((accessName.trim().equals(STRINGS[39]))
					|| (accessName.trim().equals(STRINGS[3]))
					|| (accessName.trim().equals(STRINGS[22]))) {
				return RAAccessType.RW_CLEAR_ON_READ_SET_ON_WRITE;
			}
			else if ((accessName.trim().equals(STRINGS[12]))
					|| (accessName.trim().equals(STRINGS[79]))
					|| (accessName.trim().equals(STRINGS[8]))) {
				return RAAccessType.RW_CLEAR_ON_READ_WRITE_1_TO_SET;
			}
			else if ((accessName.trim().equals(STRINGS[49]))
					|| (accessName.trim().equals(STRINGS[53]))
					|| (accessName.trim().equals(STRINGS[29]))) {
				return RAAccessType.RW_CLEAR_ON_READ_WRITE_0_TO_SET;
			}
			else if ((accessName.trim().equals(STRINGS[51]))
					|| (accessName.trim().equals(STRINGS[33]))
					|| (accessName.trim().equals(STRINGS[35]))) {
				return RAAccessType.RW_SET_ON_READ_WRITE_1_TO_CLEAR;
			}
			else if ((accessName.trim().equals(STRINGS[58]))
					|| (accessName.trim().equals(STRINGS[63]))
					|| (accessName.trim().equals(STRINGS[25]))) {
				return RAAccessType.RW_SET_ON_READ_WRITE_0_TO_CLEAR;
			}
			else if (accessName.trim().equals(STRINGS[71])) {
				return RAAccessType.NONE;
			}
			RAAccessType access = RAAccessType.getValue(regAccess);
			if (access == null) {
				Object object = params.get(STRINGS[18]);
				String errorString = STRINGS[34] + objectName + STRINGS[85] + regAccess + STRINGS[28];
				if(object != null)
					errorString = object + errorString;
				EcLog.error(errorString);
			}
			return access;
		}

		private static char[] toXorChars(String asStr) {
			  char[] result = asStr.toCharArray();
			  if (result.length < 2)
			   result[0] ^= 104;
			  return result;
		}

		private static String decode(int xorStart, char[] chars) {
			int i = chars.length;
			int k = 0;
			while (i > k)
			{
			    chars[k] = ((char)(chars[k] ^ xorStart ^ (k % 7 == 1 ? 101 : k % 7 == 0 ? 102 : k % 7 == 2 ? 112 : k % 7 == 3 ? 113 : k % 7 == 4 ? 29 : k % 7 == 5 ? 110 : 104)));
			    k++;
			}
			return new String(chars).intern();
		}
	}

	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}

	@Override
	public String toString()
	{
		return STRINGS[53];
	}

	private static char[] toXorChars(String asStr) {
		  char[] result = asStr.toCharArray();
		  if (result.length < 2)
		   result[0] ^= 48;
		  return result;
	}
	private static String decode(int xorStart, char[] chars) {
		int i = chars.length;
		int k = 0;
		while (i > k)
		{
		    chars[k] = ((char)(chars[k] ^ xorStart ^ (k % 7 == 1 ? 56 : k % 7 == 0 ? 87 : k % 7 == 2 ? 8 : k % 7 == 3 ? 58 : k % 7 == 4 ? 47 : k % 7 == 5 ? 108 : 48)));
		    k++;
		}
		return new String(chars).intern();
	}
}
