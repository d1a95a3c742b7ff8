package com.raltetor.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.internal.regassist.generator.util.AntTaskWrapperImpl;
import com.raltetor.px.common.XSLTranslate;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RADefinitionContainer;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.generator.RAGenerator.LANG;
import com.raltetor.regassist.suppliedgenerators.AddDefaultChecks;
import com.raltetor.regassist.suppliedgenerators.CheckerGenerator;
import com.raltetor.regassist.suppliedgenerators.UVMGenerator;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.PathUtility;
import com.raltetor.regassist.util.RAHome;
import com.raltetor.regassist.util.RAUtils;
import com.raltetor.regassist.util.RAUtils.RaPair;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcEclipseUtils;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubMonitor;

public class GeneratorUtil {
	private static final String[] strings;
	private static String outputDirectory;
	private static boolean checksFailed;
	private static String mainMemoryBlock;
	
	public static final String RUVM_DEFAULT_OUTPUT;
	
	public static int copy(String src, String dst, RAProject project, boolean isResource) {
		File srcFile;
		File dstFile = resolvePath(project, dst);
		
		if (isResource) {
			srcFile = new File(RAHome.getResourcePath(src));
		}
		else {
			srcFile = new File(src);
		}
		
		try
		{
			if (srcFile.isDirectory()) {
				AntTaskWrapperImpl.copyDir(dstFile, srcFile, true);
			}
			else {
				AntTaskWrapperImpl.copy(srcFile, dstFile, null, true);
			}
		}
		catch (Exception e) {
			EcLog.error(strings[11] + src + strings[7] + dst + strings[25] + e.getMessage());
			return -1;
		}
		
		return 0;
	}
	
	public static int deleteDirectory(String dir, RAProject project) {
		File dstDir = resolvePath(project, dir);
		
		try {
			if ((dstDir != null) && dstDir.isDirectory()) {
				AntTaskWrapperImpl.deleteDir(dstDir);
			}
		}
		catch (Exception e) {
			EcLog.error(strings[44] + dstDir.getPath() + strings[24] + e.getMessage());
			return -1;
		}
		
		return 0;
	}
	
	public static String getEnvVariable(String envVar) {
		if (envVar == null || envVar.isEmpty()) {
			return null;
		}
		else {
			return System.getenv(envVar);
		}
	}
	
	public static boolean addMainMemoryInstance(RAProject project, String blk) {	
		if (mainMemoryBlock != null) {			
			if (mainMemoryBlock != "") {
				if (mainMemoryBlock.equals(blk)) {
					// same block already set
					return true;
				}
			}
		}		
		
		mainMemoryBlock = blk; //save block for later
		
		if ((blk != null) && (blk.trim().length() > 0)){
			if (project.getBlock(blk) == null) {
				if (!project.getAutoInstance()) {
					EcLog.warn( strings[21] + blk + strings[23] + Platform.getProduct().getName() + strings[28]);
				}
			}
		}
		
		if ((project.getAutoInstance() == false) || ((project.getAutoInstance()) && (blk == null || blk.trim().length() == 0))) {
			//check if provided block exists or not
			if (project.getBlock(blk) == null) {		
				if (project.getBlocks().size() == 1) {
					blk = project.getBlocks().get(0).getName();
					EcLog.note(strings[22] + blk + strings[53]);
				}
				else if (project.getBlocks().size() > 1) {
					boolean found = false;

					for (RABlock block : project.getBlocks()) {
						List<RAMap> maps = block.getMaps();
						if ((maps != null) && (maps.size() > 0)) {
							if (maps.get(0).getIsDefault()) {
						        if (!found) {
						        	blk = block.getName();
						        	found = true;
						        }
						        else {
						        	found = false;
						        	break;
						        }

							}
						}
					}

					//must be only one block with default map to use this feature
					if (found){
						mainMemoryBlock = blk; //save block for later
						EcLog.note(strings[33] + blk + strings[53]);
					}
					else {
						EcLog.warn(strings[51]);
						return false;
					}
				}
				else {
					EcLog.warn( strings[43]);
					return false;
				}
			}
		}
		
		if ((blk != null) && (!blk.equals(""))){
			project.setTopBlock(project.getBlock(blk));
		} 
		
		return true;
	}

	public static File resolvePath(RAProject project, String path) {
		File dest;
	
		if (!new File(path).isAbsolute() && (project != null)) {
			dest = new File(project.getLocation(), path);
		}
		else {
			dest = new File(path);
		}
		
		return dest;
	}
	
	public static List<Object> getBitValues(RARegister register, int maxRowBits) {
		int numberOfRows;		
		
		int totalNumberOfBits = register.getSize();		
		String resetBits[] = new String[totalNumberOfBits];
		
		//traverse the register reset value and place each bit at its position in resetBits list
		int i = 0;
		int j = 0;		
		String resetValueString = StringUtility.getBinString(register.getResetValue(), register.getSize());
		
		for (i = resetValueString.length() - 1, j = 0; j < resetValueString.length(); j ++, i --) {
			resetBits[i] = (String.valueOf(resetValueString.charAt(j)));
		}
		
		//traverse the fields of the register and place each bit at its corresponding position in resetBits list
		List<RAField> fields = register.getFields();
		if ((fields != null) && (fields.size() > 0)) {
			for (RAField field : fields) {	
				resetValueString = StringUtility.getBinString(field.getResetValue(), field.getBitWidth());
				
				//ignore invalid data
				if ((field.getBitOffset() >= 0) && (field.getBitWidth() >= 0)) {
					int endOffset = field.getBitOffset() + field.getBitWidth() - 1;
				
					if (StringUtility.isValidNonWhiteString(resetValueString) && (endOffset >= 0)) {
						for (i = endOffset, j = 0; j < field.getBitWidth(); j ++, i --) {
							resetBits[i] = (String.valueOf(resetValueString.charAt(j)));
						}
					}
				}
			}
		}		
		
		List<Object> rows = new ArrayList<Object>();
		
		//number of rows the register is split into
		numberOfRows = 1;
		if ((maxRowBits > 0) && (maxRowBits < register.getSize())) {
			numberOfRows = (int)Math.ceil((double)(register.getSize()) / maxRowBits);
		}
		
		//traverse total bit width and create rows from resetBits list
		int remainingBits = register.getSize();
		int rowIndex = 0;
		
		while (rowIndex < numberOfRows) {	
			Map<Object, Object> row = new HashMap<Object, Object>();
			rows.add(row);
			
			//put the upper bit index of the row
			row.put(strings[9], remainingBits - 1);
			
			//lower bit index of the row
			int lowerBit = 0;
			if ((maxRowBits > 0) && (remainingBits > maxRowBits)) {
				lowerBit = remainingBits - maxRowBits;
			}
			row.put(strings[2], lowerBit);
			
			//put a valid bits array in bit list
			String rowBits[] = new String[remainingBits - lowerBit];
			
			for (i = lowerBit, j = remainingBits - lowerBit - 1; i < remainingBits; i ++, j --) {
				rowBits[j] = resetBits[i];
			}			
							
			row.put(strings[1], rowBits);
			
			//collect the fields of the register lying in this row
			fields = register.getFields();
			if ((fields != null) && (fields.size() > 0)) {
				List<Map<String,Object>> fieldMapList = new ArrayList<Map<String, Object>>();
				row.put(strings[8], fieldMapList);
				
				for (RAField field : fields) {	
					int offset = field.getBitOffset();
					int bitWidth = field.getBitWidth();
					
					if (offset >= remainingBits) {
						//not lying in this row
						continue;
					}
					
					if ((offset + bitWidth) <= lowerBit) {
						//not lying in this row
						continue;
					}				
					
					//prepare the map for fieldBits
					Map<String, Object> fieldMap = new HashMap<String, Object>();
					fieldMapList.add(fieldMap);
					
					fieldMap.put(strings[57], field);
					
					//mark the end bit of the field
					int endOfFieldIter = (((offset + bitWidth) > (remainingBits - 1)))?(remainingBits):(offset + bitWidth);
					int startOfFieldIter = ((offset < lowerBit))?(lowerBit):(offset);
								
					int fieldBitsWidth = endOfFieldIter - startOfFieldIter;
					fieldMap.put(strings[35], fieldBitsWidth);				
				}
			}
			
			remainingBits -= maxRowBits;
			rowIndex ++;			
		}
		
		if (BaseSVGenerator.getActiveGenerator() != null) {
		    RAGenerator.LANG.setGenerators(new BaseSVGenerator[3]);
		}
		
		return rows;
	}

	public static int xslTranslate(RAProject project, String xmlFile, String outputFilePath, String xslFile) {
		if (project == null) {
			//nothing to do
			EcLog.error(strings[32]);
			return -1;
		}		
		else {
			if ((StringUtility.isValidNonWhiteString(xmlFile)) && (StringUtility.isValidNonWhiteString(outputFilePath)) && (StringUtility.isValidNonWhiteString(xslFile))) {
				String xmlPath	 		= project.resolvePath(xmlFile);
				String fullOutputPath 	= project.resolvePath(outputFilePath);
				String xslPath 			= PathUtility.hardenPath(xslFile, project.getLocation());
	
				String[] translationArgs = new String[] { xmlPath, strings[39], xslPath, fullOutputPath };
			
				try {
					XSLTranslate.main(translationArgs);
				}
				catch (Throwable e) {
					EcLog.exception(e);
					return -1;
				}
			}
			else {
				EcLog.error(strings[13]);
				return -1;
			}
		}
	
		return 0;
	}
	
	public static void runRAGenerationWithOptions(IProgressMonitor monitor, List<GeneratorData> options, boolean copyToProjFolder,			
			List<RaPair<String,String>> inputFiles, RAProject project, String mainMemoryBlock, boolean makeProjectAsSourceFolder, boolean addChecksWithVmm, 
			boolean langGen, List<String> langInputs, boolean addDefaultChecks, boolean selectProjAsDestFolder) {
		
		runRAGenerationWithOptions(monitor, options, copyToProjFolder, inputFiles, project, mainMemoryBlock,
				makeProjectAsSourceFolder, addChecksWithVmm, langGen, langInputs, addDefaultChecks, selectProjAsDestFolder, true);
	}

	public static void runRAGenerationWithOptions(IProgressMonitor monitor, List<GeneratorData> options, boolean copyToProjFolder,			
			List<RaPair<String,String>> inputFiles, RAProject project, String mainMemoryBlock, boolean makeProjectAsSourceFolder, boolean addChecksWithVmm, 
			boolean langGen, List<String> langInputs, boolean addDefaultChecks, boolean selectProjAsDestFolder, boolean importFlag) {
			
		SubMonitor subMonitor = SubMonitor.convert(monitor, 10);
		if (copyToProjFolder) {
			for (RaPair<String,String> raFilePair : inputFiles) {
				File fileToCopy = new File(raFilePair.first);
				File newFile = new File(project.getLocation() + File.separatorChar + fileToCopy.getName());
				try {
					EcEclipseUtils.copyFile(fileToCopy, newFile);
				} catch (IOException e) {
					EcLog.exception(e);
				}
			}
		}
		
		subMonitor.worked(1);
		
		//importing input files
		if (importFlag){
			try {
			    importFiles(project, inputFiles, mainMemoryBlock, subMonitor);
			}
			catch (RAGeneratorException e) { 
    			EcLog.error(strings[40] + e.getMessage());
    			return;
			}
		}

		subMonitor.worked(1);

		project.setAutoInstance(makeProjectAsSourceFolder);
		
		//add default checks to registers:
		List<String> checkerAgts = new ArrayList<String>();		
		if (addDefaultChecks) {
	    	try {
				(new AddDefaultChecks()).generate(project, null, checkerAgts);
			}
	    	catch (RAGeneratorException e) {
				EcLog.exception(e);
			}
		}					

		subMonitor.worked(1);
		
    	//add main memory instance to automatically generated code
    	addMainMemoryInstance(project, mainMemoryBlock);

		if (langGen && langInputs != null) {
		    //langInputs holds pairs of generator path and language
		    for (int i=0; i<langInputs.size()-1; i++) {
		    	LANG lang = null;
		    	if (langInputs.get(i+1).equals(strings[47])) {
		    		lang = LANG.JS;
		    	}
		    	else if (langInputs.get(i+1).equals(strings[31])) {
		    		lang = LANG.TCL;
		    	}
		    	
		    	RAGenerator generator = RAGeneratorFactory.createGenerator(lang, langInputs.get(i));
		    	if (generator == null) {
		    	    EcLog.error(strings[50]+langInputs.get(i)+strings[49]);
		    	}
		    	else {
		    	    List<String> emptyParams = new ArrayList<String>();
		    	    try {
		    	        generator.generate(project, null, emptyParams);
		    	    }
		    	    catch (RAGeneratorException e) {
		    	        EcLog.exception(e);
		    	    }
		    	}

		    	i++;
		    }
		}
				
		if (addChecksWithVmm) {
			checkerAgts.add(strings[46]);
		}
		
        try {
        	//run the checker generator
			int result = (new CheckerGenerator()).generate(project, null, checkerAgts);
			if (result == -1) {
				setChecksFailed(true);
			}
			else {
				setChecksFailed(false);
			}
        }
        catch (RAGeneratorException e) {
        	setChecksFailed(true);
        }

        if (isChecksFailed()) {
        	//encountered error in generating code
        	return;
        }
        
        subMonitor.worked(5);

		if (makeProjectAsSourceFolder) {		
			RAGenerator generator = RAGeneratorFactory.createGenerator(LANG.JAVA, strings[48]);
			List<String> params = new ArrayList<String>();
			params.add(mainMemoryBlock);
			
			if (addChecksWithVmm) {
				params.add("");
			}
			else {
				params.add("");
			}
			
			try {
				generator.generate(project, null, params);
			}
			catch (RAGeneratorException e) {
				EcLog.exception(e);
			}
		}		
		
		for (GeneratorData data : options) {
			List<String> params = new ArrayList<String>();
			if (data != null && data.getUpdatedOptions() != null) {
				for (GeneratorOption option : data.getUpdatedOptions()) {
					params.add((String)(option.getValue()));
				}
			}
			
			RAGenerator gen;
			if (data.getGenType().equals(strings[16])) {
				if (RAUtils.getFileExtension(data.getPath()).equals(strings[29])) {
					gen = RAGeneratorFactory.createGenerator(RAGenerator.LANG.JS, data.getPath());
				}
				else if (RAUtils.getFileExtension(data.getPath()).equals(strings[0])) {
					gen = RAGeneratorFactory.createGenerator(RAGenerator.LANG.TCL, data.getPath());
				}
				else {
					EcLog.warn(strings[55]+data.getPath()+strings[15]);
					continue;
				}
				
				try {
					gen.generate(project, null, params);
				}
	        	catch (RAGeneratorException e) {
	        		//continue running other generators
	        		EcLog.exception(e);
				}
				continue;
			}
			else if (data.getGenType().equals(strings[52])) {
				gen = RAGeneratorFactory.createGenerator(RAGenerator.LANG.JAVA, data.getName().trim().toLowerCase());
			} else {
			    continue;
			}
			
            try {
            	if (data.getName().equalsIgnoreCase(strings[4])) {
					if (params.size() > 2) {
						if (params.get(2).equalsIgnoreCase(strings[18])) {
							UVMGenerator.setOVMCompatibility();
						}
					}
	            }
            	if (gen.generate(project, null, params) != 0) {
            		//stop on a failed generator
            		return;
            	}
            }
        	catch (RAGeneratorException e) {
        		//continue running other generators
        		EcLog.exception(e);
        	}
		}
		
		subMonitor.done();
    }

	public static boolean isChecksFailed() {
		return checksFailed;
	}

	private static void setChecksFailed(boolean checksFailed) {
		GeneratorUtil.checksFailed = checksFailed;
	}	
	
	public static void importFiles(RAProject project, List<RaPair<String,String>> inputFiles, String mainMemoryBlock, 
			IProgressMonitor monitor) throws RAGeneratorException {

		Map<String, List<String>> sortedInputFiles = groupFilesByKey(inputFiles);
		
		SubMonitor subMonitor = SubMonitor.convert(monitor, sortedInputFiles.size());
		for (Entry<String, List<String>> entry : sortedInputFiles.entrySet()) {
			if (entry.getKey().equals(strings[45]) || entry.getKey().equals(strings[3])) {
				generateForEntry(project, entry, mainMemoryBlock);				
			}
			else if (entry.getKey().equals(strings[36])) {
				generateWithLang(project, entry.getValue(), RAGenerator.LANG.JS);
			}
			else if (entry.getKey().equals(strings[26])) {
				generateWithLang(project, entry.getValue(), RAGenerator.LANG.TCL);
			}
			
			subMonitor.worked(1);
		}
	}

	private static void generateWithLang(RADefinitionContainer project,	List<String> values, RAGenerator.LANG lang) throws RAGeneratorException {
		for (String value : values) {
			RAGenerator generator = RAGeneratorFactory.createGenerator(lang, value);
			if (generator == null) {
			    throw new RAGeneratorException(strings[50] + value + strings[49]);
			}
			generator.generate((RAProject) project, null, new ArrayList<>());
		}
	}	
	
	private static void generateForEntry(RADefinitionContainer project, Entry<String, List<String>> entry, String mainMemoryBlock) throws RAGeneratorException {
		RAGenerator generator;
		
		if (entry != null && entry.getKey().equals(strings[41])) {
		    generator = RAGeneratorFactory.createGenerator(LANG.JS, RAHome.getAppHome() + File.separator + strings[12] + File.separator + strings[30]);
		}
		else if (HostManager.isQuestaRUVM()) {
		    generator = RAGeneratorFactory.createGenerator(LANG.JAVA, strings[37]);
		}
		else {
    	    String outDir = PathUtility.hardenPath(outputDirectory, null);
    	    if (EcEclipseUtils.isValidNonWhiteString(outDir)) {
        	    generator = RAGeneratorFactory.createGenerator(RAGenerator.LANG.JS, outDir);
    	    }
    	    else {
                EcLog.error(strings[38] + outputDirectory + strings[54]);
                return;
    	    }
		}

		if (generator == null) {
		    throw new RAGeneratorException( strings[34]+entry.getKey()+strings[17]);
		}

		//main memory block at first index of the list followed by the files of the entry
		List<String> paramList = new ArrayList<>();
		paramList.add(mainMemoryBlock);
		paramList.addAll(entry.getValue());
		
		int result = generator.generate((RAProject) project, null, paramList);
		if (result < 0) {
			throw new RAGeneratorException( entry.getKey()+strings[5]+result);
    	}
	}

	private static Map<String, List<String>> groupFilesByKey(List<RaPair<String,String>> inputFiles) {
		Map<String, List<String>> hashMap = new HashMap<String, List<String>>();
		
		for (RaPair<String,String> filePair : inputFiles) {
			List<String> values = hashMap.get(filePair.second);
			
			if (values == null) {
				values = new ArrayList<String>();
			}
			
			values.add(filePair.first);
			hashMap.put(filePair.second, values);
		}
		
		return hashMap;
	}

	public static void mainMemCleared() {
		mainMemoryBlock = null;
	}
	
	public static String validateOutputDirectory(String selectedOutputDir, String title, RAProject selectedProject, boolean showMessage) {
		String defaultDir = selectedProject.getLocation();
    	if (StringUtility.isValidNonWhiteString(selectedOutputDir)) {
    		String outDir = PathUtility.hardenPath(selectedOutputDir, null);
        	if (StringUtility.isValidNonWhiteString(outDir)) {
    			return outDir;
        	}
        	else {
        		if (showMessage) {
        			EcLog.warn(strings[14] + selectedOutputDir + strings[42] + title + strings[20] + defaultDir + strings[6]);
        		}
        		
        		return defaultDir;
        	}
    	}
    	else {
    		if (showMessage && selectedOutputDir != null) {
    			EcLog.note(strings[10] + defaultDir + strings[19]);
    		}
    		
    		return defaultDir;
    	}
    }

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[58];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		outer: while (true) {
			int key = 27;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						strings = decoded;
						RUVM_DEFAULT_OUTPUT = strings[27];
						outputDirectory = strings[56];
						checksFailed = false;
						mainMemoryBlock = "";
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						chunkLength = '\u0015';
						pos = -1;
						break;
				}
				key = 122;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
}
