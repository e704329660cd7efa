package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

import java.io.IOException;

/**
 * One attribute of a record, read from a scene stream.
 */
public interface Field<T> {
    /**
     * An IOException from the reader passes straight through to the caller.
     */
    T read(AttributeReader reader) throws IOException;
}
