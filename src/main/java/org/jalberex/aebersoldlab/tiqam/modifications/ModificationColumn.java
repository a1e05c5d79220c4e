/*
 * Enum of the modification table's columns. Each column carries a title, a width and an SWT
 * alignment, and defines how to read, write and parse its field on a ModificationBean. Cell edits
 * go through setText, which turns empty text into null and otherwise runs the column's convert
 * before setValue. validate runs the same convert and reports whether it throws. Sorting compares
 * display text unless a column overrides compare.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

enum ModificationColumn implements TableWidgetColumn<ModificationBean> {

    NAME( "Name", 150, SWT.LEFT ) {
        @Override
        public String getValue( ModificationBean m ) {
            return m.getName();
        }

        @Override
        public void setValue( Object value, ModificationBean m ) {
            m.setName( (String)value );
        }
    },
    MASS( "Mass to Add", 125, SWT.LEFT ) {
        @Override
        public Float getValue( ModificationBean m ) {
            return m.getMonoisotopicMassDelta();
        }

        @Override
        public void setValue( Object value, ModificationBean m ) {
            // Writes both the monoisotopic and average deltas; a null from an empty cell clears
            // both.
            m.setMassModification( (Float)value );
        }

        @Override
        Object convert( String text ) {
            // Unparsable text throws NumberFormatException, which validate turns into false.
            return new Float( text );
        }

        // Orders by number rather than by text: 9.5 sorts before 10, whereas comparing the strings
        // would put "10" first.
        @Override
        public int compare( ModificationBean o1, ModificationBean o2 ) {
            return LangUtils.compare( getValue( o1 ), getValue( o2 ) );
        }
    },
    TARGET( "Add To", 100, SWT.CENTER) {
        @Override
        public Object getValue( ModificationBean m ) {
            // Returns the label string for amino acid or missing targets and the PeptideTerminus
            // itself otherwise, so getText shows the terminus's toString.
            return m.getTarget() == null || m.isAminoAcidModification() ?
                    ModificationBean.AMINO_ACID : m.getTarget();
        }

        @Override
        public void setValue( Object value, ModificationBean m ) {
            // Only a terminus is applied. The Amino Acid label leaves the target unchanged, and
            // the AA column sets the actual amino acid.
            if ( value instanceof PeptideTerminus ) {
                m.setTarget( (PeptideTerminus)value );
            }
        }

        @Override
        Object convert( String text ) {
            return ModificationBean.AMINO_ACID.equals(text) ? ModificationBean.AMINO_ACID : PeptideTerminus.valueOfDisplayName(text);
        }
    },
    AA( "Amino Acid", 100, SWT.CENTER) {
        @Override
        public AminoAcid getValue( ModificationBean m ) {
            return m.getAminoAcid();
        }

        @Override
        public void setValue( Object value, ModificationBean m ) {
            // A null from an empty cell sets the target to null.
            m.setTarget( (AminoAcid)value);
        }

        @Override
        Object convert( String text ) {
            // Parses by enum constant name; an unknown name throws IllegalArgumentException, so
            // validate rejects it.
            return AminoAcid.valueOf( text );
        }
    },
    LAST_ONLY( "Last AA Only", 125, SWT.CENTER) {
        @Override
        public Boolean getValue( ModificationBean m ) {
            return m.isModifiesLastOccurrenceOnly();
        }

        @Override
        public void setValue( Object value, ModificationBean m ) {
            // A null value counts as false.
            boolean b = value == null ? false : (Boolean)value;
            m.setModifiesLastOccurrenceOnly( b );
        }

        @Override
        Object convert( String text ) {
            // Never throws: any text other than true, ignoring case, becomes false.
            return Boolean.valueOf( text );
        }
    };

    private String title;
    private int    width;
    private int    alignment;

    private ModificationColumn( String displayName, int width, int alignment ) {
        title = displayName;
        this.width = width;
        this.alignment = alignment;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getAlignment() {
        return alignment;
    }

    public String getText( ModificationBean element ) {
        Object value = getValue( element );
        return value == null ? "" : value.toString();
    }

    public void setText( String text, ModificationBean element) {
        // Empty or null text bypasses convert and passes null to setValue.
        setValue( LangUtils.nullOrEmpty(text)? null : convert( text ), element );
    }

    public boolean validate( String text ) {
        // Null text is accepted, but empty text is still run through convert.
        if ( text == null ) return true;
        try {
            convert( text );
            return true;
        } catch ( Exception ex ) {
            return false;
        }
    }

    public boolean isSortable() {
        return true;
    }

    public int compare( ModificationBean o1, ModificationBean o2) {
        return LangUtils.compare( getText( o1 ), getText( o2 ) );
    }

    /** Returns the value of this field for the given modification. */
    public abstract Object getValue( ModificationBean mod );

    /** Sets the value of this field on the given modification. */
    public abstract void setValue( Object value, ModificationBean mod );

    /** Converts the given text into a value for this field. */
    Object convert( String text ) {
        return text;
    }
}
