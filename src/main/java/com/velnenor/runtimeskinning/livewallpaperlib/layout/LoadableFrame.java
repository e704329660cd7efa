/*
 * Pairs the binary path named by a Mappings XML with its map of integer string ids to assets, as
 * built by RootFilter.parseMapping.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout;

import java.util.Map;
import java.util.Objects;

public class LoadableFrame {
    public final String path;
    public final Map pool;

    public LoadableFrame(String path, Map pool) {
        this.path = path;
        this.pool = pool;
    }

    /**
     * Two frames are equal when both path and pool are equal, compared null-safely with
     * Objects.equals; hashCode uses the same two fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoadableFrame that = (LoadableFrame) o;
        return Objects.equals(path, that.path) &&
                Objects.equals(pool, that.pool);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, pool);
    }

    @Override
    public String toString() {
        return "LoadableFrame{" +
                "path='" + path + '\'' +
                ", pool=" + pool +
                '}';
    }
}
