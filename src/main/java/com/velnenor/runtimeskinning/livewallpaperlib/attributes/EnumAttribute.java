/*
 * Attribute whose int wire value selects a constant from a fixed array of enum values.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

class EnumAttribute extends AbstractAttribute {
    final AttributeType owner;
    final Enum[] values;

    EnumAttribute(AttributeType owner, ValueType type, String name, Enum[] values) {
        super(type, name);
        this.owner = owner;
        this.values = values;
    }

    protected Object convert(Object raw) {
        return this.toEnum((Integer)raw);
    }

    protected Enum toEnum(Integer raw) {
        // Out-of-range input is rejected rather than wrapped. With ActionType's two constants, for
        // example, -1 and 2 both throw.
        if (raw < 0 || raw >= this.values.length) {
            throw new IllegalArgumentException("Invalid value " + raw + " for attribute " + this);
        }
        return this.values[raw];
    }
}
