package com.raltetor.internal.regassist.generator.cheader;

import com.raltetor.regassist.apis2.dm.DMSizeUtil;
import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAParameter;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.generator.RACheck;
import com.raltetor.regassist.generator.RACheckerManager;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RaCChecks implements RAGenerator {
	private static List<RABlock> blocks;
	private static List<RARegisterFile> registerFiles;
	private static Integer maxInstanceSize;
	private static final String[] strings;
	
	static {
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0005';
		int position = -1;
		int key = 127;
		boolean secondPart = false;
		while (true) {
			position++;
			decoded[count++] = decrypt(key, toChars(packed.substring(position, position + segmentLength)));
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The strings are packed in two parts, each with its own key
			secondPart = true;
			packed = "";
			packedLength = "".length();
			segmentLength = '\u000b';
			position = -1;
			key = 125;
		}

		strings = decoded;
		blocks = new ArrayList<RABlock>();
		registerFiles = new ArrayList<RARegisterFile>();
		maxInstanceSize = 0;
	}

    @Override
    public int generate(RAProject project, RAObject object, List<String> params) throws RAGeneratorException {
        collectBlocks(project);

        List<RACheck> checks = new ArrayList<RACheck>();
        checks.add(new RaCCheckParameters());
        checks.add(new RaCCheckSupportedInput());
        checks.add(new RaCCheckInstanceDefinitions());
        checks.add(new RaCCheckReplicationOffsetForBlock());
        checks.add(new RaCCheckRegisterWidths());
        checks.add(new RaCCheckPaddings());
        
        EcLog.note(strings[7]  + checks.size() + strings[4]);
        
        return RACheckerManager.runChecks(checks, project, false);
    }
    
    private void collectBlocks(RAProject project) {
        /* cleanup */
        if (blocks != null) {
            blocks.clear();
        }
        
        if (registerFiles != null) {
            registerFiles.clear();
        }

        /* collect */
        collectContainers(project.getTopBlock());
        
        /* post process */
        maxInstanceSize = RaCUtils.getMaximumInstanceSize(blocks);
    }
    
    private static void collectContainers(RAInstanceContainer container) {
    	if (container == null)
    		return;
    	else for(RAInstance instance : container.getAllInstances()) {
    		RAObject definition = instance.getDefinition();
    		if (definition != null && definition instanceof RAInstanceContainer)
    			collectContainers((RAInstanceContainer) definition);
    	}
        
        if (container instanceof RARegisterFile) {
            if (registerFiles == null) {
                return;
            } else if (registerFiles.contains(container)) {
                return;
            } else {
                registerFiles.add((RARegisterFile) container);
                return;
            }
        }
        
        if (blocks != null) {
            if (!blocks.contains(container)) blocks.add((RABlock) container);
        }
    }
    
    /**************************************************************************
     * Collect supported widths.
     * 
     * project  -  current project
     * 
     * return set of widths
     *************************************************************************/
    private static Set<Integer> collectSupportedWidths(RAProject project, List<RABlock> blocks) {
        Set<Integer> supportedWidths = new HashSet<Integer>();
        
        //
        // collect is a set of generated types
        String value = RaCParams.getParam(project, strings[1]);
        for (Integer width : RaCUtils.extractInstanceVariableTypes(value).keySet()) {
            supportedWidths.add(width);
        }
        
        // plus shipped ones
        for (Integer w : RaCUtils.getBuiltInSupportedWidths())
            supportedWidths.add(w);

        return supportedWidths;
    }
    
    /**************************************************************************
     * Format supported widths.
     * 
     * project  -  current project
     * 
     * return formatted string
     *************************************************************************/
    private static String formatSupportedWidths(RAProject project, List<RABlock> blocks, boolean msbOffset) {
        StringBuffer buf = new StringBuffer();
        
        //
        // collect is a set of generated types
        Set<Integer> supportedWidths = collectSupportedWidths(project, blocks);
        if (supportedWidths != null && supportedWidths.isEmpty())
            return "";
        
        // Sort
        List<Integer> widths = new ArrayList<Integer>(supportedWidths);
        Collections.sort(widths);

        buf.append(strings[8]);
        if (msbOffset)
        	buf.append(strings[2]);
        if (widths.size() > 1) {
        	buf.append(strings[5]);
        } else
            buf.append(strings[9]);
        
        for (int i = 0; i < widths.size(); i++) {
            buf.append(widths.get(i));
            if (i == widths.size() - 2)
                buf.append(strings[0]);
            else if (i != widths.size() - 1)
            	buf.append(strings[6]);
        }
        buf.append('.');

        return buf.toString();
    }
    
    /**************************************************************************
     * Check for Parameters support, not mentioning already displayed RAP
     * exceptions.
     *************************************************************************/
    private static class RaCCheckParameters implements RACheck {
        private static final String[] messages;

        static {
            String[] decoded = new String[19];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = '$';
            int position = -1;
            int key = 21;
            boolean secondPart = false;
            while (true) {
                position++;
                decoded[count++] = decrypt(key, toChars(packed.substring(position, position + segmentLength)));
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                // The strings are packed in two parts, each with its own key
                secondPart = true;
                packed = "";
                packedLength = "".length();
                segmentLength = '\u0002';
                position = -1;
                key = 84;
            }

            messages = decoded;
            
        }
        
        @Override
        public int check(RAProject project) {
            EcLog.note(messages[0]);
            
            boolean failed = false;
            
            // Check Project level
            failed = validateObject(project) || failed;
            
            // Check Block level
            for (RABlock block : project.getBlocks())
                failed = validateObject(block) || failed;
            
            // Check Register Level
            for (RARegister reg : project.getRegisters()) {
                failed = validateObject(reg) || failed;
                
                // Check Field Level
                for (RAField field : reg.getFields()) {
                    failed = validateObject(field) || failed;
                }
            }
            
            return failed ? -1 : 0;
        }
        
        /**********************************************************************
         * Performs extended parameter validation on RAObject.
         **********************************************************************/
        private static boolean validateObject(RAObject obj) {
            boolean failed = false;
            
            String prefix = messages[5];
            if (obj != null && obj.getType().equals(RAObject.RAObjectType.REGISTER_BLOCK))
                prefix = messages[15];
            else if (obj != null && obj.getType().equals(RAObject.RAObjectType.PROJECT))
                prefix = messages[9];
            else if (obj != null && obj.getType().equals(RAObject.RAObjectType.REGISTER))
                prefix = messages[13];
            else if (obj != null && obj.getType().equals(RAObject.RAObjectType.FIELD))
                prefix = messages[14];
            
            for (RAParameter param : obj.getParameters()) {
                if (param == null) continue;
                // First deform the name if c parameter name
                String pName = param.getName();
                String name = RaCParams.deformCParameterName(pName);
                if (name != null && name.isEmpty()) continue;
                // Rule 0. Is supported
                if (!RaCParams.isParam(name)) {
                    failed = true;
                    EcLog.error(prefix + messages[6] + obj.getName() + messages[11] +
                            pName + messages[1]);
                    continue;
                }
                
                // Rule 1. Is in the right scope
                if (!RaCParams.isParamValidScope(name, obj.getType())) {
                    failed = true;
                    EcLog.error(prefix + messages[17] + obj.getName()
                            + messages[7] + pName + messages[8]);
                    continue;
                }
                
                // Rule 2. Is respective mandatory variable there
                List<String> mandatory = RaCParams.getParamMandatoryVariables(name, obj.getType());
                if (mandatory != null) {
                    List<String> vars = RaCVars.getReferencedVariables(param.getValue());
                    for (String m : mandatory) {
                        if (vars != null && vars.contains(m)) continue;
                            
                        failed = true;
                        EcLog.error(prefix + messages[17] + obj.getName()
                                + messages[3] + pName + messages[12] 
                                + RaCVars.formCVariableName(m) + messages[8]);
                    }
                }

                // Rule 3. Check if disallowed variable is not there
                List<String> disallowed = RaCParams.getParamDisallowedVariables(name,
                        obj.getType());
                if (disallowed != null) {
                    List<String> vars = RaCVars.getReferencedVariables(param.getValue());
                    for (String d : disallowed) {
                        if (vars != null && vars.contains(d)) {
                            failed = true;
                            EcLog.error(prefix + messages[17] + obj.getName()
                                    + messages[2] + pName + messages[16] 
                                    + RaCVars.formCVariableName(d) + messages[8]);
                        }
                    }
                }
                
                // Additional check if there is some specific one
                // Rule 4. Parameter validation
                String error = RaCParams.validateParam(name, param.getValue());
                if (error != null && !error.isEmpty()) {
                    failed = true;
                    EcLog.error(prefix + messages[17] + obj.getName()
                            + messages[4] + error + "");
                }
                
                // Rule 5. Value check
                error = RaCParams.checkParamValue(name, param.getValue());
                if (error != null && !error.isEmpty()) {
                    failed = true;
                    EcLog.error(prefix + messages[17] + obj.getName()
                            + messages[10] + error + "");
                }
                
                // Rule 6. Check if variables are supported
                List<String> vars = RaCVars.getReferencedVariables(param.getValue());
                for (String var : vars) {
                    if (!RaCVars.isSupportedVariable(var)) {
                        failed = true;
                        EcLog.error(prefix + messages[17] + obj.getName()
                            + messages[2] + pName + messages[18] 
                            + RaCVars.formCVariableName(var) + messages[8]);    
                    }
                }
            }
            
            return failed;
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0xa;
            }
            return chars;
        }

        /**********************************************************************
         * Decodes an embedded string with the given key.
         **********************************************************************/
        private static String decrypt(int key, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

    }
    
    /**************************************************************************
     * Check that no register files are used in the input.
     *************************************************************************/
    private static class RaCCheckSupportedInput implements RACheck {
        private static final String[] messages;

        static {
            String[] decoded = new String[3];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = 'k';
            int position = -1;
            while (true) {
                position++;
                decoded[count++] = decrypt(65, toChars(packed.substring(position, position + segmentLength)));
                if ((position += segmentLength) >= packedLength) {
                    break;
                }
                segmentLength = packed.charAt(position);
            }

            messages = decoded;

        }
        
        @Override
        public int check(RAProject project) {
            EcLog.note(messages[2]);
            
            if (!registerFiles.isEmpty()) {
                EcLog.error(messages[1] + project.getName() + messages[0]);
                return -1;
            }
            
            return 0;
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x4b;
            }
            return chars;
        }

        /**********************************************************************
         * Decodes an embedded string with the given key.
         **********************************************************************/
        private static String decrypt(int key, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
    
    /*******************************************************************************************************************
     * Check if replication offset is properly set.
     */
    private static class RaCCheckReplicationOffsetForBlock implements RACheck {
        private static final String[] messages;

        static {
            String[] decoded = new String[5];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = '\u0007';
            int position = -1;
            int key = 21;
            boolean secondPart = false;
            while (true) {
                position++;
                decoded[count++] = decrypt(key, toChars(packed.substring(position, position + segmentLength)));
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                // The strings are packed in two parts, each with its own key
                secondPart = true;
                packed = "";
                packedLength = "".length();
                segmentLength = '&';
                position = -1;
                key = 32;
            }

            messages = decoded;
            
        }
        
        @Override
        public int check(RAProject project) {
            EcLog.note(messages[1]);
            
            for (RABlock block : blocks) {
                // Check if it is smaller than possible
                String repOffset = block.getReplicationOffset();
                if (StringUtility.isValidNonWhiteString(repOffset)) {
                    
                    long repOffsetNumber = 0;
                    
                    try {
                        // Remove 0x string
                        repOffsetNumber = Long.parseLong(repOffset.substring(2), 16);
                    } catch (NumberFormatException e) {
                        EcLog.error(messages[0] + block.getName() + messages[3] + repOffset);
                        return -1;
                    }
                    
                    if (DMSizeUtil.getObjectSizeInWords(block, true) > repOffsetNumber) {
                        EcLog.error(messages[2] + block.getName() + messages[4]);
                        return -1;
                    }
                }
            }
            
            return 0;
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x5c;
            }
            return chars;
        }

        /**********************************************************************
         * Decodes an embedded string with the given key.
         **********************************************************************/
        private static String decrypt(int key, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    /**************************************************************************
     * Check if instance definition is properly set.
     *************************************************************************/
    private static class RaCCheckInstanceDefinitions implements RACheck {
        private static final String[] messages;

        static {
            String[] decoded = new String[3];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = '"';
            int position = -1;
            while (true) {
                position++;
                decoded[count++] = decrypt(75, toChars(packed.substring(position, position + segmentLength)));
                if ((position += segmentLength) >= packedLength) {
                    break;
                }
                segmentLength = packed.charAt(position);
            }

            messages = decoded;

        }

        @Override
        public int check(RAProject project) {
            EcLog.note(messages[0]);
            
            boolean failed = false;
            
            for (RABlock block : blocks) {
                for (RAInstance instance : block.getAllInstances()) {
                    if (instance instanceof RARegisterInstance || instance instanceof RAMemoryInstance) {
                        // Check definition
                        if (instance.getDefinition() == null) {
                            failed = true;
                            EcLog.error(messages[1] + instance.getName() + messages[2]);
                        }
                    }
                }
            }
            
            return failed ? -1 : 0;
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x3e;
            }
            return chars;
        }

        /**********************************************************************
         * Decodes an embedded string with the given key.
         **********************************************************************/
        private static String decrypt(int key, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
    
    /**************************************************************************
     * Check if register width is supported.
     *************************************************************************/
    private static class RaCCheckRegisterWidths implements RACheck {
        private static final String[] messages;

        static {
            String[] decoded = new String[4];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = '\u0002';
            int position = -1;
            int key = 99;
            boolean secondPart = false;
            while (true) {
                position++;
                decoded[count++] = decrypt(key, toChars(packed.substring(position, position + segmentLength)));
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                // The strings are packed in two parts, each with its own key
                secondPart = true;
                packed = "";
                packedLength = "".length();
                segmentLength = '\u001d';
                position = -1;
                key = 72;
            }

            messages = decoded;

        }
        
        @Override
        public int check(RAProject project) {
            EcLog.note(messages[2]);
            
            boolean failed = false;
            
            Set<RARegister> registers = new HashSet<RARegister>();
            
            // Collect all registers that are used
            for (RABlock block : blocks) {
                for (RAInstance instance : block.getAllInstances()) {
                    if (instance instanceof RARegisterInstance) {
                        registers.add((RARegister) instance.getDefinition());
                    }
                }
            }
            
            // Get SupportedWidths
            Set<Integer> supportedWidths = collectSupportedWidths(project, blocks);
            
            for (RARegister r : registers) {
                if (r == null) continue;
                
                // Check if sizes match
                if (supportedWidths != null && !supportedWidths.contains(r.getWidth())) {
                    failed = true;
                    int width = r.getWidth();
                    EcLog.error(messages[3] + r.getName() + messages[1] + width
                            + " " + sizeSuffix(width) + messages[0]
                            + formatSupportedWidths(project, blocks, false));
                }
            }
            
            return failed ? -1 : 0;
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x75;
            }
            return chars;
        }

        /**********************************************************************
         * Decodes an embedded string with the given key.
         **********************************************************************/
        private static String decrypt(int key, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    /**************************************************************************
     * Check address offsets as size, offsets, and checking whether padders are
     * properly set.
     *************************************************************************/
    private static class RaCCheckPaddings implements RACheck {
        private static final String[] messages;

        static {
            String[] decoded = new String[6];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = ',';
            int position = -1;
            int key = 24;
            boolean secondPart = false;
            while (true) {
                position++;
                decoded[count++] = decrypt(key, toChars(packed.substring(position, position + segmentLength)));
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                // The strings are packed in two parts, each with its own key
                secondPart = true;
                packed = "";
                packedLength = "".length();
                segmentLength = ')';
                position = -1;
                key = 36;
            }

            messages = decoded;

        }

        @Override
        public int check(RAProject project) {
            EcLog.note(messages[5]);
            
            boolean failed = false;
            
            // First lets collect all addresses
            List<RaCUtils.AddressEntry> addresses = collectAddressEntries(project.getTopBlock(), project);
            
            // Iterate through all collected blocks
            for (RABlock block : blocks) {
                @SuppressWarnings("unchecked")
                List<RAInstance> instances = block.getAllInstances();
                
                // Sort instances by address
                DMUtil.sortInstancesByAddressOffest(instances);
                
                long offset = 0;
                
                for (RAInstance instance : instances) {
                    long start = -1;
                    if (instance != null && instance.getAddressOffset() != null) {
                        // Split and parse
                        start = StringUtility.convertEngrStringToLong(instance.getAddressOffset())
                                * RaCUtils.ONE_BYTE;
                    } else {
                        failed = true;
                        EcLog.error(messages[0] + instance.getName() + "");
                    }
                    // Calculate end
                    long end = start;
                    
                    if (instance instanceof RARegisterInstance || instance instanceof RAMemoryInstance) {
                        long size = DMSizeUtil.getObjectSizeInBits(instance, true);
                        end = start + size - 1;
                    } else {
                        // Lets get address entry for the instance definition
                        RaCUtils.AddressEntry e = RaCUtils.getAddressEntry(instance.getDefinition(),
                                addresses);
                        if (e != null) {
                            end = start + (e.size * RaCUtils.ONE_BYTE - 1);
                        }
                    }
                    
                    if (start > offset) {
                        long holeSize = start - offset;
                        
                        // Try to find a type that fills the gap
                        RaCUtils.Pair<Integer, String> padder = RaCUtils
                                .getInstanceVariableTypeForSize(holeSize, maxInstanceSize, project);
                        
                        // No possible cast
                        if (padder == null
                                || !StringUtility.isValidNonWhiteString(padder.second)) {

                            failed = true;
                            EcLog.error(messages[2]
                                    + instance.getName()
                                    + messages[4] + holeSize + " "
                                    + sizeSuffix(holeSize) + messages[1]
                                    + formatSupportedWidths(project, blocks, true));
                        }
                    }
                    
                    offset = end + 1;
                }   
            }

            return failed ? -1 : 0;
        }

        /**********************************************************************
         * Go through hierarchy and collect all addresses, even nested one.
         *********************************************************************/
        private static List<RaCUtils.AddressEntry> collectAddressEntries(RAInstanceContainer container, RAProject project) {
            List<RaCUtils.AddressEntry> addresses = new ArrayList<RaCUtils.AddressEntry>();
            for (RAInstance instance : container.getAllInstances()) {
                // Only container definitions hold nested addresses
                RAObject definition = instance.getDefinition();
                if (definition != null && definition instanceof RAInstanceContainer) {
                    String rawOff = instance.getAddressOffset();
                    if (StringUtility.isValidEngrString(rawOff)
                            && definition instanceof RABlock) {
                        long size = DMSizeUtil.getObjectSizeInWords(definition, true);
                        if (size > 0) addresses.add(new RaCUtils.AddressEntry(rawOff, size, definition));
                    }
                    // Gather also nested offsets
                    for (RaCUtils.AddressEntry e : collectAddressEntries((RAInstanceContainer) definition, project)) {
                        addresses.add(e);
                    }
                }
            }
            
            // Use top block size as total size
            String topOffset = RaCParams.getParam(project, messages[3]);
            long totalSize = DMSizeUtil.getObjectSizeInWords(project.getTopBlock(), true);
            if (totalSize > 0) {
                addresses.add(new RaCUtils.AddressEntry(topOffset, totalSize, project.getTopBlock()));
            }
            
            return addresses;
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x5d;
            }
            return chars;
        }

        /**********************************************************************
         * Decodes an embedded string with the given key.
         **********************************************************************/
        private static String decrypt(int key, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    private static String sizeSuffix(long size) {
        String suffix = strings[3];
        if (size > 0) suffix += "";
        return suffix;
    }
    
    @Override
    public LANG getLanguage() {
        return null;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    /**************************************************************************
     * Decodes an embedded string with the given key.
     *************************************************************************/
    private static String decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
