/*
 * Turns a sequential attribute stream into bindings, pages, node trees, modifiers, triggers and
 * keyframes for a Scene. load sets the stream, then private readers each consume their fields in
 * stream order and nest: an action reads its triggers, a node reads its tiles, modifiers and child
 * nodes, and a modifier reads its triggers and then its keyframe timeline. Asset references
 * resolve through the pool map passed in, and values marked as scaled are multiplied by the
 * display density captured at construction.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ActionAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ActionType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.AttributeReader;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.AttributeRegistry;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ColorRef;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.Field;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.FloatValue;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ImageAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ModifierAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PointAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PoolIndex;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.RootAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.SourceImageAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.Binding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms.Transform;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.TimelineFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.FloatKeyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.Keyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.SourceKeyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.BlendedTexture;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Reads one scene file attribute by attribute and builds action bindings and a single page into a
 * Scene.
 * Fields are read in a fixed order, so any reordering of reads here breaks parsing of every later
 * field.
 */
public class SceneReader {
    /**
     * Maps a pool index value to its Asset; readAsset fails when an index has no entry.
     */
    private final Map assets;
    /**
     * Display scale factor from DisplayMetrics.density, such as 2.0 on a 320 dpi screen, used for
     * scaled values.
     */
    private final float density;
    /**
     * Set by load; every readValue call consumes from it, so the private readers only work during
     * a load call.
     */
    private AttributeReader source;

    public SceneReader(Context context, Map assets) {
        this.assets = assets;
        // Queries the default display once per reader, so every value read by this reader uses the
        // same density.
        DisplayMetrics m = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(m);
        this.density = m.density;
    }

    /**
     * Reads root width and height first, then all action bindings, then the nodes, and appends
     * exactly one page to the given scene. Each call adds to the scene rather than replacing its
     * contents.
     */
    public void load(AttributeReader source, Scene scene) throws IOException {
        this.source = source;
        RootAttribute rootAttribute = AttributeRegistry.rootAttribute;
        float width = readScaled(rootAttribute.width);
        float height = readScaled(rootAttribute.height);
        // A count of zero skips the loop, so the scene gets no action bindings from this source.
        int numActions = (int)this.readValue(rootAttribute.actionCount);
        for(int i = 0; i < numActions; ++i) {
            scene.addBinding(this.readAction());
        }

        Page page = new Page(width, height);
        // The node count is read only after all bindings, since the action fields come first in
        // the stream.
        int numNodes = (int)this.readValue(rootAttribute.spriteCount);

        for(int i = 0; i < numNodes; ++i) {
            page.addNode(this.readNode());
        }

        // The page is appended only after all its nodes are read; an exception before this point
        // leaves any bindings from this call in the scene but adds no page.
        scene.addPage(page);
    }

    /**
     * Reads type, asset reference and trigger count, then that many triggers; only the asset's
     * name is kept, so its density plays no part in the binding.
     */
    private Binding readAction() throws IOException {
        ActionAttribute actionAttribute = AttributeRegistry.actionAttribute;
        ActionType actionType = (ActionType)this.readValue(actionAttribute.type);
        String name = this.readAsset(actionAttribute.value).name;
        Binding action = new Binding(actionType, name);
        int numTriggers = (int)this.readValue(actionAttribute.triggerCount);

        for(int i = 0; i < numTriggers; ++i) {
            action.triggers.add(this.readTrigger());
        }

        return action;
    }

    /**
     * Reads a node recursively: tiles, then placement values, then modifiers, then children. Every
     * child is read fully before its next sibling.
     */
    private Node readNode() throws IOException {
        ImageAttribute imageAttribute = AttributeRegistry.imageAttribute;
        int numSrcImages = (int)this.readValue(imageAttribute.imageCount);
        Tile[] tiles;
        // A zero count stores null rather than an empty array; Node.collectTiles skips null tiles.
        if(numSrcImages == 0) {
            tiles = null;
        } else {
            tiles = new Tile[numSrcImages];

            for(int i = 0; i < numSrcImages; ++i) {
                // Java evaluates arguments left to right, so the stream must hold source asset,
                // source texture, thumb asset, thumb texture in that order. The Tile null check
                // cannot fail here, because readAsset throws instead of returning null and
                // readTexture always builds a new object.
                tiles[i] = new Tile(this.readAsset(
                        AttributeRegistry.sourceImageAttribute.path),
                        this.readTexture(),
                        this.readAsset(
                                AttributeRegistry.sourceImageAttribute.path),
                        this.readTexture());
            }
        }

        // The id, position and placement values come after the tiles; x and y are density-scaled
        // when flagged, while scale, rotation and alpha are used as read.
        int id = (int)this.readValue(imageAttribute.id);
        float x = this.readScaled(imageAttribute.x);
        float y = this.readScaled(imageAttribute.y);
        float scale = (float)this.readValue(imageAttribute.scale);
        float rotation = (float)this.readValue(imageAttribute.rotation);
        float alpha = (float)this.readValue(imageAttribute.alpha);
        int numModifiers = (int)this.readValue(imageAttribute.modifierCount);
        // A negative count makes the ArrayList constructor throw IllegalArgumentException rather
        // than IOException.
        ArrayList modifiers = new ArrayList(numModifiers);

        for(int i = 0; i < numModifiers; ++i) {
            modifiers.add(this.readModifier());
        }

        int numChildren = (int)this.readValue(imageAttribute.childCount);
        ArrayList children = new ArrayList(numChildren);

        for(int i = 0; i < numChildren; ++i) {
            // Each child is a full recursive readNode, so the nesting depth in the stream sets the
            // call depth.
            children.add(this.readNode());
        }

        return new Node(id, tiles, x, y, scale, rotation, alpha, modifiers, children);
    }

    /**
     * Reads property, input channel, color reference, blend mode, duration, repeat and triggers,
     * and only then the keyframe points, which readTransform interprets by the property type read
     * first.
     */
    private SceneNode readModifier() throws IOException {
        ModifierAttribute modifierAttribute = AttributeRegistry.modifierAttribute;
        PropertyType propertyType = (PropertyType)this.readValue(
                modifierAttribute.propertyType);
        InputChannel inputChannel = (InputChannel)this.readValue(
                modifierAttribute.argumentType);
        ColorRef colorRef = (ColorRef)this.readValue(modifierAttribute.valueType);
        BlendMode blendMode = (BlendMode)this.readValue(modifierAttribute.mode);
        int duration = (int)this.readValue(modifierAttribute.duration);
        int repeat = (int)this.readValue(modifierAttribute.repeat);
        int numTriggers = (int)this.readValue(modifierAttribute.triggerCount);
        ArrayList triggers = new ArrayList(numTriggers);

        for(int i = 0; i < numTriggers; ++i) {
            triggers.add(this.readTrigger());
        }

        Transform transform = this.readTransform(propertyType);
        return new SceneNode(propertyType, inputChannel, colorRef, blendMode, duration,
                repeat, triggers, transform);
    }

    /**
     * Trigger type, start flag and identifier count come first, followed by one id field per
     * identifier.
     */
    private ResourceEntry readTrigger() throws IOException {
        TriggerAttribute triggerAttribute = AttributeRegistry.triggerAttribute;
        TriggerType triggerType = (TriggerType)this.readValue(
                triggerAttribute.triggerType);
        boolean isStart = (boolean)this.readValue(triggerAttribute.isStart);
        int numIds = (int)this.readValue(triggerAttribute.identifierCount);
        int[] ids;
        if(numIds == 0) {
            // An empty identifier list still yields a single zero entry
            ids = new int[]{0};
        } else {
            ids = new int[numIds];

            for (int i = 0; i < ids.length; ++i) {
                ids[i] = (int) this.readValue(AttributeRegistry.idAttribute.id);
            }
        }

        return new ResourceEntry(triggerType, isStart, ids);
    }

    private Transform readTransform(PropertyType propertyType) throws IOException {
        // The point count belongs to the modifier's fields and follows its trigger list in the
        // stream; a count of zero gives TimelineFactory an empty list.
        int numPoints = (int)this.readValue(AttributeRegistry.modifierAttribute.pointCount);
        ArrayList keyframes = new ArrayList(numPoints);

        for(int i = 0; i < numPoints; ++i) {
            keyframes.add(this.readKeyframe(propertyType));
        }

        return TimelineFactory.create(keyframes);
    }

    private Keyframe readKeyframe(PropertyType propertyType) throws IOException {
        PointAttribute pointAttribute = AttributeRegistry.pointAttribute;
        // Time and value are read for every keyframe; how the value is used depends on the
        // property.
        float time = (float)this.readValue(pointAttribute.arg);
        FloatValue value = (FloatValue)this.readValue(pointAttribute.value);
        Keyframe keyframe;
        switch(propertyType) {
            case SRC:
                // Source keyframes reinterpret the float's bits as an int
                keyframe = new SourceKeyframe(time, new BlendedTexture(
                        Float.floatToIntBits(value.value), 1.0F));
                break;
            // Only X and Y honor the scaled flag: a scaled value of 12 with density 1.5 becomes
            // 18, while other properties keep 12.
            case X:
            case Y:
                if(value.scaled) {
                    keyframe = new FloatKeyframe(time, this.density * value.value);
                } else {
                    keyframe = new FloatKeyframe(time, value.value);
                }
                break;
            default:
                keyframe = new FloatKeyframe(time, value.value);
        }

        return keyframe;
    }

    /**
     * Looks up the pool index value in the asset map; a missing entry throws IOException, which
     * ends the current frame's load in SceneLoader.
     */
    private Asset readAsset(Field<PoolIndex> field) throws IOException {
        PoolIndex index = this.readValue(field);
        Asset asset = (Asset)this.assets.get(index.getValue());
        if(asset == null) {
            throw new IOException("Missing asset for id " + index);
        } else {
            return asset;
        }
    }

    /**
     * Multiplies by density only when the value is flagged as scaled: 100 scaled on a density-2.0
     * display gives 200, while unscaled it stays 100.
     */
    private float readScaled(Field<FloatValue> field) throws IOException {
        FloatValue value = this.readValue(field);
        return value.scaled? this.density * value.value : value.value;
    }

    /**
     * Reads display size, texture rectangle and four trim values in that fixed order; the display
     * size is packed into a two-element array before the rest.
     */
    private TextureDescriptor readTexture() throws IOException {
        SourceImageAttribute sourceImage = AttributeRegistry.sourceImageAttribute;
        int displayWidth = (int)this.readValue(sourceImage.displayWidth);
        int displayHeight = (int)this.readValue(sourceImage.displayHeight);
        int[] displaySize = new int[]{displayWidth, displayHeight};
        int x = (int)this.readValue(sourceImage.textureX);
        int y = (int)this.readValue(sourceImage.textureY);
        int w = (int)this.readValue(sourceImage.textureWidth);
        int h = (int)this.readValue(sourceImage.textureHeight);
        int left = (int)this.readValue(sourceImage.trimLeft);
        int top = (int)this.readValue(sourceImage.trimTop);
        int right = (int)this.readValue(sourceImage.trimRight);
        int bottom = (int)this.readValue(sourceImage.trimBottom);
        return new TextureDescriptor(displaySize, x, y, w, h, left, top, right, bottom);
    }

    /**
     * Every read goes through the field against the current source, so each call advances the
     * stream by that field's encoding.
     */
    private <T extends Object> T readValue(Field<T> field) throws IOException {
        return field.read(this.source);
    }
}
