/*
 * Checks Scroll's fling handling: a new touch stops a running vertical fling, and a later
 * horizontal fling leaves the vertical position unchanged.
 */
package com.jalnoza.doodlebasket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoza.doodlebasket2.tools.Scroll;

import org.junit.Test;

/** The scrolling under the Bluetooth device list (ScrollList in SearchPopup). */
public class ScrollTest {

    /**
     * Thirty updates of 0.1 s give three seconds for any motion to finish.
     */
    static void settle(Scroll s) {
        for (int i = 0; i < 30; i++) s.update(0.1f);
    }

    @Test
    public void aTouchStopsAFlingAndASidewaysFlingThenLeavesTheListWhereItIs() {
        Scroll s = new Scroll(0, 1000, true, 30);
        s.touchDown(0, 0, 0, 0);
        s.fling(0, -600, 0);
        s.update(0.1f);
        s.touchDown(0, 0, 0, 0);
        settle(s);
        float y = s.getVisualAmountY();
        // Above zero shows the first fling moved the list before the touch stopped it.
        assertTrue(y > 0);

        s.fling(600, 0, 0);
        settle(s);
        // An exact match: the sideways fling moved nothing on Y.
        assertEquals(y, s.getVisualAmountY(), 0);
    }
}
