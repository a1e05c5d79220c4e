/*
 * A Hibernate user type that stores an enum constant as its ordinal in one TINYINT column. The
 * enum class comes from the constructor or from the "type" mapping parameter. On reads, the enum's
 * values() array is fetched by reflection once, cached, and indexed by the stored number. On
 * writes, ordinal() is stored. Reordering the enum's constants therefore changes which constant
 * existing rows map to.
 */
package org.jalberex.aebersoldlab.core.db.type;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import org.hibernate.usertype.ParameterizedType;
import org.jalberex.aebersoldlab.core.db.AbstractUserType;

/**
 * User type for enums, stored by ordinal
 * 
 * @param <T>
 *            Enumerated type
 */
public class EnumType<T extends Enum<T>> extends AbstractUserType<T> implements ParameterizedType {

    private static final int[] SQL_TYPES = { Types.TINYINT };
    private static final String TYPE_PARAM = "type";

    private T[] values;

    /** Creates a new instance. */
    public EnumType() {
        super(SQL_TYPES);
    }


    /**
     * Creates a new instance.
     * 
     * @param type
     *            The enum type
     */
    protected EnumType(Class<T> type) {
        super(type, SQL_TYPES);
    }


    /**
     * Sets the enum type from the "type" parameter.
     * 
     * @see org.hibernate.usertype.ParameterizedType#setParameterValues(java.util.Properties)
     */
    @Override
    public void setParameterValues(Properties parameters) {
        String enumType = parameters.getProperty(TYPE_PARAM);
        try {
            // A class that cannot be loaded, or a missing "type" parameter, is rethrown as a
            // RuntimeException naming the value.
            setType((Class<T>)Class.forName(enumType));
        } catch (Exception ex) {
            throw new RuntimeException("Invalid enum type: " + enumType, ex);
        }
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws SQLException {
        Number idx = (Number)rs.getObject(names[0]);
        if (idx == null) {
            return null;
        }

        // The constants array is fetched only on the first non-null read and reused after that.
        if (values == null) {
            try {
                values = (T[])getType().getMethod("values", null).invoke(null, null);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        // A stored 2 gives the third declared constant; a number outside the array throws
        // ArrayIndexOutOfBoundsException.
        return values[idx.intValue()];
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws SQLException {
        if (value == null) {
            // A null enum is written as SQL NULL, which nullSafeGet reads back as null.
            st.setNull(index, Types.TINYINT);
        } else {
            T enumVal = (T)value;
            st.setInt(index, enumVal.ordinal());
        }
    }

}
