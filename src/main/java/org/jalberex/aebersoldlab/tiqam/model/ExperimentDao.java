/*
 * Data access for Experiment entities through a shared instance. Every lookup runs a named query
 * and binds the parameter names that query expects.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ExperimentDao extends HibernateDao<Long, Experiment> {

	/**
	 * Query names passed to the inherited named-query methods; changing a value breaks the
	 * matching call below.
	 */
	public static final String SELECT_SHALLOW = "SelectExperimentById_Shallow";
	public static final String SELECT_FULL = "SelectExperimentById_Full";
	public static final String EXISTS = "CountExperimentsByName";
	public static final String SELECT_ALL_FETCH_PROJECT = "SelectAllExperiments_FetchProject";
	public static final String SELECT_ALL_FOR_PROJECT = "SelectExperimentsForProject";
	private static final ExperimentDao instance = new ExperimentDao();

	public static ExperimentDao getInstance() {
		return instance;
	}

	/**
	 * Default constructor.
	 */
	public ExperimentDao() {
		super(Experiment.class);
	}

	/**
	 * Select experiment for given ID.
	 * 
	 * @param experimentId
	 * @return
	 */
	public Experiment findById_Shallow(final Long experimentId) {
		// The shallow and deep lookups differ only in which query runs, and both bind the id to
		// parameter "id".
		return findUniqueByNamedQuery(SELECT_SHALLOW, "id", experimentId);
	}

	public Experiment findById_Deep(final Long experimentId) {
		return findUniqueByNamedQuery(SELECT_FULL, "id", experimentId);
	}

	public List<Experiment> findAll_FetchProject() {
		return findByNamedQuery(SELECT_ALL_FETCH_PROJECT);
	}

	public List<Experiment> findAllByProjectId(final Long projectId) {
		// The project id binds to parameter "pid".
		return findByNamedQuery(SELECT_ALL_FOR_PROJECT, "pid", projectId);
	}

	public boolean exists(String projectName, String experimentName) {
		final Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("projName", projectName);
		params.put("expName", experimentName);

		// The count query returns a Long, and any value above zero means an experiment with that
		// name exists under that project name.
		final Long count = findUniqueByNamedQuery(EXISTS, params, Long.class);
		if (count > 0)
			return true;
		else
			return false;
	}
}
