/*
 * Maps each column of the modification table to one property of a Modification. Each constant
 * reads that property as an object through getValue, writes it through setValue, and may override
 * convert to parse edited text into the type setValue expects. The shared getText, setText and
 * validate build on these three methods: null values render as empty text, empty text is stored as
 * null, and text is valid when convert does not throw. Rows sort numerically by mass and by
 * rendered text for every other column.
 */
package org.jalberex.aebersoldlab.tiqam.modification.dialog;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.modification.Modification;

enum ModificationColumn implements TableWidgetColumn<Modification>
{
    NAME("Name", 150, SWT.LEFT)
    {
        public String getValue(Modification m)
        {
            return m.getName();
        }

        public void setValue(Object value, Modification m)
        {
            m.setName((String) value);
        }
    },
    MASS("Mass to Add", 125, SWT.LEFT)
    {
        public Float getValue(Modification m)
        {
            return m.getMonoisotopicMassDelta();
        }

        public void setValue(Object value, Modification m)
        {
            m.setMassModification((Float) value);
        }

        @Override
        Object convert(String text)
        {
            return Float.parseFloat(text);
        }
    },
    TARGET("Add To", 100, SWT.CENTER)
    {
        public Object getValue(Modification m)
        {
            // A non-null target is shown only for terminus modifications. Amino-acid
            // modifications, and any with a null target, show the literal "Amino Acid", which
            // ModificationDialog compares against to decide whether the amino-acid field is
            // enabled and required.
            return m.getTarget() != null && !m.isAminoAcidModification() ? m.getTarget() : "Amino Acid";
        }

        public void setValue(Object value, Modification m)
        {
            // The "Amino Acid" string from convert is ignored here, so an amino-acid target is set
            // only through the AA column.
            if (value instanceof PeptideTerminus) m.setTarget((PeptideTerminus) value);
        }

        @Override
        Object convert(String text)
        {
            return "Amino Acid".equals(text) ? "Amino Acid" : PeptideTerminus.valueOfDisplayName(text);
        }
    },
    AA("Amino Acid", 100, SWT.CENTER)
    {
        public AminoAcid getValue(Modification m)
        {
            return m.getAminoAcid();
        }

        public void setValue(Object value, Modification m)
        {
            m.setTarget((AminoAcid) value);
        }

        @Override
        Object convert(String text)
        {
            return AminoAcid.valueOf(text);
        }
    },
    LAST_ONLY("Last AA Only", 125, SWT.CENTER)
    {
        public Boolean getValue(Modification m)
        {
            return m.isModifiesLastOccurrenceOnly();
        }

        public void setValue(Object value, Modification m)
        {
            // Null, which setText passes for empty text, clears the flag to false.
            boolean b = value == null ? false : ((Boolean) value).booleanValue();
            m.setModifiesLastOccurrenceOnly(b);
        }

        @Override
        Object convert(String text)
        {
            return Boolean.valueOf(text);
        }
    };

    private String title;
    private int width;
    private int alignment;

    ModificationColumn(String displayName, int width, int alignment)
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

    public String getText(Modification element)
    {
        Object value = getValue(element);
        return value == null ? "" : value.toString();
    }

    public void setText(String text, Modification element)
    {
        // Empty text skips convert and hands null to setValue, so clearing MASS calls
        // setMassModification(null).
        setValue(LangUtils.nullOrEmpty(text) ? null : convert(text), element);
    }

    public boolean validate(String text)
    {
        // Only null skips conversion; an empty string still goes through convert, so for MASS ""
        // fails here because Float.parseFloat("") throws.
        if (text == null) return true;

        try
        {
            convert(text);
        }
        catch (Exception ex)
        {
            // Any exception counts as invalid, e.g. NumberFormatException for "1.2x" in MASS or
            // IllegalArgumentException from AminoAcid.valueOf for an unknown name.
            return false;
        }

        return true;
    }

    public boolean isSortable()
    {
        return true;
    }

    public int compare(Modification o1, Modification o2)
    {
        if (this == MASS)
        {
            Float f1 = (Float) getValue(o1);
            Float f2 = (Float) getValue(o2);
            // A null mass sorts before any number and two nulls compare equal, e.g. (null, 5.0f)
            // gives -1.
            if (f1 == null || f2 == null) return f1 == f2 ? 0 : (f1 == null ? -1 : 1);
            return f1.compareTo(f2);
        }
        // All other columns compare the text from getText, so the check column orders by the words
        // "true" and "false".
        return LangUtils.compare(this.getText(o1), this.getText(o2));
    }

    public abstract Object getValue(Modification m);

    public abstract void setValue(Object value, Modification m);

    /**
     * The default keeps the text unchanged, which suits the String-valued NAME column.
     */
    Object convert(String text)
    {
        return text;
    }
}
