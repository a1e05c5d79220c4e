package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.Section;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.commands.CommandDescriptor;
import org.jalberex.aebersoldlab.rcp.widgets.IWidgetFactory;

/**
 * Builder that creates a column on a form.
 * <p>
 * 
 * Once the column has been created, new sections can be created using {@link #section(String, boolean)}.
 * 
 * @see FormBuilder
 */
public class FormColumnBuilder implements IParentLayoutBuilder<FormColumnBuilder>, IChildLayoutBuilder<FormBuilder>
{
    //**********************************************************************************************
    //* Fields
    //**********************************************************************************************

    private final FormBuilder parent;
    private final Composite column;
    private final List<ChildGridBuilder<FormColumnBuilder>> sections = new ArrayList<ChildGridBuilder<FormColumnBuilder>>();
    private boolean enabled;
    private boolean defaultEnabled;

    /** Vertical spacing pixels between a form section header and its contents. */
    public static final int SECTION_HEADER_VERTICAL_SPACING = 6;
    /** Default spacing pixels between components within form sections. */
    public static final int DEFAULT_SECTION_SPACING = 10;

    //**********************************************************************************************
    //* Constructor
    //**********************************************************************************************

    /**
     * Create a form column.
     * @param parent the form builder that the column will be created in.
     * @param column the column being created.
     */
    FormColumnBuilder(FormBuilder parent, Composite column) {
        this.parent = parent;
        this.column = column;
        this.enabled = parent.getEnabled();
        this.defaultEnabled = parent.getEnabled();
    }

    //**********************************************************************************************
    //* IParentLayoutBuilder Methods
    //**********************************************************************************************

    @Override
    public FormBuilder getParent() {
        return parent;
    }

    @Override
    public List<ChildGridBuilder<FormColumnBuilder>> getChildBuilders() {
        return sections;
    }

    @Override
    public IWidgetFactory getWidgetFactory() {
        return parent.getWidgetFactory();
    }

    @Override
    public IGridLayoutFactory getLayoutFactory() {
        return parent.getLayoutFactory();
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public boolean getDefaultEnabled() {
        return defaultEnabled;
    }
    
    //**********************************************************************************************
    //* Other Methods
    //**********************************************************************************************

    /**
     * Create a new section in the column.  Components can be added to the newly-created {@link ChildGridBuilder}
     * using its {@link IGridBuilderComponent} methods.  Once finished, {@link ChildGridBuilder#endChild()} should be
     * called to return to the <code>FormColumnBuilder</code>.
     * <p>
     * 
     * Components within the section are separated by {@value #DEFAULT_SECTION_SPACING} pixels.
     * @param title the title of the section.
     * @param managed <code>true</code> if the section should be registered as a part of the
     * {@link org.eclipse.ui.forms.IManagedForm}.
     * @return a child builder that the section content can be added to.
     */
    public ChildGridBuilder<FormColumnBuilder> section(String title, boolean managed) {
        return section(title, managed, 0, DEFAULT_SECTION_SPACING);
    }

    /**
     * Create a new section in the column.  Components can be added to the newly-created {@link ChildGridBuilder}
     * using its {@link IGridBuilderComponent} methods.  Once finished, {@link ChildGridBuilder#endChild()} should be
     * called to return to the <code>FormColumnBuilder</code>.
     * @param title the title of the section.
     * @param managed <code>true</code> if the section should be registered as a part of the
     * {@link org.eclipse.ui.forms.IManagedForm}.
     * @param margins the margin widths of the section (e.g., 5)
     * @param spacing the horizontal and vertical spacing between components of the section (e.g., 5)
     * @return a child builder that the section content can be added to.
     */
    public ChildGridBuilder<FormColumnBuilder> section(String title, boolean managed, int margins, int spacing) {
        Section section = createSection(title);
        Composite client = getWidgetFactory().createComposite(section, SWT.NONE);
        client.setLayout(getLayoutFactory().createLayout(margins, spacing, spacing, 1, false));
        section.setClient(client);
        
        if (managed) {
            parent.getForm().addPart(new SectionPart(section));  
        }
        
        ChildGridBuilder<FormColumnBuilder> sectionBuilder =
            new ChildGridBuilder<FormColumnBuilder>(this, client, false);
        sections.add(sectionBuilder);
        return sectionBuilder;
    }

    /**
     * Add a section that contains formatted text.  Formatted text can contain headers (&lt;h*&gt;),
     * paragraphs (&lt;p&gt;), hyperlinks (&lt;a&gt;), lists (&lt;ul&gt; and &lt;li&gt;), and image
     * commands (&lt;img&gt;).  In addition, formatted text supports a &lt;form&gt; block that can
     * contain all of the above.
     * @param title the title of the section.
     * @param content the formatted text.
     * @param expandHyperlinks <code>true</code> if links should be underlined.
     * @return this form column builder.
     */
    public FormColumnBuilder formattedSection(String title, String content, boolean expandHyperlinks) {
        Section section = createSection(title);
        FormText formText = parent.getWidgetFactory().createFormText(section, content, expandHyperlinks);
        section.setClient(formText);
        ChildGridBuilder<FormColumnBuilder> sectionBuilder =
            new ChildGridBuilder<FormColumnBuilder>(this, formText, false);
        sections.add(sectionBuilder);
        return this;
    }

    /**
     * Add a section that consists of a set of commands.  The section content consists of a paragraph
     * with the provided text and then the description and hyperlink for each command.
     * @param title the title of the section.
     * @param text the text to display as the paragraph for the section.
     * @param commandIds an array of {@link Command} IDs.
     * @return this form column builder.
     * @see Command#getId()
     */
    public FormColumnBuilder commandSection(String title, String text, String...commandIds) {
        CommandDescriptor[] commands = new CommandDescriptor[commandIds.length];
        for (int i = 0; i < commandIds.length; i++) {
            commands[i] = new CommandDescriptor(commandIds[i]);
        }
        return commandSection(title, text, commands);
    }

    /**
     * Add a section that consists of a set of commands.  The section content consists of a paragraph
     * with the provided text and then the description and hyperlink for each command.
     * @param title the title of the section.
     * @param text the text to display as the paragraph for the section.
     * @param commands an array of command descriptions.
     * @return this form column builder.
     * @see CommandDescriptor
     */
    public FormColumnBuilder commandSection(String title, String text, CommandDescriptor...commands) {
        final Map<String, CommandDescriptor> commandRefs = new HashMap<String, CommandDescriptor>(commands.length);
        StringBuilder content = new StringBuilder("<form>");
        if (!LangUtils.nullOrEmpty(text)) {
            content.append("<p>").append(text).append("</p>");
        }
        for (CommandDescriptor desc : commands) {
            String href = buildHref(desc.getCommandId(), desc.getArgs());
            commandRefs.put(href, desc);
            Command c = desc.getCommand();
            try {
                content.append("<p><a href='").append(escapeMarkup(href)).append("'>")
                    .append(escapeMarkup(c.getName())).append("</a>");
                if (c.getDescription() != null) {
                    content.append(": ").append(escapeMarkup(c.getDescription()));
                }
                content.append("</p>");
            } catch (NotDefinedException ex) {
                throw new RuntimeException(ex);
            }
        }
        content.append("</form>");
        formattedSection(title, content.toString(), false);
        ((FormText)getLastSection().getComposite()).addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                commandRefs.get(e.getHref()).execute();
            }
        });
        return this;
    }

    /**
     * Get a hyperlink reference given a command ID and map of parameter values.
     * @param commandId the command ID to include in the link.
     * @param params the map of parameter values to include.
     * @return a hyperlink reference.
     */
    private String buildHref(String commandId, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return commandId;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() == 0) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return commandId  + sb.toString();
    }

    /**
     * Escape characters that have a special meaning in formatted text markup.
     * @param s the text to escape.
     * @return the escaped text.
     */
    private static String escapeMarkup(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Create a new section that can be added to this column.
     * @param title the section title.
     * @return the section.
     */
    private Section createSection(String title) {
        Section section = getWidgetFactory().createSection(
            column, Section.COMPACT | Section.EXPANDED | Section.TITLE_BAR | Section.LEFT_TEXT_CLIENT_ALIGNMENT
        );
        section.setText(title);
        section.clientVerticalSpacing = SECTION_HEADER_VERTICAL_SPACING;
        section.setLayoutData(getLayoutFactory().createLayoutData(GridData.FILL, GridData.FILL, true, true));
        return section;
    }

    /**
     * Get the section at the specified index within the column.
     * @param index the index of the section (0 -> first, 1 -> second, etc).
     * @return the child builder for the section.
     */
    public ChildGridBuilder<FormColumnBuilder> getSection(int index) {
        return sections.get(index);
    }

    /**
     * Get the last section in the column.
     * @return the child builder for the section.
     */
    public ChildGridBuilder<FormColumnBuilder> getLastSection() {
        return sections.get(sections.size() - 1);
    }

    @Override
    public FormBuilder endChild() {
        return getParent();
    }
}
