/*
 * Declares the action record layout in wire order: an enum kind, a string-pool value, then a count
 * of trigger records that follow.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class ActionAttribute extends AttributeType {
    public final Field type = enumAttribute(ActionType.class, "type");
    public final Field value = plainAttribute(ValueType.stringPoolType, "value");
    public final Field triggerCount = countedAttribute("numTriggers", AttributeRegistry.triggerAttribute);

    ActionAttribute() {
        super("action");
    }
}
