package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasingTest {
    @Test
    public void bounceOutRunsFromStartToEnd() {
        Easing bounce = new EaseOutBounce();
        assertEquals(10f, bounce.ease(0f, 10f, 5f, 2f), 1e-4f);
        assertEquals(15f, bounce.ease(2f, 10f, 5f, 2f), 1e-4f);
    }
}
