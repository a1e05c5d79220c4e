/*
 * Supplies the parts of Hibernate's UserType contract that follow from mapped values being
 * immutable, and leaves subclasses to read and write the column values. Equality and hashing use
 * the value's own equals and hashCode, with null handled. Copying, caching and merging all hand
 * back the same object, since isMutable reports false. The mapped class can be given at
 * construction or later through setType.
 */
package org.jalberex.aebersoldlab.core.db;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;
import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Base class for immutable Hibernate user types.
 *
 * @param <T> The mapped type
 */
public abstract class AbstractUserType<T> implements UserType {
    private final int[] sqlTypes;
    /**
     * Null when built with the sqlTypes-only constructor, until a subclass calls setType;
     * returnedClass reports whatever is held here.
     */
    private Class<T> type;

    protected AbstractUserType(int[] sqlTypes) {
        this(null, sqlTypes);
    }

    protected AbstractUserType(Class<T> type, int[] sqlTypes) {
        this.type = type;
        this.sqlTypes = sqlTypes;
    }

    public Class<T> getType() {
        return type;
    }

    protected void setType(Class<T> type) {
        this.type = type;
    }

    public int[] sqlTypes() {
        return sqlTypes;
    }

    public Class returnedClass() {
        return type;
    }

    public boolean equals(Object x, Object y) throws HibernateException {
        return LangUtils.nullOrEqual(x, y);
    }

    public int hashCode(Object x) throws HibernateException {
        return x == null ? 0 : x.hashCode();
    }

    public Object deepCopy(Object value) throws HibernateException {
        return value;
    }

    public boolean isMutable() {
        return false;
    }

    public Serializable disassemble(Object value) throws HibernateException {
        // Cached values must be Serializable; any other mapped value fails this cast with a
        // ClassCastException.
        return (Serializable) value;
    }

    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        return cached;
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return original;
    }

    public abstract Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException;

    public abstract void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException;
}
