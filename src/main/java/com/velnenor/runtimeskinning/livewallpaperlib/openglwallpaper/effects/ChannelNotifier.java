package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

/**
 * An change listener for source channels. Mostly just forwards the notification to the controller.
 */
class ChannelNotifier implements ChangeListener {
    final SkinningController controller;
    final int flags;

    ChannelNotifier(SkinningController controller, int flags) {
        this.controller = controller;
        this.flags = flags;
    }

    @Override
    public void notifyChanged() {
        // Reports the mask of channels this source affects.
        controller.onFlagsChanged(flags);
    }
}
