/*
 * Scales all views at rate 0.3, then centres btnrecord horizontally on the screen.
 */
package de.fensavio.musicbook.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_camera2_main {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        // Uses the already scaled width: screen 1080 and button 200 give left 440.
        views.get("btnrecord").vw.setLeft((int)(0.5 * width - views.get("btnrecord").vw.getWidth() / 2));
    }
}
