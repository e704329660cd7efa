/*
 * Layout of a source image record: a string-pool path, then ten ints for display size, texture
 * position and size, and four trims. Every field is plain, so this frame never pushes children,
 * and the stack pops it after trimBottom, the eleventh value.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class SourceImageAttribute extends AttributeType {
    public final Field path = plainAttribute(ValueType.stringPoolType, "path");
    public final Field displayWidth = plainAttribute(ValueType.intType, "displayWidth");
    public final Field displayHeight = plainAttribute(ValueType.intType, "displayHeight");
    public final Field textureX = plainAttribute(ValueType.intType, "textureX");
    public final Field textureY = plainAttribute(ValueType.intType, "textureY");
    public final Field textureWidth = plainAttribute(ValueType.intType, "textureWidth");
    public final Field textureHeight = plainAttribute(ValueType.intType, "textureHeight");
    public final Field trimLeft = plainAttribute(ValueType.intType, "trimLeft");
    public final Field trimTop = plainAttribute(ValueType.intType, "trimTop");
    public final Field trimRight = plainAttribute(ValueType.intType, "trimRight");
    public final Field trimBottom = plainAttribute(ValueType.intType, "trimBottom");

    SourceImageAttribute() {
        super("sourceImage");
    }
}
