/*
 * Routes each accepted object to a static handler chosen by mode, with the captured target as
 * first argument. Mode 0 gives a CPSignature to CpBands.acceptSignature, mode 1 a String to
 * MetadataBandGroup.acceptString, and any other mode an ExceptionTableEntry and a List to
 * CodeAttribute.addExceptionTableEntry. Target and argument are cast on each call.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.compress.harmony.unpack200.bytecode.CodeAttribute;
import org.apache.commons.compress.harmony.unpack200.bytecode.ExceptionTableEntry;

public final class MultiTargetConsumer implements Consumer {
    public final int mode;
    public final Object target;

    public MultiTargetConsumer(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                CpBands.acceptSignature((CpBands) this.target, (CPSignature) obj);
                return;
            case 1:
                MetadataBandGroup.acceptString((MetadataBandGroup) this.target, (String) obj);
                return;
            default:
                CodeAttribute.addExceptionTableEntry((List) this.target, (ExceptionTableEntry) obj);
                return;
        }
    }
}
