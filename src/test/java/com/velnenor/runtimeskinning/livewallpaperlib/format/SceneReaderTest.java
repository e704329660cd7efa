/*
 * Builds a binary scene with SceneFile and reads it back with SceneReader against a pool of assets
 * keyed by id. The scene has a 320 x 480 page, one SOUND action with two triggers, and sprite 7
 * with two images, a look, two modifiers and a child sprite 8. The main test reads the same bytes
 * twice, once with an AttributeStack and once with null, and asserts the same scene both times.
 * The other tests check the rejections: a bad enum ordinal, an attribute read out of turn, a
 * missing pool asset, and SceneLoader logging and skipping a frame it cannot open.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import static com.velnenor.runtimeskinning.livewallpaperlib.SceneFile.on;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.velnenor.runtimeskinning.livewallpaperlib.SceneFile;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ActionType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.AttributeReader;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.AttributeRegistry;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.AttributeStack;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ColorRef;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrame;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.BlendedTexture;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.Keyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.Binding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SceneReaderTest {
    /**
     * A mutable HashMap because one test removes an entry from it. JUnit builds a fresh instance
     * for every test, so the removal does not leak into the others.
     */
    private final Map<Integer, Asset> pool = new HashMap<>(Map.of(
            1, new Asset("a.png", 0), 2, new Asset("b.png", 320), 3, new Asset("tap.ogg", 160)));

    /**
     * Built once and only ever read. The action uses pool id 3 and fires on a touch down on sprite
     * 7 and on creation.
     */
    private static final byte[] FILE = new SceneFile(320, 480)
            .action(ActionType.SOUND, 3, on(TriggerType.ON_SPRITE_TOUCH_DOWN, true, 7),
                    on(TriggerType.ON_CREATE, false))
            .sprite(new SceneFile.Sprite(7, 10, 20).image(1).image(2, 4, 8, 32, 16).look(2, 45, 0.5f)
                    .modifier(new SceneFile.Modifier(PropertyType.X, InputChannel.ANIMATION,
                            ColorRef.RELATIVE, BlendMode.ADD).timing(1000, -1).point(0, 0).point(1, 50)
                            .on(TriggerType.ON_CREATE, true))
                    .modifier(new SceneFile.Modifier(PropertyType.SRC, InputChannel.TILT_X,
                            ColorRef.ABSOLUTE, BlendMode.SET).point(0, 1).point(0.5f, 2))
                    .child(new SceneFile.Sprite(8, 1, 2)))
            .toBytes();

    /**
     * The stack may be null, which reads without the order check.
     */
    private static AttributeReader reader(byte[] bytes, AttributeStack stack) {
        return new AttributeReader(new DataInputStream(new ByteArrayInputStream(bytes)), stack);
    }

    private Scene read(byte[] bytes, AttributeStack stack) throws IOException {
        Scene scene = new Scene();
        // The reader resolves asset ids against the test's pool, so a missing id fails the load.
        new SceneReader(RuntimeEnvironment.getApplication(), pool).load(reader(bytes, stack), scene);
        return scene;
    }

    /** Trigger entries as "TYPE start|end [ids]; ". */
    private static String entries(List<?> items) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            ResourceEntry entry = (ResourceEntry) item;
            text.append(entry.type).append(entry.start ? " start " : " end ")
                    .append(Arrays.toString(entry.ids)).append("; ");
        }
        return text.toString();
    }

    @Test
    public void readsActionsSpritesAndModifiersWithOrWithoutTheOrderCheck() throws IOException {
        // The same assertions must hold whether or not attributes are checked for order.
        for (AttributeStack stack : new AttributeStack[]{new AttributeStack(), null}) {
            Scene scene = read(FILE, stack);
            assertEquals(1, scene.getPages().size());
            Page page = scene.getPages().get(0);
            assertArrayEquals(new float[]{320, 480}, new float[]{page.getWidth(), page.getHeight()}, 0);

            assertEquals(1, scene.getBindings().size());
            Binding action = scene.getBindings().get(0);
            // The action's name comes from pool id 3, "tap.ogg".
            assertEquals("SOUND tap.ogg", action.type + " " + action.name);
            // a trigger without ids stands for id 0
            assertEquals("ON_SPRITE_TOUCH_DOWN start [7]; ON_CREATE end [0]; ",
                    entries(action.triggers));

            assertEquals(1, page.getNodes().size());
            Node sprite = page.getNodes().get(0);
            assertEquals(7, sprite.getId());
            // Returns the sprite's 10, 20 position as given to the Sprite builder.
            assertArrayEquals(new float[]{10, 20}, sprite.offsetFor(1, 1), 0);
            // scale, rotation and alpha
            assertArrayEquals(new float[]{2, 45, 0.5f},
                    new float[]{sprite.getScale(), sprite.getRotation(), sprite.getAlpha()}, 0);
            // The 4, 8, 32, 16 come from image(2, 4, 8, 32, 16). The other fields are the values
            // the reader fills in.
            TextureDescriptor region = new TextureDescriptor(new int[]{-1, -1}, 4, 8, 32, 16, 0, 0, 0, 0);
            TextureDescriptor whole = new TextureDescriptor();
            // Each Tile names its asset and region twice. Image 1 has no region, so it uses the
            // whole image.
            assertArrayEquals(new Tile[]{new Tile(pool.get(1), whole, pool.get(1), whole),
                    new Tile(pool.get(2), region, pool.get(2), region)}, sprite.getTiles());
            Node child = (Node) sprite.getChildren().get(0);
            assertEquals(8, child.getId());
            // A sprite with no images has null tiles, not an empty array.
            assertNull(child.getTiles());

            List<?> modifiers = sprite.getModifiers();
            assertEquals(2, modifiers.size());
            SceneNode move = (SceneNode) modifiers.get(0);
            // The 1000 and -1 come from timing(1000, -1).
            assertEquals("X ANIMATION RELATIVE ADD 1000 -1", move.property + " " + move.input + " "
                    + move.valueType + " " + move.blendMode + " " + move.duration + " " + move.loops);
            assertEquals("ON_CREATE start [0]; ", entries(move.triggers));
            // The keyframe at index 1 holds the 50 from point(1, 50).
            assertEquals(50f, ((Keyframe) move.getCurrentState().getKeyframes().get(1)).getValue());
            SceneNode source = (SceneNode) modifiers.get(1);
            assertEquals("SRC TILT_X ABSOLUTE SET", source.property + " " + source.input + " " + source.valueType
                    + " " + source.blendMode);
            // For the SRC property, the value 2 from point(0.5f, 2) is read as a BlendedTexture
            // rather than a float.
            assertEquals(new BlendedTexture(2, 1),
                    ((Keyframe) source.getCurrentState().getKeyframes().get(1)).getValue());
        }
    }

    @Test
    public void rejectsBadEnumValuesMissingAssetsAndAttributesOutOfTurn() {
        // The file is built with a valid action type, and only the byte at that offset is then
        // replaced.
        byte[] bytes = new SceneFile(1, 1).action(ActionType.URL, 3).toBytes();
        bytes[17] = 2; // the action type's ordinal
        assertThrows(IllegalArgumentException.class, () -> read(bytes, null));
        // The checked reader still sits at the start of FILE, so reading the root height first is
        // out of turn and the stack rejects it.
        AttributeReader checked = reader(FILE, new AttributeStack());
        assertThrows(IllegalArgumentException.class,
                () -> AttributeRegistry.rootAttribute.height.read(checked));
        // Without asset 3, the SOUND action names an id that is not in the pool, so loading fails
        // with an IOException.
        pool.remove(3);
        assertThrows(IOException.class, () -> read(FILE, null));
    }

    @Test
    public void sceneLoaderLogsAndSkipsAFrameItCannotOpen() {
        // Makes DEBUG and above loggable under the tag, so ShadowLog keeps the error.
        ShadowLog.setLoggable("LiveWallpaperLib", Log.DEBUG);
        // The frame's file does not exist. The load still returns, with no page, instead of
        // throwing.
        Scene scene = SceneLoader.load(RuntimeEnvironment.getApplication(),
                List.of(new LoadableFrame("missing.scene", pool)));
        assertTrue(scene.getPages().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("LiveWallpaperLib").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("missing.scene")));
    }
}
