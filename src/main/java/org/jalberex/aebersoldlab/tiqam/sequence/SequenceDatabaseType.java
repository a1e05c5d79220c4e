package org.jalberex.aebersoldlab.tiqam.sequence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.jalberex.aebersoldlab.core.db.AbstractUserType;

/**
 * Hibernate column mapping that stores a SequenceDatabase as its name in a VARCHAR column. On
 * reading, the stored name is resolved through SequenceDatabaseManager.getDatabase, so aliases and
 * spelling variants map back to the registered object.
 */
public class SequenceDatabaseType extends AbstractUserType<SequenceDatabase>
{
	public SequenceDatabaseType()
	{
		super(SequenceDatabase.class, new int[] { Types.VARCHAR });
	}

	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException
	{
		String dbName = rs.getString(names[0]);
		if(dbName == null) return null;
		// A stored name that is not registered reads back as null, the same as an empty column.
		return SequenceDatabaseManager.getDatabase(dbName);
	}
	
	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException
	{
		if(value == null) st.setNull(index, Types.VARCHAR);
		else st.setString(index, ((SequenceDatabase)value).getName());
	}
}
