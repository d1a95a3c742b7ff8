/*
 * Specializes the OVM register-model generator by overriding the base class's formatting hooks.
 * Declarations, file headers and blocks each get an extra name line, and fields, pairs and section
 * text are built from entries in a class-wide string table. formatContainer assembles a
 * container's text in a fixed order: instance definitions, type declarations, block header, member
 * instances, section open, attributes, instances and container body. stringTable is filled by the
 * first static initializer before accessNames reads from it, so the two static blocks must keep
 * their order. When getOrderValue returns non-blank text, name lines, instance keywords and type
 * declarations switch to a second form that uses it.
 */
package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFileInstance;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OVMGenerator_2_1 extends OVMGeneratorBase 
{

	/**
	 * Filled once by the static initializer below; every index used in this class must stay below
	 * its 50 slots.
	 */
	private static final String[] stringTable;
	
	/**
	 * Copies the text into a fresh char array; a single-character input has its one char XORed
	 * with 0x28 before the positional pass in decodeString2.
	 */
	private static char[] toXorChars2(String value) {
	    char[] array = value.toCharArray();
	    if (array.length < 2) {
		array[0] ^= 0x28;
	    }
	    return array;
	}

	/**
	 * Each char at position i is XORed with key ^ k, where k comes from a fixed cycle chosen by i
	 * % 7; for example i = 8 gives x = 1 and so k = 0x66. The array is changed in place and the
	 * result is interned, so equal entries share one String.
	 */
	private static String decodeString2(int key, char[] array) {
	    for (int i = 0, len = array.length; i < len; i++) {
		int k = 0;
		int x = (i % 7);
		if (1 == x)
		    k = 0x66;
		else if (2 == x)
		    k = 0x40;
		else if (3 == x)
		    k = 0x6e;
		else if (4 == x)
		    k = 0x61;
		else if (5 == x)
		    k = 0x42;
		else if (x == 0)
		    k = 0x47;
		else
		    k = 0x28;
		
		array[i] ^= key ^ k;
	    }
	    return new String(array).intern();
	}
	
	// decodes the string table: two encoded sources, split into length-prefixed chunks
	static {
	    String[] table = new String[50];
	    int las_pos = 0;
	    String s = "";
	    int len = s.length();
	    int slash_len = 7;
	    int i = -1;
	    // The outer loop reads chunks from the first source with key 77, and the char after each
	    // chunk gives the next chunk's length, starting at 7. When the first source runs out, s is
	    // replaced by the second source, lengths restart at 2, and the inner loop continues with
	    // key 111 and pass 0 until that source ends, which leaves the outer loop.
	    outer:
	    while (true) {
		int key = 77;
		i++;
		String str_chunk = s.substring(i, i + slash_len);
		int pass = -1;
		while (true) {
		    String unobf = decodeString2(key, toXorChars2(str_chunk));
		    // las_pos counts decoded chunks across both sources, so their total must fit the
		    // 50-slot table.
		    table[las_pos++] = unobf;
		    i += slash_len;
		    if (pass == 0) {
			if (i < len) {
			    slash_len = s.charAt(i);
			} else {
			    break outer;
			}
		    } else {
			if (i < len) {
			    slash_len = s.charAt(i);
			    continue outer;
			}
			s = "";
			len = s.length();
			slash_len = 2;
			i = -1;
		    }
		    key = 111;
		    i++;
		    str_chunk = s.substring(i, i + slash_len);
		    pass = 0;
		}
	    }
	    stringTable = table;
	}
	
	/**
	 * Maps each access type to its output keyword; it is built after stringTable so that the
	 * lookups see filled entries.
	 */
	private static final Map<RAAccessType, String> accessNames;
	static {
		accessNames = new HashMap<RAAccessType, String>();

		accessNames.put(RAAccessType.READ_ONLY, stringTable[0x22]);
		accessNames.put(RAAccessType.RO_NO_FIELD, stringTable[0xf]);

		accessNames.put(RAAccessType.READ_WRITE, stringTable[0x7]);
		accessNames.put(RAAccessType.WRITE_ONLY, stringTable[10]);
		accessNames.put(RAAccessType.WO_WRITE_1_TO_CLEAR, stringTable[0x2d]);
		accessNames.put(RAAccessType.WO_WRITE_0_TO_SET, stringTable[0x1b]);
		accessNames.put(RAAccessType.WO_WRITE_0_TO_CLEAR, stringTable[0x8]);
		accessNames.put(RAAccessType.WO_WRITE_1_TO_SET, stringTable[0x26]);
		accessNames.put(RAAccessType.RW_WRITE_1_TO_SET, stringTable[0x1c]);
		accessNames.put(RAAccessType.RW_WRITE_1_TO_CLEAR, stringTable[0x27]);
		accessNames.put(RAAccessType.RW_WRITE_0_TO_SET, stringTable[0xd]);
		accessNames.put(RAAccessType.RW_WRITE_0_TO_CLEAR, stringTable[0x1f]);
		accessNames.put(RAAccessType.RO_CLEAR_ON_READ, stringTable[0x2c]);
		accessNames.put(RAAccessType.RO_SET_ON_READ, stringTable[0x19]);
		accessNames.put(RAAccessType.RW_CLEAR_ON_READ, stringTable[0x15]);
		accessNames.put(RAAccessType.RW_SET_ON_READ, stringTable[0x24]);
	}
	
	/**
	 * A null access type defaults to READ_WRITE. If the map gives no non-blank entry, the type's
	 * own getOVMString value is used and the substitution is logged, so unmapped types still
	 * produce output.
	 */
	static private String accessTypeString(RAAccessType accessType) {
		if (accessType == null) {
			accessType = RAAccessType.READ_WRITE;
		}
		String ret = accessNames.get(accessType);
		if (!StringUtility.isValidNonWhiteString(ret)) {
			ret = accessType.getOVMString();
			EcLog.log(stringTable[0xe] + accessType + stringTable[0xb] + ret + stringTable[0x30]);
		}
		return ret;
	}
	
	@Override
	protected String getVersion() {
		return (OVMGeneratorImpl.OVM_VERSION.v2_2).value;
	}

	@Override
	protected String getOutputSuffix() {
		return stringTable[0x5];
	}
	
	@Override
	protected String formatDeclaration(String id,
			String baseClass,
			Indent indent, RAProject project) {
		// Appends the name line after whatever the base declaration emits; formatFileHeader and
		// formatBlock do the same, so all three outputs end alike.
		StringBuilder b = new StringBuilder(super.formatDeclaration(id, baseClass, indent, project));
		b.append(formatNameLine(id, indent));
		return b.toString();
	}

	/**
	 * Emits one of two name-line forms one indent deeper. With a non-blank order value the id is
	 * followed by that order; otherwise only the id is written. Both forms end with a blank line.
	 */
	private String formatNameLine(String id, Indent indent) {
		StringBuilder b = new StringBuilder();
		String order = getOrderValue();
		if (StringUtility.isValidNonWhiteString(order)) {
			b.append(indent.next());
			b.append(stringTable[0x11]);
			b.append(id);
			b.append(stringTable[0x2b]);
			b.append(order);
			b.append("");
			b.append("\n");
			b.append("\n");
		} else {
			b.append(indent.next());
			b.append(stringTable[1]);
			b.append(id);
			b.append("");
			b.append("\n");
			b.append("\n");
		}
		return b.toString();
	}
	
	@Override
	protected String formatFileHeader(String id, Indent indent) {
		StringBuilder b = new StringBuilder(super.formatFileHeader( id, indent));
		b.append(formatNameLine( id, indent));
		return b.toString();
	}

	@Override
	protected String formatBlock(RABlock block, Indent indent) {
		StringBuilder b = new StringBuilder(super.formatBlock(block, indent));
		b.append(formatNameLine(block.getName(), indent));
		return b.toString();
	};

	@Override
	protected String formatRegisterAccess(RARegister reg, Indent indent)
	{
		// Registers with at least one field emit no register-level access text, because each field
		// line from formatField carries its own access keyword; null or field-less registers fall
		// back to the base.
		if (reg != null && reg.getFields().size() > 0) {
			return "";
		}
		return super.formatRegisterAccess(reg, indent);
	}
	
	@Override
	protected String formatBlockHeader(Indent indent, String id, String baseId,
			String extra, boolean template) {
		// The id paired with a fixed table entry comes first; extra, when present, is added on the
		// next indent, and the combined text goes to the base as its extra argument.
		String decls = formatPair(id, stringTable[0x25]);
		if (extra != null) {
			decls += indent.next() + extra;
		}
		return super.formatBlockHeader(indent, id, baseId, decls, template);

	};

	@Override
	protected String formatPair( String id, String value)
	{
		// Builds prefix, id, separator, value, suffix and a newline, all from the table; this
		// class uses it from formatBlockHeader, formatSectionOpen and formatContainerBody.
		StringBuilder b = new StringBuilder(stringTable[0x28]);
		b.append(id);
		b.append(stringTable[0x1e]);
		b.append(value);
		b.append(stringTable[0x20]);
		b.append("\n");

		return b.toString();
	}

	@Override
	protected String formatField(String regId, RAField field) {
		StringBuilder b = new StringBuilder();
		String fieldString;

		// When the register has a named value for this field, the reset value is rendered through
		// findFieldValueName and the name comes from formatFieldName; otherwise getFieldDefault
		// supplies the default. Both forms put the access keyword just before the field name.
		if (hasFieldValue(regId, field)) {
			fieldString = stringTable[0x17] + accessTypeString(field.getAccess()) + ""+ field.getName() 
					+ stringTable[0x4] + findFieldValueName(regId, field, field.getResetValue()) 
					+ stringTable[0x31] + formatFieldName( field, regId) 
					+ stringTable[0x12];
		} else {
			fieldString = stringTable[0x23] + accessTypeString(field.getAccess()) +""+ field.getName() 
					+ stringTable[0x31] + getFieldDefault(field) 
					+ stringTable[0x12];
		}
		return b.append(fieldString).append("\n").toString();
	}

	@Override
	protected boolean hasConstraints(com.raltetor.regassist.dm.RAInstanceContainer container) {
		// Reports constraints for every container, whatever it contains.
		return true;
	}

	@Override
	protected String getInstanceKeyword(com.raltetor.regassist.dm.RAInstance instance) {
		// Without an order value the definition name is the keyword; with one, the derived name
		// from instanceTypeName is used, matching the declarations that formatInstanceTypeDecls
		// writes.
		String order = getOrderValue();
		String keyword = instance.getDefinitionName();
		if( StringUtility.isValidNonWhiteString( order)) {
			keyword = instanceTypeName( instance);
		}
		return keyword + stringTable[0x10];
	}

	@Override
	protected String formatSectionOpen(String id, Indent indent, boolean canonicalName) {
		// Writes the label, then an opening line built around dec at the current indent, then the
		// id paired with dec one level deeper.
		StringBuilder b = new StringBuilder();
		String dec = stringTable[0x14];
		b.append(formatLabel(indent, dec));
		b.append(indent).append(stringTable[0x18]).append(dec).append(stringTable[0x1a]).append("\n");
		b.append(indent.next()).append(formatPair(id, dec));
		return b.toString();
	}

	@Override
	protected String formatAttributes(RAInstanceContainer container, Indent indent) {
		StringBuffer result = new StringBuffer();

		// Only blocks add sub-block lines, while every container adds one line per register file
		// instance, each closed by its own table entry.
		if (container instanceof RABlock) {
			for( RAInstance i : ((RABlock) container).getSubBlocks()) {
				result.append( indent).append( instanceBody(i))
					.append( stringTable[0x2e])
					.append("\n");
			}
		}

		for( RARegisterFileInstance i : container.getRegisterFileInstances()) {
			result.append( indent).append( registerFileBody(i))
			.append( stringTable[0x16])
			.append("\n");
		}

		return result.toString();
	}

	@Override
	protected String formatContainer(Indent indent, RAInstanceContainer container) {
		StringBuilder bcl = new StringBuilder();

		// sx holds the declaration and section lines one level in, and sxx holds member content
		// one level deeper.
		Indent sx = indent.next();
		Indent sxx = sx.next();
		bcl.append(formatInstanceDefinitions( container, sx));
		bcl.append(formatInstanceTypeDecls(container, sx));
		bcl.append("\n");
		bcl.append(formatBlockHeader(sx, container.getName(), null, null, false));
		bcl.append(formatInstanceDecls(container, sxx))
				.append("\n");
		
		// Members and attributes are added only when non-blank, so empty sections leave no extra
		// blank lines.
		String members = formatMemberInstances( container, sxx);
		if( StringUtility.isValidNonWhiteString( members)) {
			bcl.append( members).append( "\n");
		}
		
		bcl.append(sx).append(stringTable[0x3]).append("\n")
				.append("\n");
		bcl.append(formatSectionOpen(container.getName(), sx, false))
				.append("\n");
		
		String attributes = formatAttributes(container, sxx);
		if( StringUtility.isValidNonWhiteString( attributes)) {
			bcl.append( attributes).append( "\n");
		}

		bcl.append(formatInstances( container, sxx))
			.append("\n");

		bcl.append(sx).append(stringTable[0x2])
				.append("\n")
				.append("\n");
		
		bcl.append(formatContainerBody( container, sx))
			.append( "\n");

		return bcl.toString();
	}

	/**
	 * Produces nothing unless an order value is set; then each distinct definition name yields one
	 * type declaration because the seen list drops repeats, so three instances of one definition
	 * give one line.
	 */
	private String formatInstanceTypeDecls(RAInstanceContainer container, Indent indent) {
		StringBuilder b = new StringBuilder();
		String order = getOrderValue();
		if( StringUtility.isValidNonWhiteString( order)) {
			b.append( "");
			b.append(formatInstancesWith(
				container, 
				indent, 
				new InstanceProcImpl() {
				// definition names already emitted
				private List<String> seen = new ArrayList<String>();
				// Computed once when the anonymous class loads, using its own decodeString with
				// key 4.
				private static final String sE = decodeString(4, toXorChars(""));
	
				@Override
				protected String proc(com.raltetor.regassist.dm.RAInstance i,
	                            Indent ind) {
					StringBuilder b = new StringBuilder();
					String definitionName = i.getDefinitionName();
					if( ! seen.contains(definitionName)) {
						seen.add(definitionName);
						b.append( ind )
							.append( sE ).append( definitionName)
								.append("")
								.append( order)
								.append(" ")
								.append( instanceTypeName(i))
								.append("")
								.append("");
						return b.toString();
					}
					return "";
				}

				// Same shape as toXorChars2 in the outer class, but a single char is XORed with
				// 0x5c.
				private static char[] toXorChars(String value) {
				    char[] array = value.toCharArray();
				    if (array.length < 2) {
					array[0] ^= 0x5c;
				    }
				    return array;
				}

				// Same positional pass as decodeString2 but with its own seven-value cycle.
				private static String decodeString(int key, char[] array) {
				    for (int i = 0, len = array.length; i < len; i++) {
					int k = 0;
					int x = (i % 7);
					if (1 == x)
					    k = 0x1e;
					else if (2 == x)
					    k = 0x45;
					else if (3 == x)
					    k = 0x35;
					else if (4 == x)
					    k = 0x77;
					else if (5 == x)
					    k = 0x16;
					else if (x == 0)
					    k = 0x1a;
					else
					    k = 0x5c;

					array[i] ^= key ^ k;
				    }
				    return new String(array).intern();
				}
			}));			
		}
		return b.toString();		
}

	/**
	 * Definition name plus a fixed table suffix; used for type declarations and, when an order
	 * value is set, for instance keywords.
	 */
	private String instanceTypeName( RAInstance i)
	{
		return i.getDefinitionName() + stringTable[0x2a];
	}

	/**
	 * Writes a labelled section one level in, names the container and pairs it with a fixed entry,
	 * then adds one line per instance from the proc below and closes with the same table entry
	 * that closes a section in formatContainer.
	 */
	private String formatContainerBody(RAInstanceContainer container, Indent xIndent) {
		StringBuilder b = new StringBuilder();
		Indent indent = xIndent.next();
		b.append(formatLabel( xIndent, stringTable[0x29]))
			.append(xIndent).append(stringTable[9])
				.append("")
			.append( indent).append( container.getName())
				.append(" ")
				.append(stringTable[0x21])
				.append("")
				.append("")
			.append(indent).append(formatPair(container.getName(), stringTable[0]))
			.append(indent).append(stringTable[0x2f])
				.append(stringTable[0xc])
				.append(stringTable[0x6])
				.append("")
				.append("");

		b.append(formatInstancesWith( container, indent,
				new InstanceProcImpl() {
				// Four entries filled by the static block below; proc reads each of them.
				private static final String[] templates;

				// decodes this class's string table
				static {
				    String[] table = new String[4];
				    int las_pos = 0;
				    String s = "";
				    int len = s.length();
				    int slash_len = 5;
				    int i = -1;
				    outer:
				    while (true) {
					// Same chunk walk as the outer class's initializer, with a first length of 5
					// and key 39 for the first source, then a length of 3 and key 22 for the
					// second.
					int key = 39;
					i++;
					String str_chunk = s.substring(i, i + slash_len);
					int pass = -1;
					while (true) {
					    String unobf = decodeString(key, toXorChars(str_chunk));
					    table[las_pos++] = unobf;
					    i += slash_len;
					    if (pass == 0) {
						if (i < len) {
						    slash_len = s.charAt(i);
						} else {
						    break outer;
						}
					    } else {
						if (i < len) {
						    slash_len = s.charAt(i);
						    continue outer;
						}
						s = "";
						len = s.length();
						slash_len = 3;
						i = -1;
					    }
					    key = 22;
					    i++;
					    str_chunk = s.substring(i, i + slash_len);
					    pass = 0;
					}
				    }
				    templates = table;
				}

				@Override
				protected String proc(com.raltetor.regassist.dm.RAInstance i,
	                            Indent ind) {
					// Register instances and block instances with a dimension above zero get a
					// labelled multi-line entry built from templates 3, 1 and 2; all other
					// instances, including those with dimension zero, get a single pair line with
					// templates[0]. getDimension must not return null here.
					if(( i instanceof RARegisterInstance || i.getType() == RAObject.RAObjectType.BLOCK_INSTANCE) &&
							i.getDimension().intValue() >0) {
						StringBuilder sb = new StringBuilder();

						sb.append( "");
						sb.append( ind).append( instanceLabel( i));
						sb.append( ind.next());
						sb.append( formatPairLine(instanceBody( i) + templates[3], templates[1]));
						sb.append( ind).append( templates[2]).append(  "");

						return sb.toString();
					}
					return ind + formatPairLine(instanceBody(i),templates[0]);
				}

				// A single char is XORed with 0x52 before the positional pass.
				private static char[] toXorChars(String value) {
				    char[] array = value.toCharArray();
				    if (array.length < 2) {
					array[0] ^= 0x52;
				    }
				    return array;
				}

				// Positional pass with this class's own seven-value cycle, applied in place and
				// interned.
				private static String decodeString(int key, char[] array) {
				    for (int i = 0, len = array.length; i < len; i++) {
					int k = 0;
					int x = (i % 7);
					if (1 == x)
					    k = 0x0f;
					else if (2 == x)
					    k = 0x0e;
					else if (3 == x)
					    k = 0x14;
					else if (4 == x)
					    k = 0x73;
					else if (5 == x)
					    k = 0x15;
					else if (x == 0)
					    k = 0x48;
					else
					    k = 0x52;

					array[i] ^= key ^ k;
				    }
				    return new String(array).intern();
				}
			}));

		b.append(xIndent).append( stringTable[0x2])
			.append( "")
			.append( "");
		return b.toString();
	}

	private String formatPairLine( String id, String value)
	{
		// The id is written twice: before the separator and value, and again before the closing
		// entry, so id r gives r, separator, value, r, closing entry and a newline.
		StringBuilder b = new StringBuilder(id);
		b.append(stringTable[0x13]);
		b.append(value);
		b.append("");
		b.append(id).append(stringTable[0x1d]);
		b.append("\n");
		return b.toString();
	}

}
