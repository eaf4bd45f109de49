/*
 * Tests modules called without an activity, passing null for their first argument after globals():
 * the marker file writer, hotspot hit-testing and the camera2 designer script's layout arithmetic.
 * Each hotspot test calls _initialize or _clearhotspots before adding shapes. hit asks for the
 * first hotspot at a point and checks both that one was found and its ID. The script test builds a
 * view map with one button, sets the parent size and checks the button's size and position after
 * the script has run.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import org.junit.Test;

import java.nio.file.Files;
import java.util.LinkedHashMap;

/** dummyfiles, hotspotlib and the designer scripts. */
public class ModulesTest extends AppTest {
    @Test
    public void markerFileHoldsOneControlChangeAndReplacesAnOldOne() throws Exception {
        globals();
        main._dir = external().toString();
        String name = dummyfiles._create_midi_file(null, 1207);
        // A second call for the same Nr rewrites MB1207.mid and returns the same name.
        name = dummyfiles._create_midi_file(null, 1207);
        assertEquals("MB1207.mid", name);
        // Header: format 0, one track, division 0x01E0; the 8-byte track holds a control change on
        // channel 13 (0xBC), controller 20, value 7, then end of track.
        byte[] expected = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 1, (byte) 0xE0,
                'M', 'T', 'r', 'k', 0, 0, 0, 8, 0, (byte) 0xBC, 20, 7, 0, (byte) 0xFF, 0x2F, 0};
        assertArrayEquals(expected, Files.readAllBytes(new java.io.File(main._dir, name).toPath()));
    }

    private static boolean hit(float x, float y, int id) throws Exception {
        hotspotlib._hotspottype hs = hotspotlib._findfirsthotspotatpoint(null, x, y);
        // IsInitialized is false when no hotspot is found at the point.
        return hs.IsInitialized && hs.ID == id;
    }

    @Test
    public void hotspotsAreFoundInsideTheirShapeOnly() throws Exception {
        globals();
        hotspotlib._initialize(null);
        int rect = hotspotlib._addrecthotspot(null, 0, 0, 100, 50, "r");
        int circle = hotspotlib._addcirclehotspot(null, 200, 0, 100, "c");
        // The triangle (0,100), (100,200), (0,200): (10,190) lies inside it, while (90,110) lies
        // inside its bounding box but outside the triangle.
        int poly = hotspotlib._addpolyhotspot(null, new int[] {0, 100, 0}, new int[] {100, 200, 200}, "p");
        assertTrue(hit(50, 25, rect));
        assertFalse(hit(150, 25, rect));
        assertTrue(hit(250, 50, circle));
        assertFalse(hotspotlib._findfirsthotspotatpoint(null, 205, 5).IsInitialized);
        assertTrue(hit(10, 190, poly));
        assertFalse(hotspotlib._findfirsthotspotatpoint(null, 90, 110).IsInitialized);
        List all = hotspotlib._findhotspotatpoint(null, 50, 25);
        // Only the rectangle contains (50,25).
        assertEquals(1, all.getSize());
    }

    @Test
    public void disabledHotspotsAreSkippedAndEditedOnesMove() throws Exception {
        globals();
        hotspotlib._initialize(null);
        // Disabling ID 0 before any hotspot exists must not fail.
        hotspotlib._disablehotspot(null, 0);
        int a = hotspotlib._addrecthotspot(null, 0, 0, 100, 100, "a");
        int b = hotspotlib._addrecthotspot(null, 0, 0, 100, 100, "b");
        // With a disabled, the identical rectangle b is found at the same point.
        hotspotlib._disablehotspot(null, a);
        assertTrue(hit(50, 50, b));
        assertEquals(b, hotspotlib._findhotspotbyx(null, 50, 50).ID);
        hotspotlib._enablehotspot(null, a);
        // Once re-enabled, a is found first again, ahead of b.
        assertTrue(hit(50, 50, a));
        // Editing returns the hotspot's ID and moves it; b stays where it was.
        assertEquals(a, hotspotlib._edithotspot(null, a, 300, 300, 400, 400, "a2"));
        assertTrue(hit(350, 350, a));
        assertEquals(a, hotspotlib._findhotspotbyx(null, 350, 350).ID);
        assertTrue(hit(50, 50, b));
    }

    @Test
    public void overlappingRegionsAreTestedByTheirOwnShape() throws Exception {
        globals();
        hotspotlib._initialize(null);
        hotspotlib._addcirclehotspot(null, 0, 0, 100, "c");
        int rect = hotspotlib._addrecthotspot(null, 0, 0, 20, 20, "r");
        // the corner of the circle's box is not the circle: the rectangle under it is found
        assertTrue(hit(2, 2, rect));
        assertEquals(rect, hotspotlib._findhotspotbyx(null, 2, 2).ID);
        hotspotlib._clearhotspots(null);
        hotspotlib._addrecthotspot(null, 0, 0, 200, 10, "wide");
        hotspotlib._addrecthotspot(null, 0, 100, 50, 150, "left of the point");
        int off = hotspotlib._addrecthotspot(null, 0, 100, 200, 150, "disabled");
        hotspotlib._disablehotspot(null, off);
        assertFalse(hotspotlib._findhotspotbyx(null, 100, 120).IsInitialized);
    }

    @Test
    public void camera2ScriptCentresTheRecordButtonAfterScaling() throws Exception {
        globals();
        ConcreteViewWrapper button = new ConcreteViewWrapper();
        button.setObject(new android.view.View(context()));
        button.getObject().setLayoutParams(new anywheresoftware.b4a.BALayout.LayoutParams(10, 20, 200, 100));
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        views.put("btnrecord", new LayoutBuilder.ViewWrapperAndAnchor(button));
        // The script reads the parent size from these static fields.
        LayoutBuilder.parentWidth = 720;
        LayoutBuilder.parentHeight = 1280;
        de.fensavio.musicbook.designerscripts.LS_camera2_main.LS_general(views, 720, 1280, 1f);
        // 720 + 1280 px on a 1-density screen: scale 1 + 0.3 * (2000 / 750 - 1) = 1.5
        assertEquals(300, button.getWidth());
        assertEquals(150, button.getHeight());
        // Width 200 × 1.5 = 300, height 100 × 1.5 = 150, and left (720 − 300) / 2 = 210 centres
        // the button.
        assertEquals(210, button.getLeft());
    }

    private static android.content.Context context() {
        return anywheresoftware.b4a.BA.applicationContext;
    }
}
