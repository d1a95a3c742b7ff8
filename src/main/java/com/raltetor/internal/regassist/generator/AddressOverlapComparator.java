/*
 * Orders address-overlap entries by start address, then by size, so sorting puts lower regions
 * first and the shorter of two same-start regions first.
 */
package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.DefaultChecks.AddressOverlapCheck;
import com.raltetor.internal.regassist.generator.DefaultChecks.AddressOverlapCheck.Entry;

import java.util.Comparator;

class AddressOverlapComparator implements Comparator<Entry> {
    final AddressOverlapCheck check;

    AddressOverlapComparator(AddressOverlapCheck check) {
        this.check = check;
    }

    @Override
    public int compare(Entry e1, Entry e2) {
        long addr1 = e1.address, addr2 = e2.address;
        long size1 = e1.size, size2 = e2.size;

        // Relational compares avoid narrowing a long difference to int; address 16 size 4 sorts
        // before address 16 size 8.
        return  ( addr1 < addr2 ) ? -1
            : ( addr1 == addr2   )
                ? ( size1 < size2 ? -1 : (
                (size1 == size2) ? 0
                :  1
            )
        )
        :  1;
    }
}
