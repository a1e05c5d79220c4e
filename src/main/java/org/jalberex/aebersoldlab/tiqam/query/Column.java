/*
 * Defines each column of the transitions table: its SWT alignment, its pixel width, its header
 * text and how its cell text is read from a MockTransition. The view creates columns in values()
 * order, and the label provider looks them up in that same order, so reordering the constants
 * moves headers and cells together.
 */
package org.jalberex.aebersoldlab.tiqam.query;

import org.eclipse.swt.SWT;

enum Column
{
  GRAPH(25)
  {
    @Override
    String getValue( MockTransition t )
    {
      return "";
    }
  },
  TRANSITION(150, "Transition")
  {
    @Override
    String getValue( MockTransition t )
    {
      return t.transition;
    }
  },
  CHARGE(25, "z")
  {
    @Override
    String getValue( MockTransition t )
    {
      return t.z;
    }
  },
  FRAGMENT(40, "Frag.")
  {
    @Override
    String getValue( MockTransition t )
    {
      return t.frag;
    }
  },
  PEAK(60, "Peak (c/s)")
  {
    @Override
    String getValue( MockTransition t )
    {
      return t.peak;
    }
  };
  
  private final int alignment;
  private final int width;
  private final String displayName;
  
  /**
   * Untitled columns such as GRAPH are centered with an empty header. Titled columns use the next
   * constructor and are left-aligned.
   */
  private Column(int width)
  {
    this.alignment = SWT.CENTER;
    this.width = width;
    this.displayName = "";
  }
  
  private Column(int width, String displayName)
  {
    this.alignment = SWT.LEFT;
    this.width = width;
    this.displayName = displayName;
  }
  
  int getAlignment()
  {
    return alignment;
  }
  
  int getWidth()
  {
    return width;
  }
  
  String getDisplayName()
  {
    return displayName;
  }
  
  abstract String getValue( MockTransition t );
}
