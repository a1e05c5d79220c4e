/*
 * Collects SWT resources so they can all be disposed together. disposeAll skips already-disposed
 * entries and then empties the list, so the group can be refilled and reused.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.graphics.Resource;

public class ResourceGroup {

  private List<Resource> resources = new LinkedList<Resource>();

  public void addResource(Resource resource) {
    this.resources.add(resource);
  }

  public void disposeAll() {
    for (Resource r : resources) {
      if (!r.isDisposed()) {
        r.dispose();
      }
    }
    resources.clear();
  }
}
