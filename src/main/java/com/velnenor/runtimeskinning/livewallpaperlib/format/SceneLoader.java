/*
 * Builds one Scene from a list of frames by opening each frame's asset file and letting a fresh
 * SceneReader, given that frame's asset pool, append to the shared scene.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.AttributeReader;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.AttributeStack;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrame;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SceneLoader {
    public static Scene load(Context context, List<LoadableFrame> frames) {
        Scene scene = new Scene();
        for (LoadableFrame f : frames) {
            // An IOException only skips the rest of this frame; bindings it already appended stay
            // in the scene, and later frames still load. The stream is closed either way.
            try (InputStream stream = context.getAssets().open(f.path)) {
                // The attribute stack is only allocated when logging is enabled
                AttributeStack stack = Logger.isEnabled() ? new AttributeStack() : null;
                AttributeReader attributeStream = new AttributeReader(
                        new DataInputStream(stream), stack);
                new SceneReader(context, f.pool).load(attributeStream, scene);
            } catch (IOException e) {
                Logger.logError("Couldn't load frame " + f, e);
            }
        }

        return scene;
    }
}
