/*
 * Data-access object for protein accessions that offers one shared instance and only the generic
 * HibernateDao operations.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ProteinAccessionDao extends HibernateDao<Long, ProteinAccession>
{
	private static final ProteinAccessionDao instance = new ProteinAccessionDao();
	
	public static ProteinAccessionDao getInstance()
	{
		return instance;
	}
	
	public ProteinAccessionDao()
	{
		super(ProteinAccession.class);
	}

}
