/*
 * Stack entry of one of two kinds. A record frame has an attributeType and the index of the next
 * expected field. A repeat frame has a null attributeType and holds the child types plus the count
 * of repetitions still to expand.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

class ParseFrame {
    final AttributeStack parser;
    public final AttributeType attributeType;
    public int index;
    public final AttributeType[] repeatedTypes;
    public int remaining;

    public ParseFrame(AttributeStack parser, AttributeType child) {
        this.parser = parser;
        this.attributeType = child;
        this.index = 0;
        this.repeatedTypes = null;
        this.remaining = 0;
    }

    public ParseFrame(AttributeStack parser, AttributeType[] repeatedTypes, int remaining) {
        this.parser = parser;
        this.attributeType = null;
        this.index = 0;
        this.repeatedTypes = repeatedTypes;
        this.remaining = remaining;
    }
}
