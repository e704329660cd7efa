/*
 * Base for attribute fields that keeps a value type and a display name. read fetches the raw value
 * through the reader, which may validate it against a parse stack, and then hands it to the
 * subclass's convert.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

import java.io.IOException;

abstract class AbstractAttribute implements Field {
    private final ValueType type;
    private final String name;

    public AbstractAttribute(ValueType type, String name) {
        this.type = type;
        this.name = name;
    }
    /**
     * The stack accepts the field before convert runs, so a conversion failure such as a bad enum
     * ordinal surfaces only after the stack has already advanced.
     */
    public Object read(AttributeReader reader) throws IOException {
        Object raw = reader.read(this, this.type);
        return convert(raw);
    }
    protected abstract Object convert(Object raw);

    public String toString() {
        return this.name;
    }
}
