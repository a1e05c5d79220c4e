/*
 * Maps an IModifiable target, either a PeptideTerminus or an AminoAcid enum constant, onto two
 * Hibernate columns: a string tag and an integer ordinal. Writing picks the tag by the value's
 * class and stores its ordinal. Reading indexes the matching enum's values() array with that
 * ordinal. Values are treated as immutable, so the copy, cache and merge hooks all hand back the
 * same instance, and setting a property is refused.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.type.Type;
import org.hibernate.usertype.CompositeUserType;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.chem.IModifiable;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public class ModifiableType implements CompositeUserType {
    public static final String PROP_TARGET_TYPE = "targetType";
    public static final String PROP_TARGET = "target";

    public static final String TYPE_TERMINUS = "TERM";
    public static final String TYPE_AMINO_ACID = "AA";

    /**
     * The order here must match PROPERTY_TYPES, the names[0] and names[1] columns read in
     * nullSafeGet, and the index and index+1 parameters written in nullSafeSet.
     */
    private static final String[] PROPERTIES = new String[] {
        PROP_TARGET_TYPE, PROP_TARGET
    };

    private static final Type[] PROPERTY_TYPES = new Type[] {
        Hibernate.STRING, Hibernate.INTEGER
    };

    public String[] getPropertyNames() {
        return PROPERTIES;
    }

    public Type[] getPropertyTypes() {
        return PROPERTY_TYPES;
    }

    public Class returnedClass() {
        return IModifiable.class;
    }

    public boolean isMutable() {
        return false;
    }

    public Object getPropertyValue(Object component, int property) {
        String prop = PROPERTIES[property];
        IModifiable m = (IModifiable) component;

        // Any IModifiable that is not a PeptideTerminus is tagged "AA" here, and the cast to Enum
        // below requires the component to be an enum constant.
        if (PROP_TARGET_TYPE.equals(prop))
            return m instanceof PeptideTerminus ? TYPE_TERMINUS : TYPE_AMINO_ACID;
        else if (PROP_TARGET.equals(prop))
            return ((Enum) m).ordinal();
        else
            throw new IllegalArgumentException("Invalid property: " + property);
    }

    public void setPropertyValue(Object component, int property, Object value) {
        throw new UnsupportedOperationException();
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SessionImplementor session, Object owner) throws HibernateException, SQLException
    {
        String type = (String) Hibernate.STRING.nullSafeGet(rs, names[0]);
        Integer target = (Integer) Hibernate.INTEGER.nullSafeGet(rs, names[1]);

        // If the values used to build this non-null you must check all the properties for null
        if (type == null || target == null)
            return null;
        else if (TYPE_TERMINUS.equals(type))
            return PeptideTerminus.values()[target];
        else if (TYPE_AMINO_ACID.equals(type))
            return AminoAcid.values()[target];
        else
            throw new HibernateException ("Modificaiton type not found: " + type);
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SessionImplementor session) throws HibernateException, SQLException
    {
        String type = null;
        Integer target = null;

        // A null value writes null into both columns; otherwise the pair ("TERM" or "AA", ordinal)
        // fills parameters index and index+1.
        if (value != null) {
            if (value instanceof PeptideTerminus)
                type = TYPE_TERMINUS;
            else if (value instanceof AminoAcid)
                type = TYPE_AMINO_ACID;
            else
                throw new IllegalArgumentException("Unrecognized modification target: " + value);
    
            target = ((Enum) value).ordinal();
        }

        Hibernate.STRING.nullSafeSet(st, type, index);
        Hibernate.INTEGER.nullSafeSet(st, target, index+1);
    }

    /**
     * Enum constants are immutable and serializable, so the cached form is the value itself.
     */
    public Object assemble(Serializable cached, SessionImplementor session, Object owner)
    {
        return cached;
    }

    public Serializable disassemble(Object value, SessionImplementor session)
    {
        return (Serializable) value;
    }

    public Object deepCopy(Object value) throws HibernateException
    {
        return value;
    }

    public Object replace(Object original, Object target, SessionImplementor session, Object owner)
    {
        return original;
    }

    public boolean equals(Object x, Object y)
    {
        return LangUtils.nullOrEqual(x, y);
    }

    public int hashCode(Object x)
    {
        return x.hashCode();
    }

    
}
