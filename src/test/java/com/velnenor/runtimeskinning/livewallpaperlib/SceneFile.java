/*
 * Builds scene byte streams for tests through a big-endian DataOutputStream: the scene size, then
 * each action with its triggers, then each sprite with its images, placement, modifiers and nested
 * children. Builder methods return this so calls chain, and toBytes writes whatever the lists hold
 * at the time it is called. Enums are written as ordinals, so reordering the constants of an enum
 * changes the bytes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ActionType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ColorRef;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: writes scene streams in the order SceneReader reads them.
 */
public class SceneFile {
    /**
     * Both are written as unscaled dimensions.
     */
    public final float width, height;
    final List<Action> actions = new ArrayList<>();
    final List<Sprite> sprites = new ArrayList<>();

    public SceneFile(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public SceneFile action(ActionType type, int pathId, Trigger... triggers) {
        actions.add(new Action(type, pathId, triggers));
        return this;
    }

    public SceneFile sprite(Sprite sprite) {
        sprites.add(sprite);
        return this;
    }

    public static Trigger on(TriggerType type, boolean start, int... ids) {
        return new Trigger(type, start, ids);
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            dimen(out, width, false);
            dimen(out, height, false);
            out.writeInt(actions.size());
            for (Action action : actions) {
                out.writeInt(action.type.ordinal());
                out.writeInt(action.pathId);
                triggers(out, action.triggers);
            }
            out.writeInt(sprites.size());
            for (Sprite sprite : sprites) {
                sprite.write(out);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not raise IOException, so the catch only
            // satisfies the checked signature and turns any surprise into a failed test.
            throw new AssertionError(e);
        }
    }

    /**
     * A dimension is a float followed by a boolean flag; every caller here passes false.
     */
    static void dimen(DataOutputStream out, float value, boolean scaled) throws IOException {
        out.writeFloat(value);
        out.writeBoolean(scaled);
    }

    /**
     * Per trigger: type ordinal, start flag, id count, then the ids; an empty array writes only a
     * 0 count.
     */
    static void triggers(DataOutputStream out, Trigger[] triggers) throws IOException {
        out.writeInt(triggers.length);
        for (Trigger trigger : triggers) {
            out.writeInt(trigger.type.ordinal());
            out.writeBoolean(trigger.start);
            out.writeInt(trigger.ids.length);
            for (int id : trigger.ids) {
                out.writeInt(id);
            }
        }
    }

    /**
     * Keeps the ids array as given, not a copy, so changing an array passed explicitly after the
     * call changes what is written.
     */
    public static class Trigger {
        final TriggerType type;
        final boolean start;
        final int[] ids;

        Trigger(TriggerType type, boolean start, int[] ids) {
            this.type = type;
            this.start = start;
            this.ids = ids;
        }
    }

    static class Action {
        final ActionType type;
        final int pathId;
        final Trigger[] triggers;

        Action(ActionType type, int pathId, Trigger[] triggers) {
            this.type = type;
            this.pathId = pathId;
            this.triggers = triggers;
        }
    }

    /**
     * A sprite: its images (a region of the pool asset, -1 sizes reaching to the image's edge),
     * placement, modifiers and children.
     */
    public static class Sprite {
        final int id;
        final float x, y;
        /**
         * These defaults are written when look is never called.
         */
        float scale = 1, rotation = 0, alpha = 1;
        /**
         * Each entry is {pathId, x, y, w, h}.
         */
        final List<int[]> images = new ArrayList<>();
        final List<Modifier> modifiers = new ArrayList<>();
        final List<Sprite> children = new ArrayList<>();

        public Sprite(int id, float x, float y) {
            this.id = id;
            this.x = x;
            this.y = y;
        }

        /**
         * The whole image: origin 0,0 with -1 for both sizes.
         */
        public Sprite image(int pathId) {
            return image(pathId, 0, 0, -1, -1);
        }

        public Sprite image(int pathId, int x, int y, int w, int h) {
            images.add(new int[]{pathId, x, y, w, h});
            return this;
        }

        public Sprite look(float scale, float rotation, float alpha) {
            this.scale = scale;
            this.rotation = rotation;
            this.alpha = alpha;
            return this;
        }

        public Sprite modifier(Modifier modifier) {
            modifiers.add(modifier);
            return this;
        }

        public Sprite child(Sprite child) {
            children.add(child);
            return this;
        }

        /**
         * Field order: image count, images, id, x, y, scale, rotation, alpha, modifier count,
         * modifiers, child count, children, each child written in full inside its parent.
         */
        void write(DataOutputStream out) throws IOException {
            out.writeInt(images.size());
            for (int[] image : images) {
                // the full image and its thumb, both from the same asset
                for (int copy = 0; copy < 2; copy++) {
                    // Each copy is the path id, two -1 ints, the entry's x, y, w and h, then four
                    // zero ints: 11 ints, so one image entry adds 22 ints, 88 bytes.
                    out.writeInt(image[0]);
                    out.writeInt(-1);
                    out.writeInt(-1);
                    for (int i = 1; i < 5; i++) {
                        out.writeInt(image[i]);
                    }
                    for (int i = 0; i < 4; i++) {
                        out.writeInt(0);
                    }
                }
            }
            out.writeInt(id);
            dimen(out, x, false);
            dimen(out, y, false);
            out.writeFloat(scale);
            out.writeFloat(rotation);
            out.writeFloat(alpha);
            out.writeInt(modifiers.size());
            for (Modifier modifier : modifiers) {
                modifier.write(out);
            }
            out.writeInt(children.size());
            for (Sprite child : children) {
                child.write(out);
            }
        }
    }

    /**
     * A modifier: property, input, value type, mode, keyframes (position, value) and triggers.
     */
    public static class Modifier {
        final PropertyType property;
        final InputChannel input;
        final ColorRef ref;
        final BlendMode mode;
        /**
         * Both stay 0 unless timing is called.
         */
        int duration = 0, repeat = 0;
        final List<float[]> points = new ArrayList<>();
        final List<Trigger> triggers = new ArrayList<>();

        public Modifier(PropertyType property, InputChannel input, ColorRef ref, BlendMode mode) {
            this.property = property;
            this.input = input;
            this.ref = ref;
            this.mode = mode;
        }

        public Modifier timing(int duration, int repeat) {
            this.duration = duration;
            this.repeat = repeat;
            return this;
        }

        /**
         * For SRC modifiers the value is a texture index.
         */
        public Modifier point(float position, float value) {
            // For SRC the index is truncated to an int and kept as the float with those bits, so
            // writeFloat puts the int's own bits in the stream; index 3 goes out as the four bytes
            // of the int 3, not of 3.0f.
            points.add(new float[]{position, property == PropertyType.SRC
                    ? Float.intBitsToFloat((int) value) : value});
            return this;
        }

        public Modifier on(TriggerType type, boolean start, int... ids) {
            triggers.add(new Trigger(type, start, ids));
            return this;
        }

        void write(DataOutputStream out) throws IOException {
            out.writeInt(property.ordinal());
            out.writeInt(input.ordinal());
            out.writeInt(ref.ordinal());
            out.writeInt(mode.ordinal());
            out.writeInt(duration);
            out.writeInt(repeat);
            // Triggers are written before the points.
            triggers(out, triggers.toArray(new Trigger[0]));
            out.writeInt(points.size());
            for (float[] point : points) {
                out.writeFloat(point[0]);
                // Written through dimen, so each value is followed by a false scaled flag.
                dimen(out, point[1], false);
            }
        }
    }
}
