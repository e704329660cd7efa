/*
 * The constructor is private and exactly five instances exist, one per TypeKind, so reference
 * identity identifies a type. Attribute layouts pick one of these instances, and the reader
 * switches on its kind.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

class ValueType {
    public static final ValueType intType = new ValueType(TypeKind.INT);
    public static final ValueType dimenType = new ValueType(TypeKind.DIMEN);
    public static final ValueType floatType = new ValueType(TypeKind.FLOAT);
    public static final ValueType stringPoolType = new ValueType(TypeKind.STRING_POOL);
    public static final ValueType booleanType = new ValueType(TypeKind.BOOLEAN);
    private final TypeKind kind;

    private ValueType(TypeKind kind) {
        this.kind = kind;
    }

    public String toString() {
        return "Type<" + this.kind.getLabel() + ">";
    }

    /**
     * Compares by identity and returns the value unchanged. It never converts, so asking intType
     * to cast a value read as a dimen throws instead of yielding an int.
     */
    public Object cast(ValueType type, Object value) {
        if (type != this) {
            throw new IllegalArgumentException("Attempted illegal cast of " + value + " from " + type + " to " + this);
        } else {
            return value;
        }
    }

    public TypeKind getKind() {
        return this.kind;
    }
}
