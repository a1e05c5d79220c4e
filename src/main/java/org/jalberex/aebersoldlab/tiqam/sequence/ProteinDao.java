/*
 * Stores proteins so that each sequence is kept once. updateOrInsert first fetches the ids of
 * proteins with the same length and hash, then narrows them to the one with the exact sequence. If
 * none is found, it saves the new protein; otherwise it merges the new IPI number and accessions
 * into the stored one. Accessions are matched by GI number, then by database plus number, then by
 * number alone.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ProteinDao extends HibernateDao<Long, Protein>
{
	public static final String SELECT_IDS_BY_LENGTH_AND_HASH = "SelectIdsByLengthAndHash";
	public static final String SELECT_BY_SEQUENCE = "SelectBySequence";
	
	private static final ProteinDao INSTANCE = new ProteinDao();
	
	public static ProteinDao getInstance()
	{
		return INSTANCE;
	}
	
	public ProteinDao()
	{
		super(Protein.class);
	}
	
	@SuppressWarnings("unchecked")
	public Protein updateOrInsert(Protein protein)
	{
		Map<String, Object> params = CollectionUtils.arrayToMap(new Object[] {
			"length", protein.getSequenceLength(), "hash", protein.getSequenceHash()
		});
		Protein p = null;
		// Length and hash only pre-filter the candidates; different sequences could share a hash,
		// which is why the full sequence is still compared below.
		List<Long> ids = findByNamedQuery(SELECT_IDS_BY_LENGTH_AND_HASH, Long.class, params);
		if(!ids.isEmpty())
		{
			// narrow the candidates with matching length and hash down to the exact sequence
			StringBuilder hql = new StringBuilder("select p from Protein p where p.id in (");
			for(int i = 0; i < ids.size(); i ++)
			{
				if(i > 0)
				{
					hql.append(',');
				}
				hql.append(ids.get(i).toString());
			}
			hql.append(") and p.sequence = :seq");
			
			p = findUniqueByHql(hql.toString(), 
					"seq", protein.getSequence());
		}
			
		if(p == null)
		{
			p = protein;
		}
		else
		{
			// Only a missing IPI number is filled in; an IPI number that is already stored is
			// never overwritten.
			if(p.getIpiNumber() == null && protein.getIpiNumber() != null)
			{
				p.setIpiNumber(protein.getIpiNumber());
			}

			if(p.hasAccessions())
			{
				// Each stored accession is indexed under up to three keys, so a new accession can
				// match on whichever key it shares; when two stored accessions give the same key,
				// the later one wins.
				Map<String, ProteinAccession> accessionUids = new HashMap<String, ProteinAccession>();
				for(ProteinAccession existingAcc: p.getAccessions())
				{
					if(existingAcc.getGiNumber() != null)
					{
						// For GI number 42 the key is "GI[42]"; stored accessions without a GI
						// number get no GI key at all.
						accessionUids.put(getGiUid(existingAcc), existingAcc);
					}
					if(existingAcc.getSequenceDatabase() != null)
					{
						accessionUids.put(getDbAndAccUid(existingAcc), existingAcc);
					}
					accessionUids.put(getAccUid(existingAcc), existingAcc);
				}
				for(ProteinAccession newAcc: protein.getAccessions())
				{
					// A new accession with a null GI number builds "GI[null]", which never matches
					// because stored accessions with a null GI were not indexed under it. The same
					// holds for a null database and the DBACC key.
					ProteinAccession existingAcc = accessionUids.get(getGiUid(newAcc));
					if(existingAcc == null)
					{
						existingAcc = accessionUids.get(getDbAndAccUid(newAcc));
					}
					if(existingAcc == null)
					{
						existingAcc = accessionUids.get(getAccUid(newAcc));
					}
					if(existingAcc == null)
					{
						p.addAccession(newAcc);
					}
					else
					{
						// Only null fields on the matched accession are filled from the new one,
						// and its number is never changed.
						if(existingAcc.getSequenceDatabase() == null)
						{
							existingAcc.setSequenceDatabase(newAcc.getSequenceDatabase());
						}
						if(existingAcc.getGiNumber() == null)
						{
							existingAcc.setGiNumber(newAcc.getGiNumber());
						}
						if(existingAcc.getName() == null)
						{
							existingAcc.setName(newAcc.getName());
						}
						if(existingAcc.getDescription() == null)
						{
							existingAcc.setDescription(newAcc.getDescription());
						}
					}
				}
			}
			else
			{
				// no existing accessions: take over the new set
				for(ProteinAccession newAcc: protein.getAccessions())
				{
					p.addAccession(newAcc);
				}
			}
		}
		
		// Both branches end here, so a new protein is inserted and a matched one is saved with its
		// merged fields; the result may be a different object from the argument.
		makePersistent(p);
		return p;
	}
	
	private String getGiUid(ProteinAccession accession)
	{
		// The prefixes keep the three key kinds apart in one map; GI number 42 and accession
		// number "42" give "GI[42]" and "ACC[42]".
		return new StringBuilder("GI[")
			.append(accession.getGiNumber())
			.append("]").toString();
	}
	
	private String getDbAndAccUid(ProteinAccession accession)
	{
		return new StringBuilder("DBACC[")
			.append(accession.getSequenceDatabase())
			.append(':')
			.append(accession.getNumber())
			.append("]").toString();
	}
	
	private String getAccUid(ProteinAccession accession)
	{
		return new StringBuilder("ACC[")
			.append(accession.getNumber())
			.append("]").toString();
	}
}
