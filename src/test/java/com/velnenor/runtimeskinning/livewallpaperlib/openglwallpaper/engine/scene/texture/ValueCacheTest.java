/*
 * Checks how a Cache, taken from a value holder, publishes writes. A value written into its SET or
 * ADD slot shows only after tick(), lasts one tick, and then the holder falls back to its base
 * value. FloatValue, Channel and TextureHolder are each put through this cycle. The channel test
 * also counts invalidations, and the texture test checks which writes a texture slot rejects.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.channels.Channel;

import org.junit.Test;

public class ValueCacheTest {
    @Test
    public void floatValuePublishesSetAndAddedValuesOnTickThenReturnsToItsBase() {
        FloatValue value = new FloatValue(1);
        Cache cache = value.getCache();
        cache.get(BlendMode.SET).setFloat(5);
        assertEquals(1, value.getValue(), 0);
        cache.tick();
        assertEquals(5, value.getValue(), 0);
        cache.tick();
        assertEquals(1, value.getValue(), 0);
        cache.get(BlendMode.ADD).setFloat(2);
        // Two ADD writes in one tick add to the base: 1 + 2 + 3 gives 6.
        cache.get(BlendMode.ADD).setValue(3f);
        cache.tick();
        assertEquals(6, value.getValue(), 0);
        cache.tick();
        assertEquals(1, value.getValue(), 0);
    }

    @Test
    public void channelInvalidatesItsTargetOnlyOnChange() {
        int[] invalidations = {0};
        Channel channel = new Channel(1, () -> invalidations[0]++);
        Cache cache = channel.getCache();
        cache.get(BlendMode.SET).setFloat(1);
        // Writing 1 into a channel whose value is already 1 is not a change, so no invalidation is
        // counted.
        cache.tick();
        assertEquals(0, invalidations[0]);
        cache.get(BlendMode.SET).setFloat(2);
        cache.tick();
        assertEquals(1, invalidations[0]);
        // This tick returns the value from 2 to its base 1, which is a change and counts a second
        // invalidation. The next tick leaves it at 1 and counts none.
        cache.tick();
        cache.tick();
        assertEquals(1, channel.getValue(), 0);
        assertEquals(2, invalidations[0]);
    }

    @Test
    public void textureHolderPublishesSetAndFadingTexturesThenRestoresTheOriginal() {
        BlendedTexture original = new BlendedTexture(0, 1);
        TextureHolder holder = new TextureHolder(original);
        Cache cache = holder.getCache();
        BlendedTexture fade = new BlendedTexture(1, 2, 0.25f, 0.75f);
        cache.get(BlendMode.SET).setValue(fade);
        cache.tick();
        assertEquals(fade, holder.getTexture());
        cache.tick();
        assertEquals(original, holder.getTexture());
        // a fading texture is shown with its first texture fully opaque
        cache.get(BlendMode.ADD).setValue(fade);
        cache.tick();
        assertEquals(new BlendedTexture(1, 2, 1, 0.75f), holder.getTexture());
        cache.tick();
        assertEquals(original, holder.getTexture());
        // Texture slots take only object values, so a float write throws.
        assertThrows(UnsupportedOperationException.class,
                () -> cache.get(BlendMode.SET).setFloat(1));
    }
}
