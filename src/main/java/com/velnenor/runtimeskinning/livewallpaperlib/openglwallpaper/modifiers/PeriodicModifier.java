/*
 * Base for time-driven modifiers that can pause partway through a period. A pause track from the
 * node's state, rescaled to periodMillis, is sampled at each computed value; a sample of 200 or
 * more freezes the value and schedules this modifier with the sample as delay. onRelease, load,
 * unload and reinitialising all clear the pause.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms.Transform;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.graph.animation.TrackUtils;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.Keyframe;

abstract class PeriodicModifier extends PollingModifier {
    private final int periodMillis;

    private boolean paused;
    /**
     * Value returned while paused; NaN until the first pause.
     */
    private float pausedValue = Float.NaN;

    private Transform pauseTrack;
    private final ValueCapture sample = new ValueCapture(this);

    public PeriodicModifier(SceneNode definition, ModifierContext context, int periodMillis) {
        super(definition, context);
        this.periodMillis = periodMillis;
        initTrack();
    }

    @Override
    protected void reset() {
        super.reset();
        // periodMillis is still 0 while the superclass constructor runs
        if (periodMillis > 0)
            initTrack();
    }

    private void initTrack() {
        // A null result means the modifier never pauses and readSource only computes values.
        pauseTrack = TrackUtils.extract(definition.getCurrentState());
        if (pauseTrack != null)
        {
            pauseTrack = pauseTrack.withPeriod(periodMillis);

            // Keep the track only if one of its keyframes reaches 200
            boolean hasPause = false;
            for (Object point : pauseTrack.getKeyframes()) {
                // Keyframe values are cast to Float, so pause tracks must carry float keyframes.
                if ((Float) ((Keyframe) point).getValue() >= 200f) {
                    hasPause = true;
                    break;
                }
            }

            if (!hasPause) {
                pauseTrack = null;
            }
        }

        setPaused(false);
    }

    @Override
    public void load() {
        super.load();
        setPaused(false);
    }

    @Override
    public void unload() {
        super.unload();
        setPaused(false);
    }

    protected void setPaused(boolean paused) {
        // Listeners hear only of a real flip, and only while active, so a stopped modifier stays
        // silent.
        if (this.paused != paused)
        {
            this.paused = paused;
            if (isActive())
            {
                context.notifyListeners(UpdateEvent.VALUE);
            }
        }
    }

    @Override
    protected final float readSource() {
        float value;

        if (pauseTrack == null)
        {
            value = computeValue();
        } else if (paused) {
            value = pausedValue;
        } else {
            value = computeValue();
            pauseTrack.evaluate(value, sample);
            // Samples of 200 or more freeze the value and are passed on as a delay
            if (sample.value >= 200f && !isStopping()) {
                // For example, a sample of 500 stores the current value, pauses and schedules a
                // callback with delay 500.
                pausedValue = value;
                setPaused(true);
                context.schedule((long) sample.value, this);
            }
        }

        return value;
    }

    @Override
    public InputChannel peekValue(boolean advance) {
        // While paused, an advancing peek reports no channel, so nothing is observed until
        // release; a non-advancing peek still reports the input.
        return paused && advance ? null : super.peekValue(advance);
    }

    @Override
    public void onRelease() {
        setPaused(false);
    }

    protected abstract float computeValue();
}
