/*
 * Supplies UVMGeneratorBase with the UVM 1.0 version and a fixed label through the two overridden
 * getters. The label is built once at class load. toXorChars copies the string into a char array
 * and XORs a lone char with 'r'. decodeString then XORs each char with 68 combined with a constant
 * chosen by the index mod 7, and interns the result.
 */
package com.raltetor.internal.regassist.generator.uvm;

/**
 * UVM 1.0 generator implementation.
 * 
 */
public class UVMGenerator_1_0 extends UVMGeneratorBase {

    private static final String LABEL = decodeString(68, toXorChars(""));

    @Override
    protected String getVersion() {
        // Reads the version text from the shared UVM_VERSION enum entry instead of storing a
        // separate copy.
        return UVMGeneratorImpl.UVM_VERSION.v1_0.version;
    }

    @Override
    protected String getLabel() {
        return LABEL;
    }

    private static char[] toXorChars(String string) {
        char[] ca = string.toCharArray();
        if (ca.length < 2) {
            ca[0] ^= 'r';
        }
        return ca;
    }

    /**
     * Each case applies xor ^ constant to one char; index 8 uses the case-1 constant, since 8 % 7
     * is 1.
     */
    private static String decodeString(int xor, char[] ca) {
        for (int t = ca.length, i = 0; i < t; i++) {
            char c = ca[i];
            switch (i % 7) {
                case 0:
                    c ^= (xor ^ 0xc);
                    break;
                case 1:
                    c ^= (xor ^ 0x48);
                    break;
                case 2:
                    c ^= (xor ^ 0x1c);
                    break;
                case 3:
                    c ^= (xor ^ 0xb);
                    break;
                case 4:
                    c ^= (xor ^ 0x39);
                    break;
                case 5:
                    c ^= (xor ^ 0x1c);
                    break;
                default:
                    c ^= (xor ^ 0x72);
                    break;
            }
            ca[i] = c;
        }
        return new String(ca).intern();
    }
}
