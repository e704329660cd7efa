/*
 * Layout of an image record: a count of source-image pairs, then its own id, position, transform
 * and alpha, then counts of modifiers and nested images. For example, numImages 2 yields two
 * repetitions of the pair, so four source image records follow.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class ImageAttribute extends AttributeType {
    // every counted image is followed by two source image entries
    public final Field imageCount = countedAttribute("numImages", AttributeRegistry.sourceImageAttribute, AttributeRegistry.sourceImageAttribute);
    public final Field id = plainAttribute(ValueType.intType, "id");
    public final Field x = plainAttribute(ValueType.dimenType, "x");
    public final Field y = plainAttribute(ValueType.dimenType, "y");
    public final Field scale = plainAttribute(ValueType.floatType, "scale");
    public final Field rotation = plainAttribute(ValueType.floatType, "rotation");
    public final Field alpha = plainAttribute(ValueType.floatType, "alpha");
    public final Field modifierCount = countedAttribute("numModifiers", AttributeRegistry.modifierAttribute);
    /**
     * Passing this makes the layout recursive: each of the numChildren entries is a full image
     * record with the same fields.
     */
    public final Field childCount = countedAttribute("numChildren", this);

    ImageAttribute() {
        super("image");
    }
}
