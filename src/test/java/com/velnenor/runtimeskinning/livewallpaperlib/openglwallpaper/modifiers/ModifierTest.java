/*
 * Exercises modifiers, scene triggers and the renderer's alpha and transform stacks against one
 * SceneRenderer and one SceneNode whose X starts at 1. build() turns a definition into a Modifier
 * through the node's buildPrograms. drawX() draws the node and then reads its X channel, so a
 * modifier's effect shows only after a draw. The scene's render callback increments renders, which
 * lets a test count render requests between updates.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ColorRef;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions.CallbackListHolder;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.FloatValue;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.TimelineFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.FloatKeyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneException;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.SceneNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModifierTest {
    private int renders;
    /**
     * The lambda is the scene's render-request callback; each call bumps renders.
     */
    private final SceneRenderer scene =
            new SceneRenderer(RuntimeEnvironment.getApplication(), () -> renders++);
    /**
     * The array {1, 2} gives the node its starting position; drawX() reads X back as 1 while no
     * modifier is loaded.
     */
    private final SceneNode node = new SceneNode(5, null, new float[]{1, 2}, 0, 1, 1, null, scene);
    private final WallpaperRenderer renderer = new WallpaperRenderer();

    /** A modifier of the node on a track from 'from' at 0 to 'to' at 1. */
    private Modifier build(PropertyType property, InputChannel input, float from, float to,
                           ResourceEntry... triggers) {
        // The definition type is the scene package's SceneNode, not the shader SceneNode held in
        // node, hence the full name. It uses BlendMode.SET over a two-keyframe track running from
        // 0 to 1.
        Object definition = new com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode(
                property, input, ColorRef.ABSOLUTE, BlendMode.SET, 0, 0, List.of(triggers),
                TimelineFactory.create(List.of(new FloatKeyframe(0, from), new FloatKeyframe(1, to))));
        // The single definition yields a single program, which is cast to Modifier.
        return (Modifier) node.buildPrograms(List.of(definition)).get(0);
    }

    /** Draws the node and reads its x. */
    private float drawX() {
        node.draw(renderer, false);
        return ((FloatValue) node.getChannel(PropertyType.X)).getValue();
    }

    private static ResourceEntry on(TriggerType type, boolean start, int id) {
        // A trigger entry for one id. As the trigger test shows, start true loads the holder when
        // the trigger fires and false unloads it.
        return new ResourceEntry(type, start, new int[]{id});
    }

    /** Counts how often the scene loads and unloads it. */
    static class Counter extends CallbackListHolder {
        int loads, unloads;

        Counter(ResourceEntry... entries) {
            // The scene matches each fired trigger against these entries to decide whether to call
            // load or unload.
            getTriggers().addAll(List.of(entries));
        }

        public void load() {
            loads++;
        }

        public void unload() {
            unloads++;
        }
    }

    @Test
    public void oneShotModifierSetsItsValueUntilUnloaded() {
        // Both keyframes are 10, so the tilt input cannot affect the result: X is 10 while loaded.
        Modifier modifier = build(PropertyType.X, InputChannel.TILT_X, 10, 10);
        assertEquals(1, drawX(), 0);
        modifier.load();
        assertEquals(10, drawX(), 0);
        modifier.unload();
        assertEquals(1, drawX(), 0);
    }

    @Test
    public void pollingModifierFollowsTheStoreOnceTheSceneUpdates() {
        build(PropertyType.X, InputChannel.TILT_X, 0, 100).load();
        assertEquals(50, drawX(), 0); // tilt starts at 0.5
        scene.getStore().setFloat(InputChannel.TILT_X, 0.25f);
        // The new tilt is not seen until scene.update(). After the update, 0.25 on the 0 to 100
        // track gives 25.
        assertEquals(50, drawX(), 0);
        scene.update();
        assertEquals(25, drawX(), 0);

        // Once the node's modifiers are replaced, the old one no longer follows the store.
        node.buildPrograms(null);
        // X holds at 25 here instead of moving to 75.
        scene.getStore().setFloat(InputChannel.TILT_X, 0.75f);
        scene.update();
        assertEquals(25, drawX(), 0);
    }

    @Test
    public void modifierNeedsAChannelForItsProperty() {
        // The node has no channel for SRC, so building the modifier fails with SceneException.
        assertThrows(SceneException.class, () -> build(PropertyType.SRC, InputChannel.TILT_X, 0, 1));
    }

    @Test
    public void triggersLoadStartEntriesAndUnloadEndEntriesOfTheirId() {
        Counter screen = new Counter(on(TriggerType.ON_SCREEN_TOUCH_DOWN, true, 0),
                on(TriggerType.ON_SCREEN_TOUCH_UP, false, 0));
        Counter seven = new Counter(on(TriggerType.ON_SPRITE_TOUCH_DOWN, true, 7),
                on(TriggerType.ON_SPRITE_TOUCH_UP, false, 7));
        Counter eight = new Counter(on(TriggerType.ON_SPRITE_TOUCH_DOWN, true, 8));
        scene.addAction(screen);
        scene.addAction(seven);
        scene.addAction(eight);
        scene.fire(TriggerType.ON_SCREEN_TOUCH_DOWN);
        scene.fire(TriggerType.ON_SCREEN_TOUCH_UP);
        scene.fire(TriggerType.ON_SPRITE_TOUCH_DOWN); // no sprite: id 0
        // screen is loaded once and unloaded once. seven is keyed to id 7, so it ignores the
        // sprite touch with id 0.
        assertEquals("1/1 0", screen.loads + "/" + screen.unloads + " " + seven.loads);
        assertEquals(1, renders); // one request until the next update
        scene.update();
        // After the update, the down and up with id 7 load and unload only seven. eight, keyed to
        // id 8, stays unloaded, and one new render request is made.
        scene.onSpriteTouch(new SpriteTouchEvent(MotionEvent.ACTION_DOWN, 7));
        scene.onSpriteTouch(new SpriteTouchEvent(MotionEvent.ACTION_UP, 7));
        assertEquals("1/1 0", seven.loads + "/" + seven.unloads + " " + eight.loads);
        assertEquals(2, renders);
    }

    @Test
    public void startFiresOnCreateOnceAndNodesFollowTheirTriggers() {
        Counter created = new Counter(on(TriggerType.ON_CREATE, true, 0));
        scene.addAction(created);
        scene.addModifier(build(PropertyType.X, InputChannel.TILT_X, 10, 10,
                on(TriggerType.ON_CREATE, true, 0), on(TriggerType.ON_DEVICE_LOCKED, false, 0)));
        // The second start() does not fire ON_CREATE again, so created loads once, and the
        // modifier, triggered by ON_CREATE, sets X to 10.
        scene.start();
        scene.start();
        assertEquals(1, created.loads);
        assertEquals(10, drawX(), 0);
        // ON_DEVICE_LOCKED is an end entry of the modifier, so firing it unloads the modifier and
        // X falls back to 1.
        scene.fire(TriggerType.ON_DEVICE_LOCKED);
        assertEquals(1, drawX(), 0);
    }

    @Test
    public void rendererNestsAlphasAndTransforms() {
        // Alphas multiply: 0.5 × 0.5 = 0.25. Twenty pushes of 1 leave that unchanged. Popping 21
        // of the 22 entries leaves the first 0.5, and the last pop returns to 1.
        renderer.pushAlpha(0.5f);
        renderer.pushAlpha(0.5f);
        assertEquals(0.25f, renderer.getAlpha(), 0);
        for (int i = 0; i < 20; i++) {
            renderer.pushAlpha(1);
        }
        assertEquals(0.25f, renderer.getAlpha(), 0);
        for (int i = 0; i < 21; i++) {
            renderer.popAlpha();
        }
        assertEquals(0.5f, renderer.getAlpha(), 0);
        renderer.popAlpha();
        assertEquals(1, renderer.getAlpha(), 0);

        // applyTransform with a null local makes parent the current transform, and the second call
        // nests a level above it. Each resetTransform drops one level, first back to parent and
        // then to null.
        float[] parent = new float[16];
        renderer.applyTransform(parent, null);
        renderer.applyTransform(new float[16], new float[16]);
        renderer.resetTransform();
        assertSame(parent, renderer.getTransform());
        renderer.resetTransform();
        assertNull(renderer.getTransform());
    }
}
