/*
 * Builds a filter tree from a layouts XML resource and resolves it against the current preferences
 * to get the frames to show. A Layouts start tag creates the root filter with its default pair.
 * Each Filter start tag creates a child of the filter on top of a stack and is pushed, and its end
 * tag pops it, so nesting in the XML becomes nesting in the tree. All other tags and text are
 * ignored. The finished root then does the lookup and the frame loading.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;
import com.yourcompanyname.hatsunemiku.R;

import java.io.IOException;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for layouts XML.
 *
 */
public class LayoutXmlParser {

    /**
     * Loads and returns the {@link LoadableFrames} from {@code id}, which is
     * an integer representing a resource id for a Layout resource xml.
     *
     * @param context context in which application resources reside.
     * @param id      the resource id
     * @return the loaded {@link LoadableFrames}.
     */
    public static LoadableFrames load(Context context, int id) {
        // Stays null if the XML has no Layouts tag, which yields empty frames below.
        RootFilter root = null;
        try (XmlResourceParser parser = context.getResources().getXml(id)) {
            int type;
            final Stack<LayoutFilter> filterStack = new Stack<>();
            // Only start and end tags drive the tree; the stack holds the chain of open filters,
            // root first.
            while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (type != XmlResourceParser.START_TAG &&
                        type != XmlResourceParser.END_TAG) {
                    continue;
                }

                switch (parser.getName()) {
                    case "Layouts":
                        if (type == XmlResourceParser.START_TAG) {
                            final TypedArray attrs = context.obtainStyledAttributes(parser, R.styleable.Layouts);
                            final int background = attrs.getResourceId(R.styleable.Layouts_backgroundLayout, 0);
                            final int foreground = attrs.getResourceId(R.styleable.Layouts_foregroundLayout, 0);
                            attrs.recycle();

                            root = new RootFilter(createBackground(background, foreground));
                            filterStack.add(root);
                        }
                        break;
                    case "Filter":
                        LayoutFilter current;
                        if (type == XmlResourceParser.START_TAG) {
                            final TypedArray attrs = context.obtainStyledAttributes(parser, R.styleable.Filter);

                            // filterOn is an index into PreferenceKey's declaration order, so 2
                            // selects APP_ID; -1 means the attribute is missing.
                            final int keyIndex = attrs.getInt(R.styleable.Filter_filterOn, -1);
                            final String value = attrs.getString(R.styleable.Filter_filterValue);
                            final int background = attrs.getResourceId(R.styleable.Filter_returnBackground, 0);
                            final int foreground = attrs.getResourceId(R.styleable.Filter_returnForeground, 0);
                            attrs.recycle();

                            // This exception is not caught below, so a Filter without filterOn
                            // aborts the whole load.
                            if (keyIndex == -1) {
                                throw new IllegalArgumentException("Invalid index for LayoutFilterType");
                            }

                            current = new LayoutFilter(PreferenceKey.values()[keyIndex], value, createBackground(background, foreground));
                            filterStack.peek().addChild(current);
                            filterStack.add(current);
                        } else {
                            // Only Filter end tags pop; the root pushed for Layouts stays on the
                            // stack until parsing ends.
                            filterStack.pop();
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException ex) {
            // Parse errors are only logged; if the root was already created, the part of the tree
            // built so far is still resolved below.
            Logger.logError("Failed to parse layouts XML.", ex);
        }
        if (root == null) {
            return new LoadableFrames();
        }
        return root.load(context);
    }

    /**
     * A zero background means the filter has no layout of its own and defers to siblings or its
     * parent.
     */
    private static BackgroundLayout createBackground(int background, int foreground) {
        if (background == 0) {
            return null;
        } else {
            return new BackgroundLayout(background, foreground);
        }
    }
}
