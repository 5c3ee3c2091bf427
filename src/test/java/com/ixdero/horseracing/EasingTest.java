/*
 * Checks ElasticState.ease with 10 as start, 5 as change and 15 as duration. Each listed curve
 * gives 10 at time 0 and 15 at time 15, and the elastic and back curves give the same value when
 * called again.
 */
package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class EasingTest {
    @Before
    public void resetSharedSettings() {
        // The shared settings are reset before each test, so settings left by one test cannot
        // reach the next.
        ElasticState.reset();
    }

    @Test
    public void curvesRunFromStartToEnd() {
        for (int curve : new int[] {0, 1, 24, 25, 26, 27, 30}) {
            assertEquals("curve " + curve, 10f, ElasticState.ease(curve, 0f, 10f, 5f, 15f), 1e-4f);
            assertEquals("curve " + curve, 15f, ElasticState.ease(curve, 15f, 10f, 5f, 15f), 1e-4f);
        }
        // At the halfway time of 7.5, curve 0 gives 10 + 5 × 0.5 = 12.5, a straight line. Curve 1
        // gives 11.25, only a quarter of the change.
        assertEquals(12.5f, ElasticState.ease(0, 7.5f, 10f, 5f, 15f), 1e-4f);
        assertEquals(11.25f, ElasticState.ease(1, 7.5f, 10f, 5f, 15f), 1e-4f);
        assertEquals(12.5f, ElasticState.ease(27, 7.5f, 10f, 5f, 15f), 1e-4f);
        assertEquals(12.5f, ElasticState.ease(30, 7.5f, 10f, 5f, 15f), 1e-4f);
    }

    @Test
    public void repeatedCallsKeepTheirCurve() {
        // Neither the elastic nor the back curves may change the shared settings between calls.
        float elastic = ElasticState.ease(23, 3f, 0f, 1f, 15f);
        ElasticState.reset();
        // A call with another time and duration must not alter what the first arguments give
        // afterwards.
        ElasticState.ease(23, 12f, 0f, 1f, 60f);
        assertEquals(elastic, ElasticState.ease(23, 3f, 0f, 1f, 15f), 1e-6f);
        float back = ElasticState.ease(30, 3f, 0f, 1f, 15f);
        assertEquals(back, ElasticState.ease(30, 3f, 0f, 1f, 15f), 1e-6f);
    }
}
