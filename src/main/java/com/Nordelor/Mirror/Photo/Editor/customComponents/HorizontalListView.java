/*
 * Adds nothing to Gallery except the two-argument constructor that layout inflation calls, so the
 * strip can be declared in XML.
 */
package com.Nordelor.Mirror.Photo.Editor.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The editor's sideways-scrolling thumbnail strip. */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
