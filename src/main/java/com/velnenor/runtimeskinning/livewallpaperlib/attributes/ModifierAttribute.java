/*
 * Layout of a modifier record: four enum selectors, duration and repeat ints, then counted trigger
 * and point records. Enum fields store ordinals, so reordering constants in any of the four enums
 * changes what stored values mean.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class ModifierAttribute extends AttributeType {
    public final Field propertyType = enumAttribute(PropertyType.class, "propertyType");
    public final Field argumentType = enumAttribute(InputChannel.class, "argumentType");
    public final Field valueType = enumAttribute(ColorRef.class, "valueType");
    public final Field mode = enumAttribute(BlendMode.class, "mode");
    public final Field duration = plainAttribute(ValueType.intType, "duration");
    public final Field repeat = plainAttribute(ValueType.intType, "repeat");
    public final Field triggerCount = countedAttribute("numTriggers", AttributeRegistry.triggerAttribute);
    public final Field pointCount = countedAttribute("numPoints", AttributeRegistry.pointAttribute);

    ModifierAttribute() {
        super("modifier");
    }
}
