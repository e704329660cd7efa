/*
 * Groups the channels that share one input source under a representative channel, OR-ing their
 * mask bits into channelMask. Equality and hashing use only the representative, compared by
 * identity, so channelMask never affects them.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;

/**
 * Grouped channel source
 */
class InputGroup {
    public final InputChannel representative;
    public int channelMask;

    public InputGroup(InputChannel representative) {
        this.representative = representative;
    }

    @Override
    public int hashCode() {
        return this.representative.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InputGroup
                && this.representative == ((InputGroup) other).representative;
    }
}
