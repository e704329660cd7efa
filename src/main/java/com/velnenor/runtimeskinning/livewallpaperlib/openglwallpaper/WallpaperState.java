/*
 * An immutable pair of usage and enabled flag; equals and hashCode let callers compare two states
 * by value.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

/**
 * The usage of the wallpaper and whether it is shown and running.
 */
public class WallpaperState {
	public final UsageMode usage;
	public final boolean enabled;

	public WallpaperState() {
		// This default matches StateSource's starting state, which is DISABLED and not enabled.
		this(UsageMode.DISABLED, false);
	}

	public WallpaperState(UsageMode usage, boolean enabled) {
		this.usage = usage;
		this.enabled = enabled;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WallpaperState && usage == ((WallpaperState) o).usage
				&& enabled == ((WallpaperState) o).enabled;
	}

	@Override
	public int hashCode() {
		// Doubling the usage hash and adding 1 when enabled keeps the two states of one usage
		// apart.
		return usage.hashCode() * 2 + (enabled ? 1 : 0);
	}
}
