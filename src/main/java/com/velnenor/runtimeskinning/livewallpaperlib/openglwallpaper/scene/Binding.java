package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the triggers bound to one action type under a name; triggers starts empty and is filled
 * by the caller.
 */
public class Binding {
	public List					triggers	= new ArrayList<Object>();
	public final ActionType		type;
	public final String			name;

	public Binding(ActionType type, String name) {
		this.type = type;
		this.name = name;
	}
}
