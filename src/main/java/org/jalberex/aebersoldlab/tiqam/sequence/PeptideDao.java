/*
 * Keeps one stored row per peptide sequence. updateOrInsert searches by length and sequence, and
 * only stores the given peptide when nothing matches. A single shared instance is exposed through
 * getInstance.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import java.util.Map;

import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class PeptideDao extends HibernateDao<Long, Peptide>
{
	public static final String SELECT_BY_LENGTH_AND_SEQUENCE = "SelectByLengthAndSequence";
	
	private static final PeptideDao INSTANCE = new PeptideDao();
	
	public static PeptideDao getInstance()
	{
		return INSTANCE;
	}
	
	public PeptideDao()
	{
		super(Peptide.class);
	}
	
	@SuppressWarnings("unchecked")
	public Peptide updateOrInsert(Peptide peptide)
	{
		Map<String, Object> params = CollectionUtils.arrayToMap(new Object[] {
				"length", peptide.getSequenceLength(), "sequence", peptide.getSequence()
			});
		// On a match the stored peptide is returned and the argument is neither saved nor merged,
		// so callers must use the returned object rather than the one they passed in.
		Peptide p = findUniqueByNamedQuery(SELECT_BY_LENGTH_AND_SEQUENCE, params);
		if(p == null)
		{
			p = peptide;
			makePersistent(p);
		}
		
		return p;
	}
}
