/*
 * Shared-instance data access for MS/MS spectra. Lookups by transition or experiment run through
 * named queries. Bulk HQL deletes reach spectra through the chain from transition to peptide,
 * protein, experiment and project.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

/**
 * DAO for MS/MS spectra.
 */
public final class MassSpectrum2Dao extends HibernateDao<Long, MassSpectrum2> {

	private static final String ALL_BY_TRANSITION = "SelectByTransitionId";
	private static final String SOURCE_IDS_FOR_EXPERIMENT = "SelectSourceIdsByExperimentId";
	private static final String RETENTION_TIMES_FOR_TRANSITION = "SelectRetentionTimesByTransitionId";
	
	/**
	 * Eager singleton; with the constructor private, getInstance is the only way to obtain one.
	 */
	private static final MassSpectrum2Dao instance = new MassSpectrum2Dao();

	/**
	 * Singleton accessor.
	 * 
	 * @return the {@link MassSpectrum2Dao} instance.
	 */
	public static MassSpectrum2Dao getInstance() {
		return instance;
	}

	/**
	 * Default constructor.
	 */
	private MassSpectrum2Dao() {
		super(MassSpectrum2.class);
	}

	/**
	 * Find all MS/MS spectra for a given transition.
	 * 
	 * @param transitionId
	 * @return
	 */
	public List<MassSpectrum2> findByTransition(final Long transitionId) {
		return findByNamedQuery(ALL_BY_TRANSITION, "id", transitionId);
	}

	/**
	 * Select all MS/MS source IDs for the given experiment.
	 * 
	 * @param experimentId
	 * @return
	 */
	public Set<String> findSourceIdsByExperiment(final Long experimentId) {
		// Source ids are streamed from the query into a set, so duplicates collapse and order is
		// lost.
		Iterator<String> sourceIds = findByNamedQuery_Iterator(SOURCE_IDS_FOR_EXPERIMENT, "id", experimentId, String.class);
		Set<String> result = new HashSet<String>();
		while (sourceIds.hasNext()) result.add(sourceIds.next());
		return result;
	}

    public List<Float> getRetentionTimesForTransition(Long transitionId) {
    	return findByNamedQuery(RETENTION_TIMES_FOR_TRANSITION, "id", transitionId, Float.class);
    }

	public int deleteAllForProject(Long projectId) {
		// The bulk delete runs directly in the database and returns the number of rows removed.
		// Spectrum objects already loaded in a session are not updated by it.
		return createQuery("delete MassSpectrum2 where transition.id in (select tr.id from Transition tr where tr.peptide.protein.experiment.project = :pid)")
			.setLong("pid", projectId)
			.executeUpdate();
	}

	/**
	 * Same as the project variant but filtered one level lower, on the owning experiment's id.
	 */
	public int deleteAllForExperiment(Long experimentId) {
		return createQuery("delete MassSpectrum2 where transition.id in (select tr.id from Transition tr where tr.peptide.protein.experiment = :eid)")
			.setLong("eid", experimentId)
			.executeUpdate();
	}
}
