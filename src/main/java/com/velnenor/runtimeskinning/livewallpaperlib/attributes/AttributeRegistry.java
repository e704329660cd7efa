/*
 * Holds the single shared instance of every record layout. Layouts refer to each other's instances
 * while their own fields initialize, so declaration order here is a dependency order.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class AttributeRegistry {
    /**
     * A layout must come after every layout it counts, for example id before trigger, and trigger
     * and point before modifier. Otherwise the child array captures null and the stack later fails
     * on that frame.
     */
    public static final IdAttribute idAttribute = new IdAttribute();
    public static final TriggerAttribute triggerAttribute = new TriggerAttribute();
    public static final ActionAttribute actionAttribute = new ActionAttribute();
    public static final PointAttribute pointAttribute = new PointAttribute();
    public static final ModifierAttribute modifierAttribute = new ModifierAttribute();
    public static final SourceImageAttribute sourceImageAttribute = new SourceImageAttribute();
    public static final ImageAttribute imageAttribute = new ImageAttribute();
    public static final RootAttribute rootAttribute = new RootAttribute();
}
