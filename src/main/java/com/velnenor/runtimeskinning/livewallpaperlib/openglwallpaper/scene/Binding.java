package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the items bound to one action source under a name; items starts empty and is filled by
 * the caller.
 */
public class Binding {
	public List					items	= new ArrayList<Object>();
	public final ActionType		source;
	public final String			name;

	public Binding(ActionType source, String name) {
		this.source = source;
		this.name = name;
	}
}
