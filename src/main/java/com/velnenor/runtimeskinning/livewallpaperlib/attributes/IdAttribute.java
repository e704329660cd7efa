/*
 * Layout of an identifier record: a single int, repeated under each trigger's identifier count.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class IdAttribute extends AttributeType {
    public final Field id = plainAttribute(ValueType.intType, "id");

    IdAttribute() {
        super("id");
    }
}
