/*
 * Attribute that returns the value exactly as read, such as a FloatValue for a dimen or a
 * PoolIndex for a string-pool field.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

class PlainAttribute extends AbstractAttribute {
    final AttributeType owner;

    PlainAttribute(AttributeType owner, ValueType type, String name) {
        super(type, name);
        this.owner = owner;
    }

    protected Object convert(Object raw) {
        return raw;
    }
}
