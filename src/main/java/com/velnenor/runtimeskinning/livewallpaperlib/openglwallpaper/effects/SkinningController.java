/*
 * Keeps one InputSource per enabled channel group and drives them. A mask of enabled channel bits
 * passed to setFlags decides which sources exist. start and stop forward to every present source,
 * and update lets each source write into the attribute store. Each source reports changes through
 * a ChannelNotifier that carries its group's mask to the abstract onFlagsChanged. The latest touch
 * and wallpaper offset are cached here, so a source created later begins from them.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.content.Context;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.TouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class SkinningController {

    /**
     * Built once per class load: one InputGroup per representative channel, with a mask that holds
     * the bits of every channel mapped to it.
     */
    private static final InputGroup[] groups;

    static {
        // Example: TILT_X and TILT_Y both map to TILT_Y, so they share one group whose channelMask
        // is the OR of both channel masks; a channel that is not remapped gets a group of its own.
        Map map = new HashMap();
        for (InputChannel channel : InputChannel.values()) {
            InputChannel groupChannel = toGroupChannel(channel);
            InputGroup group = (InputGroup) map.get(groupChannel);
            if (group == null) {
                group = new InputGroup(groupChannel);
                map.put(groupChannel, group);
            }
            group.channelMask |= channel.mask;
        }
        groups = (InputGroup[]) map.values()
                .toArray(new InputGroup[map.size()]);
    }

    /**
     * Indexed by channel.index. setFlags only passes group representatives to setChannel, so other
     * slots stay null, and every loop skips nulls.
     */
    private final InputSource[] sources = new InputSource[InputChannel.values().length];
    private final Context context;
    private boolean started = false;
    /**
     * A cancelled event at the centre (0.5, 0.5), handed to a touch source created before any
     * touch arrives.
     */
    private TouchEvent touchLocation = new TouchEvent(MotionEvent.ACTION_CANCEL, 0.5f, 0.5f);
    private int enabledFlags = 0;
    /**
     * Kept even when no offset source exists, so one created later in setChannel starts at this
     * value.
     */
    private float wallpaperOffset;

    public SkinningController(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (!started) {
            setFlags(enabledFlags);
            // setChannel does not start sources created while the controller is stopped, so they
            // are started here.
            for (InputSource source : sources) {
                if (source != null) {
                    source.start();
                }
            }
            this.started = true;
        }
    }

    public synchronized void stop() {
        if (started) {
            for (InputSource source : sources) {
                if (source != null) {
                    source.stop();
                }
            }
            started = false;
        }
    }

    /**
     * After this every slot is empty and the mask is 0, so the next setFlags with a non-zero mask
     * builds fresh sources.
     */
    public synchronized void reset() {
        stop();
        Arrays.fill(sources, null);
        enabledFlags = 0;
    }

    public synchronized void setWallpaperOffset(float fraction) {
        wallpaperOffset = fraction;
        // setChannel only ever places a WallpaperOffsetSource in this slot, so the cast holds
        // whenever the slot is non-null.
        WallpaperOffsetSource source = (WallpaperOffsetSource) sources[InputChannel.WALLPAPER_OFFSET.index];
        if (source != null) {
            source.setTarget(fraction);
        }
    }

    public synchronized void setTouchLocation(TouchEvent touch) {
        touchLocation = touch;
        // The touch source lives in the slot of TOUCH_LOCATION_Y, the representative of the touch
        // group; TOUCH_LOCATION_X has no slot of its own.
        TouchEffect effect = (TouchEffect) sources[InputChannel.TOUCH_LOCATION_Y.index];
        if (effect != null) {
            effect.setTouchPoint(touch);
        }
    }

    public synchronized void update(AttributeStore store) {
        for (InputSource source : sources) {
            if (source != null) {
                source.update(store);
            }
        }
    }

    public synchronized void enableChannel(InputChannel channel) {
        // Only adds a bit; bits already set stay enabled.
        setFlags(enabledFlags | channel.mask);
    }

    /**
     * Creates or removes the source for a group representative. Calls that match the current
     * state, such as enabling a slot that is already filled, do nothing.
     */
    private void setChannel(InputChannel channel, boolean enabled) {
        InputSource source = sources[channel.index];
        if (!enabled && source != null) {
            source.stop();
            sources[channel.index] = null;
        } else if (enabled && source == null) {
            // Example: for TILT_Y the tilt group's mask holds both the TILT_X and TILT_Y bits, so
            // a tilt change is reported for both channels.
            int flags = 0;
            for (InputGroup group : groups) {
                if ((group.channelMask & channel.mask) != 0) {
                    flags |= group.channelMask;
                }
            }
            ChangeListener callback = new ChannelNotifier(this, flags);
            // A channel without a case here gets no source, and the method returns before touching
            // the slot.
            switch (channel) {
            case TILT_Y:
                source = new TiltSource(callback, this.context);
                break;
            case TIME_OF_DAY:
                source = new TimeOfDaySource(callback);
                break;
            case TOUCH_LOCATION_Y:
                TouchEffect effect = new TouchEffect(callback);
                // New touch and offset sources are seeded from the cached values, so they do not
                // start from defaults.
                effect.setTouchPoint(touchLocation);
                source = effect;
                break;
            case BATTERY_LEVEL:
                source = new BatteryLevelSource(callback, this.context);
                break;
            case WALLPAPER_OFFSET:
                WallpaperOffsetSource offset = new WallpaperOffsetSource(callback);
                offset.setTarget(wallpaperOffset);
                source = offset;
                break;
            case ANIMATION:
                source = new ClockEffect(callback);
                break;
            default:
                return;
            }
            sources[channel.index] = source;
            // A source added while the controller runs starts at once; otherwise start() starts it
            // later.
            if (started) {
                source.start();
            }
        }
    }

    /**
     * Maps each channel to its group representative: TILT_X and TOUCH_LOCATION_X fold into their Y
     * counterparts, CLOCK_REPEAT folds into ANIMATION, and all others represent themselves.
     */
    private static InputChannel toGroupChannel(InputChannel channel) {
        switch (channel) {
        case TILT_X:
            channel = InputChannel.TILT_Y;
            break;
        case TOUCH_LOCATION_X:
            channel = InputChannel.TOUCH_LOCATION_Y;
            break;
        case CLOCK_REPEAT:
            channel = InputChannel.ANIMATION;
            break;
        default:
            break;
        }
        return channel;
    }

    public synchronized void restart() {
        if (started) {
            stop();
            start();
        }
    }

    /**
     * Walks every group and enables it if any of its bits are set in flags, otherwise disables it.
     * Example: flags holding only TILT_X's bit enable the tilt group, because its mask contains
     * that bit. An unchanged mask returns at once.
     */
    public synchronized void setFlags(int flags) {
        if (enabledFlags != flags) {
            enabledFlags = flags;
            for (InputGroup group : groups) {
                boolean enabled = (group.channelMask & flags) != 0;
                setChannel(group.representative, enabled);
            }
        }
    }

    /**
     * Receives the combined mask of the group whose source reported a change.
     */
    protected abstract void onFlagsChanged(int flags);
}
