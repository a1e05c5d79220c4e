/*
 * Groups Text controls so that clear can empty every member's text in one call.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import org.eclipse.swt.widgets.Text;

public class TextGroup extends ControlGroup<Text> {

  public TextGroup() {
    super(Text.class);
  }

  public void clear() {
    for (Text t : getControls()) {
      t.setText("");
    }
  }
}
