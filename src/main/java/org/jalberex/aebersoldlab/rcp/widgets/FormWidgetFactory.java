/*
 * Builds SWT and Eclipse Forms widgets through a single FormToolkit, so most controls created here
 * take on the toolkit's form styling. Combo and List are made with plain SWT constructors and skip
 * the toolkit. Every caller-supplied text goes through safeText, so a null label, button or
 * hyperlink text becomes an empty string before it reaches the toolkit. The constructors chain
 * from the workbench display, to a new toolkit on a given display, to a toolkit the caller
 * supplies.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

public class FormWidgetFactory implements IWidgetFactory {

  /**
   * Shared by every create method, so all widgets from one factory use the same toolkit and its
   * colour registry.
   */
  private final FormToolkit toolkit;

  public FormWidgetFactory() {
    // Takes the display from the running workbench, so this constructor only works once the
    // workbench exists.
    this(PlatformUI.getWorkbench().getDisplay());
  }

  public FormWidgetFactory(Display display) {
    // Each factory built this way gets its own new toolkit on the given display.
    this(new FormToolkit(display));
  }
  
  public FormWidgetFactory(FormToolkit toolkit) {
    this.toolkit = toolkit;
  }

  public Button createButton(Composite parent,
                             String text,
                             int style)
  {
    return toolkit.createButton(parent, safeText(text), style);
  }

  public Combo createCombo(Composite parent,
                           int style)
  {
    // Built directly rather than through the toolkit, so the toolkit's form adaptation is not
    // applied to it.
    return new Combo(parent, style);
  }
  
  public Composite createComposite(Composite parent,
                                   int style)
  {
    return toolkit.createComposite(parent, style);
  }

  public Hyperlink createHyperlink(Composite parent,
                                   String text,
                                   int style)
  {
    return toolkit.createHyperlink(parent, safeText(text), style);
  }

  public Label createLabel(Composite parent,
                           String text,
                           int style)
  {
    final Label label = toolkit.createLabel(parent, safeText(text), style);
    // Overrides the toolkit's default label colour with the form title colour from the toolkit's
    // colour registry.
    label.setForeground(toolkit.getColors().getColor(IFormColors.TITLE));
    return label;
  }

  public Section createSection(Composite parent,
                               int style)
  {
    return toolkit.createSection(parent, style);
  }
  
  public Table createTable(Composite parent,
                           int style)
  {
    return toolkit.createTable(parent, style);
  }

  public List createList(Composite parent,
                         int style)
  {
    return new List(parent, style);
  }

  public Text createText(Composite parent,
                         int style)
  {
    // The text starts with no value from this factory, and callers fill it in later.
    return toolkit.createText(parent, null, style);
  }

  public FormText createFormText(Composite parent,
                                 String content,
                                 boolean expandHyperlinks)
  {
    // The true passed here is the toolkit's focus-tracking flag, not a parsing option.
    final FormText ft = toolkit.createFormText(parent, true);
    // With parseTags true, the content is read as form markup rather than plain text, and
    // expandHyperlinks controls whether plain URLs in it become links.
    ft.setText(safeText(content), true, expandHyperlinks);
    return ft;
  }
  
  private String safeText(String text) {
    return text==null?"":text;
  }

}
