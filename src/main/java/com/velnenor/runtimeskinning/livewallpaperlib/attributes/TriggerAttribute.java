/*
 * Layout of a trigger record: the trigger kind as an ordinal, a boolean start flag, then a count
 * of id records.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class TriggerAttribute extends AttributeType {
    public final Field triggerType = enumAttribute(TriggerType.class, "triggerType");
    public final Field isStart = plainAttribute(ValueType.booleanType, "isStart");
    public final Field identifierCount = countedAttribute("numIdentifiers", AttributeRegistry.idAttribute);

    TriggerAttribute() {
        super("trigger");
    }
}
