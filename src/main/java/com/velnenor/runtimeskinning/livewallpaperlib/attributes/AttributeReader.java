/*
 * Reads one typed value from a binary stream. When a stack is given, it also reports each value to
 * that stack, so the sequence of fields is checked against the expected record layouts.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

import java.io.DataInputStream;
import java.io.IOException;

public class AttributeReader {
    private final DataInputStream input;
    private final AttributeStack stack;

    public AttributeReader(DataInputStream input, AttributeStack stack) {
        this.input = input;
        this.stack = stack;
    }

    /**
     * The bytes are read before the stack checks the field, so a rejected attribute has already
     * consumed its input. A null stack skips validation entirely.
     */
    public Object read(Field attribute, ValueType type) throws IOException {
        Object returnValue = this.readValue(type);
        if (this.stack != null) {
            this.stack.consume(attribute, type, returnValue);
        }
        return returnValue;
    }

    private Object readValue(ValueType type) throws IOException {
        switch (type.getKind()) {
            case INT:
                int intValue = this.input.readInt();
                // cast passes only when the requested type is the shared intType instance. Each
                // kind has exactly one ValueType, so the kind switch guarantees a match here.
                return type.cast(ValueType.intType, Integer.valueOf(intValue));
            case DIMEN:
                // A dimen is a float followed by a boolean flag marking it scaled by the density.
                float value = this.input.readFloat();
                boolean scaled = this.input.readBoolean();
                return type.cast(ValueType.dimenType, new FloatValue(value, scaled));
            case FLOAT:
                float floatValue = this.input.readFloat();
                return type.cast(ValueType.floatType, Float.valueOf(floatValue));
            case BOOLEAN:
                boolean boolValue = this.input.readBoolean();
                // Returned as an autoboxed Boolean.
                return type.cast(ValueType.booleanType, boolValue);
            case STRING_POOL:
                int poolIndex = this.input.readInt();
                // String values are not inlined. Only their int index is stored, wrapped so it is
                // not mistaken for a plain int.
                return type.cast(ValueType.stringPoolType, new PoolIndex(poolIndex));
            default:
                // All five TypeKind constants have cases above, so this is reached only if a kind
                // is added without a matching read.
                throw new IOException("Do not know how to read type " + type);
        }
    }
}
