/*
 * Checks two ordered trees: ComparatorConfig used as a set of strings, and IntDiffWidget used as a
 * map from int to glyph Data. The set test adds names with repeats and expects one ascending walk
 * with no duplicates. The map test fills 1000 keys, checks that a repeated put is refused and
 * keeps the first value, and bounds the height of the tree.
 */
package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Test;

public class TreeMapTest {
    @Test
    public void stringSetWalksInAscendingOrder() {
        ComparatorConfig set = new ComparatorConfig().useStringOrder();
        for (String name : new String[] {"m", "c", "x", "a", "m", "e", "z", "b", "c"}) {
            // clearKey is the call that adds here; repeated names go in again, and the walk must
            // still show each only once.
            set.clearKey(name);
        }
        StringBuilder walk = new StringBuilder();
        for (StringQueue queue = set.getSettings(); queue.hasNext();) {
            walk.append(queue.pop());
        }
        // Nine names, with m and c twice, leave seven.
        assertEquals("abcemxz", walk.toString());
        assertTrue(set.contains("e"));
        assertFalse(set.contains("d"));
    }

    @Test
    public void glyphMapFindsEveryKeyAndStaysBalanced() {
        IntDiffWidget map = new IntDiffWidget().init();
        Data[] glyphs = new Data[1000];
        for (int id = 0; id < 1000; id++) {
            glyphs[id] = new Data().makeGlyph(0, id, id, 0, 8, 8, 8);
            assertTrue(map.put(id, glyphs[id]));
        }
        // A fixed seed means the same 200 keys are retried on every run.
        Random random = new Random(7);
        for (int i = 0; i < 200; i++) {
            int id = random.nextInt(1000);
            // A key already there keeps its first glyph.
            assertFalse(map.put(id, new Data()));
            assertSame(glyphs[id], map.get(id));
        }
        assertNull(map.get(1000));
        assertNull(map.get(-1));
        // 1000 keys need at least 10 levels (2^10 = 1024), and the tree may reach twice that. Keys
        // put in order without balancing would make a chain 1000 deep.
        assertTrue(height(map.root) <= 2 * 10);
    }

    private static int height(TreeNode2 node) {
        // Counts the nodes on the longest path down; an empty subtree counts 0.
        return node == null ? 0 : 1 + Math.max(height(node.prev), height(node.next));
    }
}
