/*
 * Applies a 0.3 auto-scale rate and then scales every view in the map, leaving the width, height
 * and scale parameters unused.
 */
package de.fensavio.musicbook.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_dialogconnectedusers {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
    }
}
