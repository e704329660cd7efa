/*
 * Top-level layout that each new stack starts from: width and height dimens, then counts of action
 * records and of sprites, which are image records.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class RootAttribute extends AttributeType {
    public final Field width = plainAttribute(ValueType.dimenType, "width");
    public final Field height = plainAttribute(ValueType.dimenType, "height");
    public final Field actionCount = countedAttribute("numActions", AttributeRegistry.actionAttribute);
    public final Field spriteCount = countedAttribute("numSprites", AttributeRegistry.imageAttribute);

    RootAttribute() {
        super("root");
    }
}
