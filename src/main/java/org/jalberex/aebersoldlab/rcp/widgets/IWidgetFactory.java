/*
 * Declares a widget-building contract in which each method takes a parent composite, plus text or
 * SWT style bits, and returns the new control. Callers can then build forms without knowing how
 * the controls are styled. FormWidgetFactory in this package implements it with an Eclipse Forms
 * toolkit.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

public interface IWidgetFactory {

  Composite createComposite(Composite parent,
                            int style);

  Section createSection(Composite parent,
                        int style);

  Label createLabel(Composite parent,
                    String text,
                    int style);

  Hyperlink createHyperlink(Composite parent,
                            String text,
                            int style);

  Text createText(Composite parent,
                  int style);

  /**
   * Unlike the other methods, this one takes the initial content and a hyperlink flag in place of
   * SWT style bits.
   */
  FormText createFormText(Composite parent,
                          String content,
                          boolean expandHyperlinks);

  Combo createCombo(Composite parent,
                    int style);

  Button createButton(Composite parent,
                      String text,
                      int style);
  
  Table createTable(Composite parent,
                    int style);

  List createList(Composite parent,
                  int style);
}
