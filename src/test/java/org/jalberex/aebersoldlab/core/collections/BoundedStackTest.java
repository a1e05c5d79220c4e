/*
 * Exercises a stack with capacity 3. Pushing past capacity drops the oldest element while the
 * newest stays on top. Iteration runs from top to bottom.
 */
package org.jalberex.aebersoldlab.core.collections;

import java.util.Iterator;

import org.junit.Assert;
import org.junit.Test;

public class BoundedStackTest {

	@Test
    public void testPushPop() {
        BoundedStack<Integer> s = new BoundedStack<Integer>(3);

        s.push(1);
        Assert.assertEquals(Integer.valueOf(1), Integer.valueOf(s.size()));
        Assert.assertEquals(Integer.valueOf(1), s.peek());

        s.push(2);
        Assert.assertEquals(Integer.valueOf(2), Integer.valueOf(s.size()));
        Assert.assertEquals(Integer.valueOf(2), s.peek());

        s.push(3);
        Assert.assertEquals(Integer.valueOf(3), Integer.valueOf(s.size()));
        Assert.assertEquals(Integer.valueOf(3), s.peek());

        // The stack is full, so pushing 4 evicts 1 from the bottom and the size stays 3.
        s.push(4);
        Assert.assertEquals(Integer.valueOf(3), Integer.valueOf(s.size()));
        Assert.assertEquals(Integer.valueOf(4), s.peek());

        Assert.assertEquals(Integer.valueOf(4), s.pop());
        Assert.assertEquals(Integer.valueOf(2), Integer.valueOf(s.size()));
        Assert.assertEquals(Integer.valueOf(3), s.pop());
        Assert.assertEquals(Integer.valueOf(1), Integer.valueOf(s.size()));
        // Three pops empty the stack because 1 was already evicted.
        Assert.assertEquals(Integer.valueOf(2), s.pop());
        Assert.assertEquals(Integer.valueOf(0), Integer.valueOf(s.size()));
    }

	@Test
    public void testIterator() {
        BoundedStack<Integer> s = new BoundedStack<Integer>(3);

        // Elements go in argument order, so 3 ends up on top and the iterator yields it first.
        s.addAll(Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3));
        Iterator<Integer> itr = s.iterator();
        Assert.assertEquals(Integer.valueOf(3), itr.next());
        Assert.assertEquals(Integer.valueOf(2), itr.next());
        Assert.assertEquals(Integer.valueOf(1), itr.next());
    }
}
