/*
 * Checks that DelayedInitializationList keeps the List equals and hashCode contract, both while
 * empty and after elements are added.
 */
package org.jalberex.aebersoldlab.core.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class DelayedInitializationCollectionTest {
    @Test
    public void testListEqualsAndHashCode() {
        List<String> list = DelayedInitializationList.arrayListInstance();
        Assert.assertEquals(new ArrayList<String>(), list);
        Assert.assertEquals(new ArrayList<String>().hashCode(), list.hashCode());

        list.addAll(Arrays.asList("a", "b"));
        List<String> equal = Arrays.asList("a", "b");
        Assert.assertEquals(equal, list);
        // Both directions are checked, since equals must hold symmetrically against an ordinary
        // list.
        Assert.assertEquals(list, equal);
        Assert.assertEquals(equal.hashCode(), list.hashCode());
    }
}
