/*
 * Ties the life of an SWT graphics resource to a widget: when the widget is disposed, the listener
 * disposes the resource too. The static attach method creates the listener and registers it in one
 * call.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Widget;

public class ResourceDisposeListener implements DisposeListener {

  public static void attach(final Widget widget, final Resource resource) {
    widget.addDisposeListener(new ResourceDisposeListener(resource));
  }

  private Resource resource;

  public ResourceDisposeListener(Resource resource) {
    this.resource = resource;
  }

  public void widgetDisposed(DisposeEvent e) {
    // Skips resources that are already disposed, so a resource freed earlier or shared with
    // another listener is not disposed twice.
    if (!resource.isDisposed()) {
      resource.dispose();
    }
  }
}
