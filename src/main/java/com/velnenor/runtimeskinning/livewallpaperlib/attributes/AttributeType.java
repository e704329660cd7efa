/*
 * Describes one record layout as an ordered list of fields, plus a parallel list giving each
 * field's child record types, or null. Subclasses build the layout through the factory methods in
 * field initializers. Declaration order therefore becomes the wire order that the stack enforces
 * by index.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

import java.util.ArrayList;
import java.util.List;

public class AttributeType {
    private final List attributes;
    /**
     * Uses the same index as attributes. The entry is null for plain and enum fields and holds the
     * children array for counted fields.
     */
    private final List childTypes;
    private final String name;

    AttributeType(String name) {
        this.attributes = new ArrayList();
        this.childTypes = new ArrayList();
        this.name = name;
    }

    protected Field plainAttribute(ValueType type, String name) {
        PlainAttribute attribute = new PlainAttribute(this, type, name);
        return register(attribute, null);
    }

    /**
     * The int read for this field tells the stack how many times the children sequence repeats.
     * With no children, varargs gives an empty array, and the stack then pushes nothing.
     */
    protected Field countedAttribute(String name, AttributeType... children) {
        IntAttribute attribute = new IntAttribute(this, ValueType.intType, name);
        return register(attribute, children);
    }

    /**
     * Constants come back in declaration order, so the stored int is the ordinal. The class must
     * be an enum.
     */
    protected Field enumAttribute(Class enumClass, String name) {
        Enum[] values = (Enum[])enumClass.getEnumConstants();
        EnumAttribute attribute = new EnumAttribute(this, ValueType.intType, name, values);
        return register(attribute, null);
    }

    private Field register(Field attribute, AttributeType[] children) {
        this.attributes.add(attribute);
        this.childTypes.add(children);
        return attribute;
    }

    /**
     * Returns the live internal list, which the stack reads by index.
     */
    List getAttributes() {
        return this.attributes;
    }

    List getChildTypes() {
        return this.childTypes;
    }

    public String toString() {
        return this.name;
    }
}
