/*
 * Routes each accepted object to one of four actions picked by the mode fixed at construction,
 * with the captured target as receiver or first argument. Mode 0 passes a CPMethodOrField and a
 * HashMap to CpBands.acceptMethodOrField, and mode 1 a String to MetadataBandGroup.addString. Mode
 * 2 passes an Attribute and a ClassConstantPool to CodeAttribute.addAttribute, and any other mode
 * adds an IOFileFilter to an OrFileFilter. The casts run per call, so a mismatched target fails
 * only inside accept.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.commons.compress.harmony.unpack200.bytecode.Attribute;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassConstantPool;
import org.apache.commons.compress.harmony.unpack200.bytecode.CodeAttribute;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;

public final class MultiTargetRegistrar implements Consumer {
    public final int mode;
    public final Object target;

    public MultiTargetRegistrar(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                CpBands.acceptMethodOrField((HashMap) this.target, (CPMethodOrField) obj);
                return;
            case 1:
                MetadataBandGroup.addString((MetadataBandGroup) this.target, (String) obj);
                return;
            case 2:
                CodeAttribute.addAttribute((ClassConstantPool) this.target, (Attribute) obj);
                return;
            default:
                ((OrFileFilter) this.target).addFileFilter((IOFileFilter) obj);
                return;
        }
    }
}
