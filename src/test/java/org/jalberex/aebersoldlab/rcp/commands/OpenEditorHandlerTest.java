/*
 * Checks that OpenEditorHandler picks the IEditorInput out of a selection that also holds a plain
 * string. It throws IllegalArgumentException when the selection holds no input.
 */
package org.jalberex.aebersoldlab.rcp.commands;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.ui.IEditorInput;
import org.junit.Assert;
import org.junit.Test;

public class OpenEditorHandlerTest {
    @Test
    public void testEditorInputFromSelection() throws Exception {
        // A dynamic proxy supplies an editor input without an implementing class, and each of its
        // methods returns null.
        IEditorInput input = (IEditorInput) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { IEditorInput.class }, (proxy, method, args) -> null);
        OpenEditorHandler handler = new OpenEditorHandler("editor");
        Assert.assertSame(input, handler.getEditorInputFromSelection(Arrays.asList(input, "other")));
        try {
            handler.getEditorInputFromSelection(Collections.singletonList("not an input"));
            Assert.fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
