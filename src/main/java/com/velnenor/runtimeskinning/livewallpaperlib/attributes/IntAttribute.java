/*
 * Attribute for counted fields. The int passes through unchanged, and the stack reads that same
 * value as the repetition count.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

class IntAttribute extends AbstractAttribute {
    final AttributeType owner;

    IntAttribute(AttributeType owner, ValueType type, String name) {
        super(type, name);
        this.owner = owner;
    }

    protected Object convert(Object raw) {
        return this.convertInt((Integer)raw);
    }

    protected Integer convertInt(Integer raw) {
        return raw;
    }
}
