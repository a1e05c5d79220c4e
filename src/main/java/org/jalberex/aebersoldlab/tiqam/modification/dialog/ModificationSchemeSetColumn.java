/*
 * Maps each column of the scheme set table to one part of a ModificationSchemeSet. NAME and
 * DESCRIPTION are plain strings, while LIGHT and HEAVY map to the scheme of that type within the
 * set. Those two render their modifications as names joined by ", " and parse comma-separated
 * names back through ModificationManager. The shared getText, setText, validate and compare work
 * as in the modification columns: null renders as empty, empty text is stored as null, and rows
 * sort by rendered text.
 */
package org.jalberex.aebersoldlab.tiqam.modification.dialog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.modification.Modification;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationManager;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationScheme;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationSchemeSet;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationSchemeType;

public enum ModificationSchemeSetColumn implements TableWidgetColumn<ModificationSchemeSet>
{
    NAME("Name", 150, SWT.LEFT)
    {
        public Object getValue(ModificationSchemeSet m)
        {
            return m.getName();
        }

        public void setValue(Object value, ModificationSchemeSet m)
        {
            m.setName((String) value);
        }
    },
    DESCRIPTION("Description", 0, SWT.NULL)
    {
        public Object getValue(ModificationSchemeSet m)
        {
            return m.getDescription();
        }

        public void setValue(Object value, ModificationSchemeSet m)
        {
            m.setDescription((String) value);
        }
    },
    LIGHT("Light", 300, SWT.LEFT)
    {
        @Override
        public String getText(ModificationSchemeSet m)
        {
            ModificationScheme scheme = m.getModificationScheme(ModificationSchemeType.LIGHT);
            // A scheme with no modifications renders as empty, the same as a missing scheme.
            return scheme == null || !scheme.hasModifications() ? "" : modificationsToText(scheme.getModifications());
        }

        public Object getValue(ModificationSchemeSet m)
        {
            ModificationScheme scheme = m.getModificationScheme(ModificationSchemeType.LIGHT);
            // An empty scheme also yields null here, so it reads as no value.
            return scheme == null || !scheme.hasModifications() ? null : scheme.getModifications();
        }

        @SuppressWarnings({"unchecked"})
        public void setValue(Object value, ModificationSchemeSet m)
        {
            Set<Modification> mods;
            if (value != null)
            {
                // Copies the incoming collection into a fresh HashSet, collapsing duplicates, so
                // the scheme does not hold the caller's collection; null clears this scheme type.
                Collection<Modification> raw = (Collection<Modification>) value;
                mods = new HashSet<Modification>(raw.size());
                for (Object obj : raw)
                {
                    mods.add((Modification) obj);
                }
            }
            else
            {
                mods = null;
            }
            m.setModifications(ModificationSchemeType.LIGHT, mods);
        }

        @Override
        Object convert(String text)
        {
            return textToModifications(text);
        }
    },
    HEAVY("Heavy", 300, SWT.LEFT)
    {
        @Override
        public String getText(ModificationSchemeSet m)
        {
            ModificationScheme scheme = m.getModificationScheme(ModificationSchemeType.HEAVY);
            // Unlike LIGHT, an existing but empty scheme is not checked for here; the empty set
            // simply joins to "".
            return scheme == null ? "" : modificationsToText(scheme.getModifications());
        }

        public Object getValue(ModificationSchemeSet m)
        {
            ModificationScheme scheme = m.getModificationScheme(ModificationSchemeType.HEAVY);
            // An existing scheme returns its set even when empty.
            return scheme == null ? null : scheme.getModifications();
        }

        @SuppressWarnings({"unchecked"})
        public void setValue(Object value, ModificationSchemeSet m)
        {
            Set<Modification> mods;
            if (value != null)
            {
                Collection<Modification> raw = (Collection<Modification>) value;
                mods = new HashSet<Modification>(raw.size());
                for (Object obj : raw)
                {
                    mods.add((Modification) obj);
                }
            }
            else
            {
                mods = null;
            }
            m.setModifications(ModificationSchemeType.HEAVY, mods);
        }

        @Override
        Object convert(String text)
        {
            return textToModifications(text);
        }
    };

    private String title;
    private int width;
    private int alignment;

    /**
     * Joins names with ", ", e.g. modifications named A and B give "A, B"; the order follows the
     * set's iteration order.
     */
    private static String modificationsToText(Set<Modification> modifications)
    {
        final StringBuilder sb = new StringBuilder();
        for (Modification mod : modifications)
        {
            if (sb.length() > 0) sb.append(", ");
            sb.append(mod.getName());
        }
        return sb.toString();
    }

    /**
     * Splits on commas and trims each part, so "A , B" looks up "A" and "B"; validate fails only
     * if a lookup throws.
     */
    private static Set<Modification> textToModifications(String text)
    {
        if (text == null) return null;

        Set<Modification> modifications = new HashSet<Modification>();
        for (String s : text.split(","))
        {
            modifications.add(ModificationManager.getModification(s.trim()));
        }
        return modifications;
    }

    ModificationSchemeSetColumn(String displayName, int width, int alignment)
    {
        this.title = displayName;
        this.width = width;
        this.alignment = alignment;
    }

    public String getTitle()
    {
        return title;
    }

    public int getWidth()
    {
        return width;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public String getText(ModificationSchemeSet element)
    {
        Object value = getValue(element);
        return value == null ? "" : value.toString();
    }

    public void setText(String text, ModificationSchemeSet element)
    {
        // Empty text stores null, which for LIGHT and HEAVY clears that scheme's modifications.
        setValue(LangUtils.nullOrEmpty(text) ? null : convert(text), element);
    }

    public boolean validate(String text)
    {
        if (text == null) return true;

        try
        {
            convert(text);
        }
        catch (Exception ex)
        {
            return false;
        }

        return true;
    }

    public boolean isSortable()
    {
        return true;
    }

    public int compare(ModificationSchemeSet o1, ModificationSchemeSet o2)
    {
        // For LIGHT and HEAVY this compares the joined name lists, so the order depends on the
        // set's iteration order.
        return LangUtils.compare(this.getText(o1), this.getText(o2));
    }

    Object convert(String text)
    {
        return text;
    }

}
