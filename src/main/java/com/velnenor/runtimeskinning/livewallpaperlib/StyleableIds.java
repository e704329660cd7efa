package com.velnenor.runtimeskinning.livewallpaperlib;

import com.yourcompanyname.hatsunemiku.R;

/**
 * The styleables of the layouts XML and its mapping files, declared in res/values/attrs.xml.
 */
public class StyleableIds {
    public static final int[] Layouts = R.styleable.Layouts;
    public static final int Layouts_backgroundLayout = R.styleable.Layouts_backgroundLayout;
    public static final int Layouts_foregroundLayout = R.styleable.Layouts_foregroundLayout;

    public static final int[] Filter = R.styleable.Filter;
    public static final int Filter_filterOn = R.styleable.Filter_filterOn;
    public static final int Filter_filterValue = R.styleable.Filter_filterValue;
    public static final int Filter_returnBackground = R.styleable.Filter_returnBackground;
    public static final int Filter_returnForeground = R.styleable.Filter_returnForeground;

    public static final int[] Mappings = R.styleable.Mappings;
    public static final int Mappings_binary = R.styleable.Mappings_binary;

    public static final int[] Mapping = R.styleable.Mapping;
    public static final int Mapping_strId = R.styleable.Mapping_strId;
    public static final int Mapping_strVal = R.styleable.Mapping_strVal;
}
