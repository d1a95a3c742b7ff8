package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAFieldValue;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemMapInstance;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryElement;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAParameter;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.dm.RARegisterFileInstance;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.util.StringUtility;

import java.util.Iterator;
import java.util.List;

public abstract class OVMGeneratorBase extends BaseSVGenerator implements RAGenerator {
    private static final String BLOCK_KEYWORD;
    private static final String FIELD_KEYWORD;
    private static final String REGISTER_KEYWORD;
    private static final String MEMORY_KEYWORD;
    private static final String INSTANCE_KEYWORD;
    public static final String PARAM_CLASS_DECL_MACRO_NAME;
    public static final String PARAM_CLASS_DECL_MACRO_ORDER;
    private static final String[] strings;

    // Decodes the string table.
    static {
        final String[] decoded = new String[92];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\t';
        int position = -1;
        outer: while (true) {
            int key = 10;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        final String[] table = OVMGeneratorBase.strings;
                        MEMORY_KEYWORD = table[57];
                        INSTANCE_KEYWORD = table[37];
                        PARAM_CLASS_DECL_MACRO_ORDER = table[8];
                        FIELD_KEYWORD = table[45];
                        REGISTER_KEYWORD = table[7];
                        PARAM_CLASS_DECL_MACRO_NAME = table[2];
                        BLOCK_KEYWORD = table[14];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '!';
                        position = -1;
                        break;
                }
                key = 71;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public int generate(final RAProject project, final RAObject object, final List<String> params) {
        try {
            final int status = this.initialize(project, params);
            if (status < 0) {
                return status;
            }
            this.setVariable(strings[51], this.formatProjectHeader(project));
            this.setVariable(strings[61], this.buildParameterDecls());
            final Indent indent = Indent.indent(1);
            this.setVariable(strings[10], this.buildFieldValues(indent));
            this.setVariable(strings[40], this.buildWidthTypes(indent));
            this.setVariable(strings[19], this.buildRegisterDefinitions(indent));
            this.setVariable(strings[82], this.buildElements(indent));
            this.setVariable(strings[46], this.buildExtras(indent));
            this.setVariable(strings[11], this.buildRegisterFiles(indent));
            this.setVariable(strings[18], this.buildBlocks(indent));
            this.setVariable(strings[83], this.targetObject.getName());
            this.setVariable(strings[38], strings[54]);
            this.writeOutput();
        }
        finally {
            this.cleanup();
        }
        return 0;
    }

    @Override
    protected String getOutputPrefix() {
        return OVMGeneratorBase.strings[84];
    }

    private String buildParameterDecls() {
        String s = "";
        final RAParameter nameParameter = this.findNameParameter();
        if (nameParameter != null) {
            s = s + this.formatParameter(nameParameter.getValue(), nameParameter.getDescription());
        }
        final RAParameter orderParameter = this.findOrderParameter();
        if (orderParameter != null) {
            s = s + this.formatParameter(orderParameter.getValue(), orderParameter.getDescription());
        }
        return s;
    }

    private String formatParameter(final String value, final String description) {
        String text = "";
        if (StringUtility.isValidNonWhiteString(value)) {
            if (StringUtility.isValidNonWhiteString(description)) {
                text = text + formatDescription(description, Indent.indent(0), Indent.indent(0));
            }
            final String trimmed = value.trim();
            text = text + OVMGeneratorBase.strings[5] + trimmed + "\n" + Indent.indent(1) + OVMGeneratorBase.strings[89] + trimmed + "\n" + OVMGeneratorBase.strings[23];
        }
        return text;
    }

    private RAParameter findNameParameter() {
        return this.parameterSource.getParameter(OVMGeneratorBase.strings[55]);
    }

    private RAParameter findOrderParameter() {
        return this.parameterSource.getParameter(OVMGeneratorBase.strings[90]);
    }

    protected String getOrderValue() {
        final RAParameter orderParameter = this.findOrderParameter();
        if (orderParameter != null) {
            final String value = orderParameter.getValue();
            if (StringUtility.isValidNonWhiteString(value)) {
                return value.trim();
            }
        }
        return "";
    }

    protected String getSeparator() {
        return OVMGeneratorBase.strings[31];
    }

    private String buildBlocks(final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        final Iterator<RABlock> iterator = this.blocks.iterator();
        while (iterator.hasNext()) {
            final RABlock block = iterator.next();
            if (block == null) {
                continue;
            }
            sb.append(this.formatComment(indent, block.getName()));
            sb.append(this.formatBlock(block, indent));
            sb.append(this.formatContainer(indent, block));
            sb.append(indent + OVMGeneratorBase.strings[71]);
            sb.append("\n");
        }
        return sb.toString();
    }

    protected String formatBlock(final RABlock block, final Indent indent) {
        return indent + this.formatHeaderName(block.getName()) + OVMGeneratorBase.strings[27] + "\n";
    }

    protected String formatContainer(final Indent indent, final RAInstanceContainer raInstanceContainer) {
        String s = "";
        final Indent next = indent.next();
        final Indent next2 = next.next();
        s = s + this.formatInstanceDefinitions(raInstanceContainer, next);
        s = s + "\n";
        final boolean isBlock = raInstanceContainer instanceof RABlock;
        s = s + this.formatBlockHeader(next, raInstanceContainer.getName(), null, null, isBlock);
        s = s + this.formatSectionOpen(raInstanceContainer.getName(), next, isBlock) + "\n";
        s = s + this.formatComment(next2, OVMGeneratorBase.strings[9]);
        s = s + this.formatInstanceDecls(raInstanceContainer, next2) + "\n";
        final String attributes = this.formatAttributes(raInstanceContainer, next2);
        if (StringUtility.isValidNonWhiteString(attributes)) {
            s = s + attributes + "\n";
        }
        final String members = this.formatMemberInstances(raInstanceContainer, next2);
        if (StringUtility.isValidNonWhiteString(members)) {
            s = s + members + "\n";
        }
        s = s + this.formatInstances(raInstanceContainer, next2) + "\n";
        s = s + next + OVMGeneratorBase.strings[26] + "\n";
        return s;
    }

    protected String formatInstances(final RAInstanceContainer raInstanceContainer, final Indent indent) {
        return "" + this.processInstances(raInstanceContainer, indent, new InstanceProc() {
            private static final String[] strings;

            // Decodes the string table.
            static {
                final String[] decoded = new String[22];
                int count = 0;
                String encoded = "";
                int length = "".length();
                char chunkLength = '\u0003';
                int position = -1;
                outer: while (true) {
                    int key = 79;
                    position++;
                    String chunk = encoded.substring(position, position + chunkLength);
                    int stage = -1;
                    while (true) {
                        final String value = decodeString(key, toXorChars(chunk));
                        switch (stage) {
                            case 0:
                                decoded[count++] = value;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    break;
                                }
                                strings = decoded;
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    continue outer;
                                }
                                encoded = "";
                                length = "".length();
                                chunkLength = '\u0002';
                                position = -1;
                                break;
                        }
                        key = 115;
                        position++;
                        chunk = encoded.substring(position, position + chunkLength);
                        stage = 0;
                    }
                }
            }

            @Override
            public String process(final RAMemoryInstance raMemInst, final Indent indent) {
                final RAMemory definition = (RAMemory)raMemInst.getDefinition();
                final String varName = OVMGeneratorBase.this.getInstanceVarName(raMemInst);
                final String offset = OVMGeneratorBase.formatOffset(raMemInst.getOffset());
                return indent + strings[7] + varName + strings[2] + offset + strings[17] + OVMGeneratorBase.formatOffset((StringUtility.convertEngrStringToLong(raMemInst.getOffset()) + StringUtility.convertEngrStringToLong(definition.getRange())) + "") + strings[9] + varName + strings[21] + "";
            }
            
            @Override
            public String process(final RARegisterInstance raRegInst, final Indent registerIndent) {
                String string = "";
                String varName;
                if (raRegInst != null && raRegInst.getDimension() >= 1) {
                    varName = OVMGeneratorBase.this.getInstanceVarName(raRegInst) + strings[6];
                    string = string + registerIndent + OVMGeneratorBase.this.formatLoopHeader(raRegInst);
                    string = string + registerIndent.next() + strings[19] + varName + strings[12] + OVMGeneratorBase.this.formatInstanceDecl(raRegInst) + strings[1] + varName + strings[20] + "";
                    string = string + registerIndent + strings[14] + "";
                }
                else {
                    varName = OVMGeneratorBase.this.getInstanceVarName(raRegInst);
                    string = string + registerIndent + strings[5] + varName + strings[16] + OVMGeneratorBase.formatOffset(raRegInst.getOffset()) + varName + strings[20] + "";
                }
                return string;
            }
            
            @Override
            public String process(final RARegisterFileInstance registerFileInstance, final Indent indent) {
                return this.formatKeywordInstance(registerFileInstance, strings[3], indent);
            }
            
            @Override
            public String process(final RAMemMapInstance memMapInstance, final Indent indent) {
                return this.formatKeywordInstance(memMapInstance, strings[8], indent);
            }
            
            private String formatKeywordInstance(final RAInstance raInst, final String keyword, final Indent indent) {
                final String varName = OVMGeneratorBase.this.getInstanceVarName(raInst);
                final String offset = OVMGeneratorBase.formatOffset(raInst.getOffset());
                String text;
                if (raInst.getDimension() >= 1) {
                    String sizeText = "";
                    String s3 = "";
                    final String string = varName + strings[0];
                    final long size = OVMGeneratorBase.this.getInstanceSize(raInst);
                    try {
                        sizeText = StringUtility.numToUnsizedVerilog(size);
                    }
                    catch (NumberFormatException ex) {}
                    final String s4 = strings[10] + sizeText + strings[4] + offset + "";
                    text = s3 + indent + OVMGeneratorBase.this.formatLoopHeader(raInst);
                    text = text + indent.next() + strings[18] + keyword + "" + string + strings[9] + s4 + strings[20] + "";
                    text = text + indent + strings[13] + "";
                }
                else {
                    text = indent + strings[11] + keyword + "" + varName + strings[9] + offset + strings[20] + "";
                }
                return text;
            }
            
            @Override
            public String process(final RAInstance raInst, final Indent indent) {
                if (raInst != null) {
                    if (raInst.getType() == RAObject.RAObjectType.BLOCK_INSTANCE) {
                        return this.formatKeywordInstance(raInst, strings[15], indent);
                    }
                }
                return "";
            }

            private static char[] toXorChars(final String s) {
                char[] charArray = s.toCharArray();
                if (charArray.length < 2) {
                    charArray[0] ^= 0x51;
                }
                return charArray;
            }

            private static String decodeString(final int key, final char[] secret) {
                final int storeLen = secret.length;
                for (int i = 0; storeLen > i; i++) {
                    final char secretChar = secret[i];
                    int modKeyChar;
                    switch (i % 7) {
                    case 0:
                        modKeyChar = 69;
                        break;
                    case 1:
                        modKeyChar = 13;
                        break;
                    case 2:
                        modKeyChar = 111;
                        break;
                    case 3:
                        modKeyChar = 31;
                        break;
                    case 4:
                        modKeyChar = 88;
                        break;
                    case 5:
                        modKeyChar = 40;
                        break;
                    default:
                        modKeyChar = 81;
                        break;
                    }
                    secret[i] = (char) (secretChar ^ (key ^ modKeyChar));
                }
                return new String(secret).intern();
            }
        });
    }
    
    protected String formatMemberInstances(final RAInstanceContainer raInstanceContainer, final Indent indent) {
        return "" + this.processInstances(raInstanceContainer, indent, new InstanceProc() {
            private static final String[] strings;

            // Decodes the string table.
            static {
                final String[] decoded = new String[5];
                int count = 0;
                String encoded = "";
                int length = "".length();
                char chunkLength = '\u0002';
                int position = -1;
                outer: while (true) {
                    int key = 36;
                    position++;
                    String chunk = encoded.substring(position, position + chunkLength);
                    int stage = -1;
                    while (true) {
                        final String value = decodeString(key, toXorChars(chunk));
                        switch (stage) {
                            case 0:
                                decoded[count++] = value;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    break;
                                }
                                strings = decoded;
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    continue outer;
                                }
                                encoded = "";
                                length = "".length();
                                chunkLength = '\u0011';
                                position = -1;
                                break;
                        }
                        key = 67;
                        position++;
                        chunk = encoded.substring(position, position + chunkLength);
                        stage = 0;
                    }
                }
            }

            @Override
            public String process(final RAMemoryInstance raMemInst, final Indent indent) {
                return this.formatNamedInstance(raMemInst, OVMGeneratorBase.getInstanceAttribute(raMemInst), indent);
            }
            
            @Override
            public String process(final RARegisterInstance raRegInst, final Indent indent) {
                String string = "";
                boolean done = false;
                if (raRegInst != null && raRegInst.getDimension() >= 1) {
                    final String attribute = OVMGeneratorBase.getInstanceAttribute(raRegInst);
                    if (!StringUtility.isValidNonWhiteString(attribute)) {
                        done = true;
                    }
                    if (!done) {
                        string = string + indent + OVMGeneratorBase.this.formatLoopHeader(raRegInst);
                        string = string + indent.next() + OVMGeneratorBase.this.getInstanceVarName(raRegInst) + strings[1] + attribute + strings[2] + "";
                        string = string + indent + strings[4] + "";
                        done = true;
                    }
                }
                if (!done) {
                    string = this.formatNamedInstance(raRegInst, OVMGeneratorBase.getInstanceAttribute(raRegInst), indent);
                }
                return string;
            }
            
            @Override
            public String process(final RARegisterFileInstance registerFileInstance, final Indent indent) {
                return "";
            }
            
            @Override
            public String process(final RAMemMapInstance memMapInstance, final Indent indent) {
                return "";
            }
            
            private String formatNamedInstance(final RAInstance raInst, final String attribute, final Indent indent) {
                if (StringUtility.isValidNonWhiteString(attribute)) {
                    return indent + raInst.getName() + strings[3] + attribute + strings[0] + "";
                }
                return "";
            }
            
            @Override
            public String process(final RAInstance raInst, final Indent indent) {
                return "";
            }

            private static char[] toXorChars(final String s) {
                char[] charArray = s.toCharArray();
                if (charArray.length < 2) {
                    charArray[0] ^= 0x38;
                }
                return charArray;
            }

            private static String decodeString(final int key, final char[] secret) {
                final int storeLen = secret.length;
                for (int i = 0; storeLen > i; i++) {
                    final char secretChar = secret[i];
                    int modKeyChar;
                    switch (i % 7) {
                    case 0:
                        modKeyChar = 3;
                        break;
                    case 1:
                        modKeyChar = 23;
                        break;
                    case 2:
                        modKeyChar = 88;
                        break;
                    case 3:
                        modKeyChar = 121;
                        break;
                    case 4:
                        modKeyChar = 64;
                        break;
                    case 5:
                        modKeyChar = 102;
                        break;
                    default:
                        modKeyChar = 56;
                        break;
                    }
                    secret[i] = (char) (secretChar ^ (key ^ modKeyChar));
                }
                return new String(secret).intern();
            }
        });
    }
    
    protected String formatInstanceDecls(final RAInstanceContainer raInstanceContainer, final Indent indent) {
        return "" + this.processInstances(raInstanceContainer, indent, new InstanceProcImpl() {
            private static final String[] strings;

            // Decodes the string table.
            static {
                final String[] decoded = new String[5];
                int count = 0;
                String encoded = "";
                int length = "".length();
                char chunkLength = '\f';
                int position = -1;
                outer: while (true) {
                    int key = 14;
                    position++;
                    String chunk = encoded.substring(position, position + chunkLength);
                    int stage = -1;
                    while (true) {
                        final String value = decodeString(key, toXorChars(chunk));
                        switch (stage) {
                            case 0:
                                decoded[count++] = value;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    break;
                                }
                                strings = decoded;
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    continue outer;
                                }
                                encoded = "";
                                length = "".length();
                                chunkLength = '\u0006';
                                position = -1;
                                break;
                        }
                        key = 41;
                        position++;
                        chunk = encoded.substring(position, position + chunkLength);
                        stage = 0;
                    }
                }
            }

            @Override
            public String process(final RARegisterInstance raRegInst, final Indent indent) {
                if (raRegInst != null && raRegInst.getDimension() >= 1) {
                    return this.formatDecl(raRegInst, indent);
                }
                return super.process(raRegInst, indent);
            }
            
            @Override
            protected String proc(final RAInstance raInst, final Indent indent) {
                if (raInst != null && raInst.getDimension() >= 1) {
                    return this.formatDecl(raInst, indent);
                }
                return OVMGeneratorBase.this.formatInstance(raInst, indent);
            }
            
            private String formatDecl(final RAInstance raInst, final Indent indent) {
                final String loopHeader = OVMGeneratorBase.this.formatLoopHeader(raInst);
                final String varName = OVMGeneratorBase.this.getInstanceVarName(raInst);
                String s = indent + loopHeader;
                s = s + indent.next() + varName + strings[3] + OVMGeneratorBase.this.getInstanceKeyword(raInst) + strings[0] + raInst.getName() + strings[1] + OVMGeneratorBase.this.formatInstanceDecl(raInst) + strings[2] + "";
                s = s + indent + strings[4] + "";
                return s;
            }

            private static char[] toXorChars(final String s) {
                char[] charArray = s.toCharArray();
                if (charArray.length < 2) {
                    charArray[0] ^= 0x58;
                }
                return charArray;
            }

            private static String decodeString(final int key, final char[] secret) {
                final int storeLen = secret.length;
                for (int i = 0; storeLen > i; i++) {
                    final char secretChar = secret[i];
                    int modKeyChar;
                    switch (i % 7) {
                    case 0:
                        modKeyChar = 111;
                        break;
                    case 1:
                        modKeyChar = 35;
                        break;
                    case 2:
                        modKeyChar = 70;
                        break;
                    case 3:
                        modKeyChar = 34;
                        break;
                    case 4:
                        modKeyChar = 121;
                        break;
                    case 5:
                        modKeyChar = 51;
                        break;
                    default:
                        modKeyChar = 88;
                        break;
                    }
                    secret[i] = (char) (secretChar ^ (key ^ modKeyChar));
                }
                return new String(secret).intern();
            }
        });
    }
    
    protected String formatInstanceDecl(final RAInstance raInstance) {
        return "";
    }
    
    protected String formatAttributes(final RAInstanceContainer raInstanceContainer, final Indent indent) {
        return "";
    }
    
    protected String formatInstanceDefinitions(final RAInstanceContainer raInstanceContainer, final Indent indent) {
        final String rand = this.hasConstraints(raInstanceContainer) ? OVMGeneratorBase.strings[68] : "";
        String s = "" + this.processInstances(raInstanceContainer, indent, new InstanceProcImpl() {
            private static final String keyword = decodeString(111, toXorChars(""));
            
            @Override
            public String process(final RARegisterInstance raRegInst, final Indent indent) {
                String description = "";
                String dimension = "";
                if (raRegInst.getDimension() >= 1) {
                    dimension = dimension + raRegInst.getDimension() + "";
                }
                if (!raRegInst.getDescription().isEmpty()) {
                    description = description + OVMGeneratorBase.formatDescription(raRegInst.getDescription(), indent, Indent.indent(0));
                }
                return description + indent + rand + raRegInst.getDefinitionName() + "" + OVMGeneratorBase.this.getInstanceVarName(raRegInst) + dimension + "" + "";
            }
            
            @Override
            protected String proc(final RAInstance raInst, final Indent indent) {
                String description = "";
                if (!raInst.getDescription().isEmpty()) {
                    description = description + OVMGeneratorBase.formatDescription(raInst.getDescription(), indent, Indent.indent(0));
                }
                String declaration = description + indent + rand + raInst.getDefinitionName() + " " + raInst.getName();
                if (raInst.getDimension() >= 1) {
                    declaration = declaration + "" + raInst.getDimension() + "";
                }
                return declaration + keyword;
            }

            private static char[] toXorChars(final String s) {
                char[] charArray = s.toCharArray();
                if (charArray.length < 2) {
                    charArray[0] ^= 0x14;
                }
                return charArray;
            }

            private static String decodeString(final int key, final char[] secret) {
                final int storeLen = secret.length;
                for (int i = 0; storeLen > i; i++) {
                    final char secretChar = secret[i];
                    int modKeyChar;
                    switch (i % 7) {
                    case 0:
                        modKeyChar = 103;
                        break;
                    case 1:
                        modKeyChar = 119;
                        break;
                    case 2:
                        modKeyChar = 9;
                        break;
                    case 3:
                        modKeyChar = 121;
                        break;
                    case 4:
                        modKeyChar = 38;
                        break;
                    case 5:
                        modKeyChar = 81;
                        break;
                    default:
                        modKeyChar = 20;
                        break;
                    }
                    secret[i] = (char) (secretChar ^ (key ^ modKeyChar));
                }
                return new String(secret).intern();
            }
        });
        if (StringUtility.isValidNonWhiteString(raInstanceContainer.getConstraints())) {
            s = s + this.formatConstraints(raInstanceContainer, indent);
        }
        return s;
    }
    
    protected String formatInstance(final RAInstance raInstance, final Indent indent) {
        final String varName = this.getInstanceVarName(raInstance);
        String text = indent + varName;
        text = text + OVMGeneratorBase.strings[59] + this.getInstanceKeyword(raInstance) + OVMGeneratorBase.strings[48] + varName + OVMGeneratorBase.strings[58] + this.formatInstanceDecl(raInstance) + OVMGeneratorBase.strings[34] + "\n";
        return text;
    }
    
    protected String getInstanceKeyword(final RAInstance raInstance) {
        return OVMGeneratorBase.strings[12];
    }
    
    protected boolean hasConstraints(final RAInstanceContainer raInstanceContainer) {
        return StringUtility.isValidNonWhiteString(raInstanceContainer.getConstraints());
    }
    
    private String buildRegisterFiles(final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        final Iterator<RARegisterFile> iterator = this.registerFiles.iterator();
        while (iterator.hasNext()) {
            final RARegisterFile registerFile = iterator.next();
            if (registerFile == null) {
                continue;
            }
            sb.append(this.formatComment(indent, registerFile.getName()));
            sb.append(this.formatFileHeader(registerFile.getName(), indent));
            sb.append(this.formatContainer(indent, registerFile));
            sb.append(indent + OVMGeneratorBase.strings[25] + "\n");
        }
        return sb.toString();
    }
    
    protected String formatFileHeader(final String name, final Indent indent) {
        return indent + this.formatHeaderName(name) + OVMGeneratorBase.strings[42] + "\n";
    }
    
    private String formatHeaderName(final String name) {
        String suffix = "";
        final RAParameter nameParameter = this.findNameParameter();
        if (nameParameter != null) {
            final String value = nameParameter.getValue();
            if (StringUtility.isValidNonWhiteString(value)) {
                suffix = suffix + OVMGeneratorBase.strings[67] + value.trim();
            }
        }
        return OVMGeneratorBase.strings[15] + name + suffix;
    }
    
    protected String formatTypeDecl(final String s, final String s2) {
        return OVMGeneratorBase.strings[30] + s + OVMGeneratorBase.strings[64] + s2 + OVMGeneratorBase.strings[28] + "\n";
    }
    
    protected String buildExtras(final Indent indent) {
        return "";
    }
    
    private String buildElements(final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        this.memoryElements.keySet().stream().sorted().forEach(name -> {
            final RAMemoryElement raMemoryElement = this.memoryElements.get(name);
            if (isFieldedRegister(raMemoryElement)) {
                sb.append(this.formatRegister((RARegister)raMemoryElement, name, indent));
            }
            else {
                sb.append(this.formatElement(raMemoryElement, name, this.isMemory(raMemoryElement) ? OVMGeneratorBase.strings[87] : OVMGeneratorBase.strings[1], indent));
            }
        });
        return sb.toString();
    }
    
    private String formatRegister(final RARegister raRegister, final String name, final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        final List<RAField> fields = raRegister.getFields();
        final Indent next2 = indent.next();
        final Indent indent2 = next2.next();
        sb.append("\n");
        sb.append(this.formatComment(indent, name));
        if (!raRegister.getDescription().isEmpty()) {
            sb.append(formatDescription(raRegister.getDescription(), indent, Indent.indent(0)));
        }
        sb.append(this.formatDeclaration(name, OVMGeneratorBase.strings[69], indent, raRegister.getProject()));
        sb.append(next2 + OVMGeneratorBase.strings[53] + "\n");
        final Iterator<RAField> iterator = fields.iterator();
        while (iterator.hasNext()) {
            final RAField raField = iterator.next();
            if (raField == null || raField.getReserved()) {
                continue;
            }
            if (this.hasEnumValues(name, raField)) {
                usesEnumTypes = true;
                sb.append(indent2 + this.getFieldKeyword() + "" + raField.getName() + OVMGeneratorBase.strings[39] + this.formatFieldName(raField, name) + "" + "\n");
            }
            else {
                sb.append(indent2 + OVMGeneratorBase.strings[47] + raField.getName() + "" + "\n");
            }
        }
        sb.append(next2 + OVMGeneratorBase.strings[35] + "\n");
        sb.append(this.formatConstraints(raRegister, next2));
        sb.append("\n");
        final StringBuffer sb2 = new StringBuffer();
        boolean hasCover = false;
        sb2.append(this.formatComment(next2, OVMGeneratorBase.strings[56]));
        sb2.append(next2);
        sb2.append(OVMGeneratorBase.strings[66]);
        sb2.append("\n");
        final Iterator<RAField> iterator2 = fields.iterator();
        while (iterator2.hasNext()) {
            final RAField coverField = iterator2.next();
            if (coverField == null || !coverField.getCover()) {
                continue;
            }
            hasCover = true;
            sb2.append(indent2);
            sb2.append(coverField.getName());
            sb2.append('\t');
            sb2.append(OVMGeneratorBase.strings[78]);
            sb2.append(coverField.getName());
            sb2.append(';');
            sb2.append("\n");
        }
        sb2.append(next2);
        sb2.append(OVMGeneratorBase.strings[85]);
        String extra = null;
        if (hasCover) {
            sb.append(sb2);
            sb.append("\n");
            sb.append(this.formatComment(next2, OVMGeneratorBase.strings[91]));
            sb.append(next2 + OVMGeneratorBase.strings[36] + "\n");
            sb.append(indent2 + OVMGeneratorBase.strings[49] + "\n");
            sb.append(next2 + OVMGeneratorBase.strings[79] + "\n");
            extra = OVMGeneratorBase.strings[13];
        }
        sb.append("\n");
        sb.append(this.formatBlockHeader(next2, name, elementTypes.get(name), extra, false));
        sb.append("\n");
        sb.append(this.formatRegisterBody(name, next2));
        final Iterator<RAField> iterator3 = fields.iterator();
        while (iterator3.hasNext()) {
            final RAField raField2 = iterator3.next();
            if (raField2 != null) {
                if (raField2.getReserved()) {
                    continue;
                }
            }
            sb.append(indent2 + this.formatField(name, raField2));
        }
        sb.append(next2 + OVMGeneratorBase.strings[79] + "\n");
        sb.append("\n");
        sb.append(this.formatComment(next2, OVMGeneratorBase.strings[17]));
        sb.append(next2 + OVMGeneratorBase.strings[81] + "\n");
        final StringBuffer sb3 = new StringBuffer();
        final StringBuffer sb4 = new StringBuffer(OVMGeneratorBase.strings[65]);
        final Iterator<RAField> iterator4 = fields.iterator();
        while (iterator4.hasNext()) {
            final RAField raField3 = iterator4.next();
            sb3.append(OVMGeneratorBase.strings[80]);
            sb4.append(OVMGeneratorBase.strings[21]);
            sb4.append(raField3.getName());
        }
        sb.append(indent2 + OVMGeneratorBase.strings[62] + sb3 + OVMGeneratorBase.strings[22] + sb4 + OVMGeneratorBase.strings[60] + "\n");
        sb.append(next2 + OVMGeneratorBase.strings[79] + "\n");
        sb.append(indent + OVMGeneratorBase.strings[71] + "\n");
        sb.append("\n");
        return sb.toString();
    }
    
    protected String formatRegisterBody(final String name, final Indent indent) {
        return "";
    }
    
    protected String formatField(final String name, final RAField raField) {
        return OVMGeneratorBase.strings[44] + raField.getName() + OVMGeneratorBase.strings[88] + this.formatValue(raField.getResetValue(), raField.getBitWidth()) + OVMGeneratorBase.strings[77] + this.formatAccessType(raField.getAccess()) + OVMGeneratorBase.strings[72] + "\n";
    }
    
    @Override
    protected String formatAccessType(final RAAccessType raAccessType) {
        if (raAccessType == null) {
            return RAAccessType.READ_WRITE.getOVMString();
        }
        return raAccessType.getOVMString();
    }
    
    protected String getFieldKeyword() {
        return OVMGeneratorBase.strings[50];
    }
    
    protected String formatBlockHeader(final Indent indent, final String name, final String typeName, final String extra, final boolean close) {
        String header = "";
        final Indent next = indent.next();
        header = header + this.formatComment(indent, OVMGeneratorBase.strings[29]);
        header = header + indent + OVMGeneratorBase.strings[20] + this.getSeparator() + OVMGeneratorBase.strings[74] + "\n";
        header = header + next + OVMGeneratorBase.strings[43] + "\n";
        if (extra != null) {
            header = header + next + extra + "\n";
        }
        if (close) {
            header = header + indent + OVMGeneratorBase.strings[79] + "\n";
        }
        return header;
    }
    
    private String formatElement(final RAMemoryElement raMemoryElement, final String name, final String baseClass, final Indent indent) {
        String text = "" + this.formatComment(indent, name);
        if (!raMemoryElement.getDescription().isEmpty()) {
            text = text + formatDescription(raMemoryElement.getDescription(), indent, Indent.indent(0));
        }
        text = text + this.formatDeclaration(name, baseClass, indent, raMemoryElement.getProject());
        final String access = (raMemoryElement instanceof RARegister) ? this.formatRegisterAccess((RARegister)raMemoryElement, indent.next()) : "";
        text = text + this.formatElementBody(raMemoryElement, indent.next());
        text = text + this.formatBlockHeader(indent.next(), name, elementTypes.get(name), access, true);
        text = text + indent + OVMGeneratorBase.strings[71] + "\n";
        return text;
    }
    
    protected String formatDeclaration(final String name, final String baseClass, final Indent indent, final RAProject raProject) {
        return indent + this.formatHeaderName(name) + OVMGeneratorBase.strings[0] + baseClass + OVMGeneratorBase.strings[76] + elementTypes.get(name) + OVMGeneratorBase.strings[60] + "\n";
    }
    
    private String buildRegisterDefinitions(final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        final Iterator<RARegister> iterator = this.registers.iterator();
        while (iterator.hasNext()) {
            final RARegister registerDef = iterator.next();
            sb.append("\n");
            sb.append(indent + OVMGeneratorBase.strings[63] + "\n");
            final Iterator<RAField> iterator2 = registerDef.getFields().iterator();
            while (iterator2.hasNext()) {
                final RAField raField = iterator2.next();
                if (raField != null) {
                    if (!raField.getDescription().isEmpty()) {
                        sb.append(formatDescription(raField.getDescription(), indent.next(), Indent.indent(0)));
                    }
                }
                String fieldType;
                if (this.hasEnumValues(registerDef.getName(), raField)) {
                    fieldType = this.formatFieldName(raField, registerDef.getName());
                }
                else {
                    fieldType = this.formatRange(raField.getBitWidth(), raField.getBitOffset());
                }
                sb.append(indent.next() + fieldType + " " + raField.getName() + "" + "\n");
            }
            sb.append(indent + OVMGeneratorBase.strings[6] + this.getRegisterTypeDefName(registerDef) + "" + "\n");
        }
        return sb.toString();
    }
    
    protected String formatFieldName(final RAField raField, final String registerName) {
        return registerName + "" + raField.getName() + OVMGeneratorBase.strings[52];
    }
    
    protected String formatRegisterAccess(final RARegister raRegister, final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        final String readOnlyPrefix = OVMGeneratorBase.strings[86];
        final String writeOnlyPrefix = OVMGeneratorBase.strings[73];
        final List<RAField> fields = raRegister.getFields();
        if (fields == null || fields.size() <= 0) {
            final RAAccessType access = raRegister.getAccess();
            if (RAAccessType.READ_ONLY.equals(access)) {
                sb.append(indent + readOnlyPrefix + this.formatValue("", raRegister.getSize()) + "" + "\n");
            }
            if (RAAccessType.WRITE_ONLY.equals(access)) {
                sb.append(indent + writeOnlyPrefix + this.formatValue("", raRegister.getSize()) + "" + "\n");
            }
            return sb.toString();
        }
        final String sizePrefix = raRegister.getSize() + OVMGeneratorBase.strings[16];
        boolean hasWriteOnly = false;
        boolean hasReadOnly = false;
        final StringBuffer sb2 = new StringBuffer();
        final StringBuffer sb3 = new StringBuffer();
        final Iterator<RAField> iterator = fields.iterator();
        while (iterator.hasNext()) {
            final RAField raField = iterator.next();
            if (raField == null) {
                continue;
            }
            final RAAccessType access2 = raField.getAccess();
            final int bitWidth = raField.getBitWidth();
            if (RAAccessType.READ_ONLY.equals(access2)) {
                hasReadOnly = true;
                sb2.append(StringUtility.getBinString("", bitWidth));
                sb3.append(StringUtility.getBinString("", bitWidth));
                continue;
            }
            if (RAAccessType.WRITE_ONLY.equals(access2)) {
                hasWriteOnly = true;
                sb2.append(StringUtility.getBinString("", bitWidth));
                sb3.append(StringUtility.getBinString("", bitWidth));
            }
        }
        if (hasWriteOnly) {
            sb.append(indent + writeOnlyPrefix + sizePrefix + sb3 + "" + "\n");
        }
        if (hasReadOnly) {
            sb.append(indent + readOnlyPrefix + sizePrefix + sb2 + "" + "\n");
        }
        return sb.toString();
    }
    
    private String buildWidthTypes(final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        final Iterator<Integer> iterator = this.bitWidths.iterator();
        while (iterator.hasNext()) {
            final Integer width = iterator.next();
            sb.append(indent + OVMGeneratorBase.strings[3] + this.formatWidthRange(width) + " " + this.getWidthTypeName(width) + "" + "\n");
        }
        return sb.toString();
    }
    
    private String buildFieldValues(final Indent indent) {
        final StringBuffer sb = new StringBuffer();
        for (final String key : this.enumFields.keySet()) {
            final RAField raField = this.enumFields.get(key);
            sb.append(indent + OVMGeneratorBase.strings[41] + this.formatWidthRange(raField.getBitWidth()) + OVMGeneratorBase.strings[32] + this.formatFieldValues(raField.getValues(), key, raField.getBitWidth()) + OVMGeneratorBase.strings[33] + key + OVMGeneratorBase.strings[24] + "\n");
        }
        return sb.toString();
    }
    
    private String formatFieldValues(final List<RAFieldValue> values, final String prefix, final int width) {
        final StringBuffer sb = new StringBuffer();
        final Iterator<RAFieldValue> iterator = values.iterator();
        while (iterator.hasNext()) {
            final RAFieldValue raFieldValue = iterator.next();
            sb.append(prefix + "" + raFieldValue.getName() + "" + this.formatValue(raFieldValue.getValue(), width));
            if (iterator.hasNext()) {
                sb.append(OVMGeneratorBase.strings[75]);
            }
        }
        return sb.toString();
    }
    
    protected String findFieldValueName(final String registerName, final RAField raField, final String value) {
        String name = value;
        if (this.hasEnumValues(registerName, raField)) {
            final int bitWidth = raField.getBitWidth();
            final String formatted = this.formatValue(value, bitWidth);
            for (final RAFieldValue raFieldValue : raField.getValues()) {
                if (raFieldValue == null) {
                    continue;
                }
                if (formatted == null) {
                    break;
                }
                if (!formatted.equalsIgnoreCase(this.formatValue(raFieldValue.getValue(), bitWidth))) {
                    continue;
                }
                name = registerName + "" + raField.getName() + "" + raFieldValue.getName();
                break;
            }
        }
        return name;
    }
    
    private String formatRange(final int width, final int offset) {
        String range = OVMGeneratorBase.strings[4];
        if (width > 1) {
            range = range + "" + (width + offset - 1) + "" + offset + "";
        }
        return range;
    }
    
    private String formatWidthRange(final int width) {
        return this.formatRange(width, 0);
    }
    
    @Override
    public RAGenerator.LANG getLanguage() {
        return RAGenerator.LANG.JAVA;
    }
    
    @Override
    public String toString() {
        return OVMGeneratorBase.strings[70];
    }
    
    @Override
    protected String getTemplateName(final List<String> list) {
        String s = null;
        if (list != null && list.size() >= 3) {
            s = list.get(2);
        }
        return s;
    }

    private static char[] toXorChars(final String s) {
        char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x25;
        }
        return charArray;
    }

    private static String decodeString(
        final int key,
        final char[] secret) {
        final int storeLen = secret.length;
        for (int i = 0; storeLen > i; i++) {
            final char secretChar = secret[i];
            final int saltChar = key;
            final int sq2 = i % 7;
            int modKeyChar;
            switch (sq2) {
            case 0:
                modKeyChar = 0x4d;
                break;
            case 1:
                modKeyChar = 0x27;
                break;
            case 2:
                modKeyChar = 0x77;
                break;
            case 3:
                modKeyChar = 0x1b;
                break;
            case 4:
                modKeyChar = 0x41;
                break;
            case 5:
                modKeyChar = 0x77;
                break;
            default:
                modKeyChar = 0x25;
                break;
            }
            final int keyChar = saltChar ^ modKeyChar;
            secret[i] = (char) (secretChar ^ keyChar);
        }
        return new String(secret).intern();
    }

}
