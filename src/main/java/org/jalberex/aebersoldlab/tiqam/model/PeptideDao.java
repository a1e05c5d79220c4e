/*
 * Shared-instance data access for peptides using named queries, bulk HQL updates and HQL built at
 * run time. The central method recomputes a peptide's retention time and intensity summaries. It
 * loads the peptide's quantitations, has each return its maximum intensity within a retention-time
 * window, and saves them. It then writes the peptide and per-transition maxima back with bulk
 * updates. Other methods build a property view bean and filter peptides by protein or by MS/MS
 * score.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jalberex.aebersoldlab.core.db.HibernateDao;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;

/**
 * DAO for Peptides.
 */
public final class PeptideDao extends HibernateDao<Long, Peptide> {

	private static final String PEPTIDES_BY_EXPERIMENT = "SelectPeptidesByExperimentId";
	private static final String PROTEIN_PEPTIDES_BY_EXPERIMENT = "SelectProteinPeptidesByExperimentId";
	
	private static final PeptideDao instance = new PeptideDao();

	/**
	 * Singleton accessor.
	 * 
	 * @return the {@link PeptideDao} instance.
	 */
	public static PeptideDao getInstance() {
		return instance;
	}

	/**
	 * Default constructor.
	 */
	private PeptideDao() {
		super(Peptide.class);
	}

	/**
	 * Select all peptides for the given experiment.
	 * 
	 * @param experimentId
	 * @return
	 */
	public Set<String> findSequencesByExperiment(final Long experimentId) {
		// Collected into a set, so repeated sequences collapse and order is lost.
		final Iterator<String> itr = findByNamedQuery_Iterator(PEPTIDES_BY_EXPERIMENT, "id", experimentId, String.class);
		final Set<String> result = new HashSet<String>();
		while (itr.hasNext()) result.add(itr.next());
		return result;
	}

	/**
	 * Select all peptides belonging to proteins in the given experiment.
	 * 
	 * @param experimentId
	 * @return
	 */
	public Set<String> findProteinPeptidesByExperiment(final Long experimentId) {
		Iterator<String> itr = findByNamedQuery_Iterator(PROTEIN_PEPTIDES_BY_EXPERIMENT, "id", experimentId, String.class);
		Set<String> result = new HashSet<String>();
		while (itr.hasNext()) result.add(itr.next());
		return result;
	}

    /**
     * Writes the column directly and returns the number of rows changed; 0 means no peptide has
     * that id.
     */
    public int updateValidation(final Long peptideId, final PeptideValidation validation) {
        return createQuery("update Peptide p set p.validation = :pv where p.id = :pid")
            .setLong("pid", peptideId)
            .setParameter("pv", validation)
            .executeUpdate();
    }

	public void updateRTAndFindPeakTraceIntensities(final Long peptideId, final Duration retentionTime, final Float timeTolerance) {
		// Everything below works in seconds, both the stored retention time and the window passed
		// to each quantitation.
		final float rtSecs = (float) retentionTime.convertTo(TimeScale.SECOND);
		final Range rtRange = Range.delta(rtSecs, timeTolerance);
		// The join fetch loads each quantitation's transition in the same query, because the loop
		// reads it.
		final List<Quantitation> quantitations = QuantitationDao.getInstance().findByHql(
				"select q from Quantitation q join fetch q.transition t where q.transition.peptide.id = :pid ", "pid", peptideId);

		// best intensities
		final Map<Long, Float> transToMaxIntensity = new HashMap<Long, Float>();
        // Stays null until some quantitation returns an intensity; if none does, the peptide's
        // maximum is written as null.
        Float maxIntensity = null;

		for (final Quantitation q : quantitations) {
			// The return value is taken as this quantitation's maximum within rtRange, and null
			// leaves it out of both maxima.
			final Float quantMaxIntensity = q.setMaxIntensity(rtRange);
			if (quantMaxIntensity != null) {
				if (maxIntensity == null || quantMaxIntensity > maxIntensity)
					maxIntensity = quantMaxIntensity;
				final Transition t = q.getTransition();
				// Keeps the highest value per transition id. Example: transition 7 with results
				// 100 and 250 and transition 8 with 300 give {7=250, 8=300} and a peptide maximum
				// of 300.
				final Float transMaxIntensity = transToMaxIntensity.get(t.getId());
				if (transMaxIntensity == null || quantMaxIntensity > transMaxIntensity)
					transToMaxIntensity.put(t.getId(), quantMaxIntensity);
			}

			// Every quantitation is saved, including those that returned null.
			QuantitationDao.getInstance().makePersistent(q);
		}

		// The intensity is bound with setParameter because it may be null.
		createQuery("update Peptide p set p.retentionTime = :rt, p.maxIntensity = :mi where p.id = :pid")
			.setFloat("rt", rtSecs)
            .setParameter("mi", maxIntensity)
            .setLong("pid", peptideId)
			.executeUpdate();
        
        // Only transitions that got a value are updated; the rest keep their previous maximum
        // intensity.
        for (Long tid : transToMaxIntensity.keySet()) {
        	createQuery("update Transition t set t.maxIntensity = :mi where t.id = :tid")
        		.setFloat("mi", transToMaxIntensity.get(tid)).setLong("tid", tid).executeUpdate();
        }
	}
    
    public void updateComment(final Long peptideId, final String comment) {
        createQuery("update Peptide p set p.comment = :comment where p.id = :id")
            .setString("comment", comment)
            .setLong("id", peptideId)
            .executeUpdate();
    }

    public PeptidePropertyViewBean getPeptidePropertyViewBean(final Long peptideId) {
		// The inner fetch join requires the peptide to exist and have at least one transition.
		// distinct removes the row repeats the fetch join produces.
		Peptide p = findUniqueByHql("select distinct p from Peptide p join fetch p.transitions where p.id = :pid ", "pid", peptideId);

		final PeptidePropertyViewBean bean = new PeptidePropertyViewBean();
        bean.setProteinName(p.getProtein().getName());        
        bean.setPeptideSequence(p.getSequence());
        bean.setPeptideComment(p.getComment());
        bean.setRetentionTime(p.getRetentionTime());
        bean.setPeptideValidation(p.getValidation());
        bean.setPeptideId(peptideId);
        bean.setProteinId(p.getProtein().getId());
        // The modified sequence comes from whichever transition the collection yields first.
        bean.setModifiedPeptideSequence(p.getTransitions().iterator().next().getModifiedSequence());

        // Highest non-null MS/MS score across all of the peptide's transitions, or null when none
        // is scored.
        Float maxMs2Score = (Float) createQuery(
			"select max(ms2.score) from MassSpectrum2 ms2 " +
            " where ms2.transition.peptide.id = :pepid" +
            " and ms2.score is not null")
        	.setLong("pepid", peptideId)
        	.uniqueResult();

        bean.setBestMS2Score(maxMs2Score);
        
    	return bean;
    }

    public List<Peptide> findByProteins(final List<Protein> proteins)
    {
        if (proteins.isEmpty()) return new ArrayList<Peptide>();
        // The inner joins keep only peptides that have at least one transition with a
        // quantitation, and distinct drops the repeats those joins produce.
        final StringBuilder hql =
                new StringBuilder().append("select distinct p from Peptide p ")
                        .append("join p.transitions tr ")
                        .append("join tr.quantitations ")
                        .append("where p.protein.id in (");

        // Ids are written straight into the IN list; for example, proteins 3 and 5 give "in
        // (3,5)".
        Iterator<Protein> itr = proteins.iterator();
        while (itr.hasNext()) {
        	hql.append(itr.next().getId());
        	if (itr.hasNext()) hql.append(",");
        }
        hql.append(")");

        return findByHql(hql.toString());
    }

	public List<Long> findPeptideIdsWithMinMs2Score(final Collection<Long> peptideIds, final Float ms2ScoreMin) {
        if (peptideIds.isEmpty()) return new ArrayList<Long>();
        // Keeps peptides with at least one spectrum scoring strictly above ms2ScoreMin. The score
        // is bound as a parameter, while ids are concatenated as in findByProteins.
        final StringBuilder query = new StringBuilder()
        	.append("select distinct pep.id from Peptide pep ")
        	.append("join pep.transitions tr join tr.massSpectrum2 ms2 ")
        	.append("where ms2.score > :score and pep.id in (");

        Iterator<Long> itr = peptideIds.iterator();
        while (itr.hasNext()) {
        	query.append(itr.next());
        	if (itr.hasNext()) query.append(",");
        }
        query.append(")");
        	
        return createQuery(query.toString()).setFloat("score", ms2ScoreMin).list();
	}
}
