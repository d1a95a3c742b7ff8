/*
 * Registers a single check, defined by the nested class, that scans every register instance in a
 * project and reports registers whose instance backdoor path contains a marker text but whose
 * fields define no backdoor path of their own. Log and error texts are built once, when each class
 * loads, by splitting a packed string into length-prefixed chunks and XOR-decoding each chunk with
 * a key that depends on the character's position. generate builds the check list, logs its size,
 * and returns the result of RACheckerManager.runChecks for that list.
 */
package com.raltetor.internal.regassist.generator.uvm;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.generator.RACheck;
import com.raltetor.regassist.generator.RACheckerManager;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.List;

public class RaUVMChecks implements RAGenerator {

/**
 * Filled by the static block below; entry 1 prefixes and entry 0 suffixes the check-count note
 * written in generate.
 */
private static final String[] MESSAGES;

  static {
      String[] strings = new String[2];
      int index = 0;
      String packed = "";
      int length = packed.length();
      char chunk = '\u001f';
      int pos = -1;
      // Each pass reads one chunk whose length is the char just before it. The first length is the
      // initial chunk value, 31, so pos goes from -1 to 0 and the pass takes substring(0, 31). pos
      // then becomes 31, charAt(31) gives the next length, and that chunk starts at 32. The packed
      // string must hold exactly as many chunks as the array has slots, or the index runs past the
      // array.
      while (true) {
          pos++;
          strings[index++] = decode(1, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) >= length) {
              break;
          }
          chunk = packed.charAt(pos);
      }
      MESSAGES = strings;
  }

@Override
  public LANG getLanguage() {
      return LANG.JAVA;
  }


  @Override
  public int generate(RAProject project, RAObject generatorRole, List<String> params)
          throws RAGeneratorException {
      // Holds only the field-backdoor check; the logged count is taken from this list's size, so
      // it stays correct when checks are added here.
      List<RACheck> checks = new ArrayList<RACheck>();
      checks.add(new RaUVMCheckFieldBackdoor());
      EcLog.note(MESSAGES[1] + "" + checks.size() + MESSAGES[0]);
      return RACheckerManager.runChecks(checks, project, false);
  }

  /**
   * Copies a chunk into a mutable array for decode; a one-char chunk is first XORed with 0x76, so
   * it goes through two XOR steps.
   */
  private static char[] toChars(String string) {
      char[] ca = string.toCharArray();
      if (ca.length < 2) {
          ca[0] ^= 0x76;
      }
      return ca;
  }

  /**
   * Works in place: char i is XORed with xor ^ key, where key comes from a fixed seven-entry cycle
   * chosen by i % 7, so chars 0, 7 and 14 share a key. The result is interned, so equal texts
   * share one String instance.
   */
  private static String decode(int xor, char[] ca) {
      for (int t = ca.length, i = 0; i < t; i++) {
          int key;
          switch (i % 7) {
              case 0:
                  key = 14;
                  break;
              case 1:
                  key = 18;
                  break;
              case 2:
                  key = 93;
                  break;
              case 3:
                  key = 76;
                  break;
              case 4:
                  key = 110;
                  break;
              case 5:
                  key = 42;
                  break;
              default:
                  key = 118;
                  break;
          }
          ca[i] = (char) (ca[i] ^ (xor ^ key));
      }
      return new String(ca).intern();
  }
  
  /**
   * Passes only if every register instance whose backdoor path contains CHECK_MESSAGES[1] maps to
   * a register with at least one non-null, non-reserved field that has a non-blank backdoor path.
   */
  @SuppressWarnings ( "javadoc" ) 
  private static class RaUVMCheckFieldBackdoor implements RACheck {

    // Five texts: 0 is the error prefix, 1 is the marker searched for in instance backdoor paths,
    // 2 and 4 build the per-field warning, and 3 is the opening note.
    private static final String[] CHECK_MESSAGES;

    static {
        String[] strings = new String[5];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '3';
        int pos = -1;
        // First of two passes: chunks from this string use xor 9, and the second pass continues at
        // the current index with xor 117. The two strings together must therefore yield exactly
        // five chunks.
        while (true) {
            pos++;
            strings[index++] = decode(9, toChars(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        packed = "";
        length = packed.length();
        chunk = '+';
        pos = -1;
        while (true) {
            pos++;
            strings[index++] = decode(117, toChars(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        CHECK_MESSAGES = strings;
    }
        
    @Override
    public int check(RAProject project) {
        boolean checkPassed = true;
        // Only tested for null below; a null array suppresses the warning for fields that already
        // have a backdoor path.
        BaseSVGenerator[] generators = UVMGeneratorImpl.getGenerators();
        EcLog.note(CHECK_MESSAGES[3]);
        for (RABlock block : project.getBlocks()) {
            for (RAInstance instance : block.getAllInstances()) {
                if (instance instanceof RARegisterInstance) {
                    RARegisterInstance registerInst = (RARegisterInstance) instance;
                    // Skip register instances whose backdoor path is missing or
                    // does not contain the expected marker
                    if (registerInst.getBackdoorPath() == null || !registerInst.getBackdoorPath().contains(CHECK_MESSAGES[1])) {
                        continue;
                    }
                    // Expects the instance's definition to be an RARegister; any other type throws
                    // ClassCastException here.
                    RARegister register = (RARegister) registerInst.getDefinition();
                    List<RAField> fields = register.getFields();
                    // Stays true until a non-null, non-reserved field has a non-blank backdoor
                    // path; null and reserved fields neither clear it nor get a warning.
                    boolean noFieldBackdoor = true;
                    for (RAField field : fields) {
                        if (field != null && !field.getReserved()) {
                            if (StringUtility.isValidNonWhiteString(field.getBackdoorPath())) {
                                noFieldBackdoor = false;
                                // a field with its own backdoor path needs no warning
                                if(generators == null){
                                    continue;
                                }
                            }
                            // Reached for every non-null, non-reserved field without a backdoor
                            // path, and also for fields that have one unless generators is null.
                            EcLog.warn(CHECK_MESSAGES[4] + field.getName() + CHECK_MESSAGES[2] + register.getName() + "");
                        }
                    }
                    // One register with no field backdoor fails the whole check, but scanning goes
                    // on so that every such register is reported. For example, a register with
                    // field A reserved and field B blank fails, while one where B has a path
                    // passes.
                    if (noFieldBackdoor) {
                        checkPassed = false;
                        EcLog.error(CHECK_MESSAGES[0] + register.getName() + "");
                    }
                }
            }
        }
        // Returns 0 when nothing failed, including when no instance carries the marker.
        if (!checkPassed) {
            return -1;
        } else {
            return 0;
        }
    }

    // Plays the same role as the outer toChars, but a one-char chunk is XORed with 6.
    private static char[] toChars(String string) {
        char[] ca = string.toCharArray();
        if (ca.length < 2) {
            ca[0] ^= 6;
        }
        return ca;
    }

    // Uses the same in-place scheme as the outer decode with its own seven-key cycle: each char
    // becomes ca[i] ^ xor ^ key.
    private static String decode(int xor, char[] ca) {
        for (int t = ca.length, i = 0; i < t; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 26;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 6;
                    break;
            }
            ca[i] = (char) (ca[i] ^ (xor ^ key));
        }
        return new String(ca).intern();
    }
  }
  



}
