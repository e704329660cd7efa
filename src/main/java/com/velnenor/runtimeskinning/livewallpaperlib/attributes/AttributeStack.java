package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that attributes arrive in the order the registry defines, starting at the root record.
 */
public class AttributeStack {
    private final List frames;

    public AttributeStack() {
        this.frames = new ArrayList();
        this.frames.add(new ParseFrame(this, AttributeRegistry.rootAttribute));
    }

    /**
     * Empty once the root and every nested record have been fully read.
     */
    boolean isFinished() {
        return this.frames.isEmpty();
    }

    /**
     * Throws if the attribute is not the next expected one or if nothing more is expected.
     */
    void consume(Field foundAttr, ValueType foundType, Object value) {
        if (this.isFinished()) {
            throw new IllegalArgumentException("Invalid attribute " + foundAttr + ", didn't expect more attributes");
        }

        // the attribute must be the next one expected by the top frame
        ParseFrame frame = this.nextFrame();
        List attributes = frame.attributeType.getAttributes();
        if (attributes.indexOf(foundAttr) != frame.index) {
            throw new IllegalArgumentException("Invalid attribute " + foundAttr + ", expected " +
                    frame.attributeType + "/" + attributes.get(frame.index));
        }

        // find the child types registered for this attribute
        AttributeType[] subTypes = (AttributeType[])frame.attributeType.getChildTypes().get(frame.index);

        // advance index
        frame.index += 1;
        // The finished frame is popped before its children are pushed, so children are read next
        // and the parent is not revisited.
        if (frame.index >= attributes.size()) {
            this.frames.remove(this.frames.size() - 1);
        }

        // if applicable push it on the stack
        if (subTypes != null) {
            // A count must have been read as an int; another type throws here.
            int count = (Integer)ValueType.intType.cast(foundType, value);
            // the repetitions are expanded one at a time when they are reached
            if (count > 0 && subTypes.length > 0) {
                this.frames.add(new ParseFrame(this, subTypes, count));
            }
        }
    }

    /**
     * Expands repeat frames until a concrete record frame is on top.
     */
    private ParseFrame nextFrame() {
        ParseFrame frame = (ParseFrame)this.frames.get(this.frames.size() - 1);
        while (frame.repeatedTypes != null) {
            frame.remaining -= 1;
            // The last repetition removes its repeat frame before pushing, so the new record
            // frames sit where it was.
            if (frame.remaining <= 0) {
                this.frames.remove(this.frames.size() - 1);
            }
            // the last pushed frame is handled first - so push them reversed
            for (int j = frame.repeatedTypes.length - 1; j >= 0; --j) {
                this.frames.add(new ParseFrame(this, frame.repeatedTypes[j]));
            }
            frame = (ParseFrame)this.frames.get(this.frames.size() - 1);
        }
        return frame;
    }
}
