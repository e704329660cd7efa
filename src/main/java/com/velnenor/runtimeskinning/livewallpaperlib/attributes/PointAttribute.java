/*
 * Layout of a point record: a float argument followed by a dimen value, read under a modifier's
 * point count.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class PointAttribute extends AttributeType {
    public final Field arg = plainAttribute(ValueType.floatType, "arg");
    public final Field value = plainAttribute(ValueType.dimenType, "value");

    PointAttribute() {
        super("point");
    }
}
