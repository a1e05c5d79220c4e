/*
 * Turns an ExportCriteria into a Report by running HQL inside one Hibernate transaction. A first
 * query picks the distinct proteins of the chosen experiment that pass the MS2, validation and
 * peptide-count filters. For each protein, peptides come either from the collection that query
 * join-fetched or from a ranked, limited per-protein query, and each peptide's transitions are
 * found the same way. The monitor gets three units of work, and the report stays null when no
 * protein matches.
 */
package org.jalberex.aebersoldlab.tiqam.export;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.hibernate.HibernateException;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.tiqam.model.Peptide;
import org.jalberex.aebersoldlab.tiqam.model.PeptideDao;
import org.jalberex.aebersoldlab.tiqam.model.Protein;
import org.jalberex.aebersoldlab.tiqam.model.ProteinDao;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.model.TransitionDao;
import org.jalberex.aebersoldlab.tiqam.report.Report;

class ExportTask implements IRunnableWithProgress {

	ExportTask(ExportCriteria criteria) {
		this.criteria = criteria;
	}

	/**
	 * True only after run has found at least one protein; before run, or when nothing matched, the
	 * report is null.
	 */
	public boolean hasReport() {
		if (this.report != null) {
			return true;
		}

		return false;
	}

	public Report getReport() {
		return report;
	}

	@Override
	public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			report = HibernateUtil.runInTransaction(new ITransactionCallable<Report>() {

				@Override
				public Report run(final Transaction transaction) throws InvocationTargetException, InterruptedException {
					monitor.beginTask("Exporting files:", 3);
					Report rpt;

					//
					// build the query for protein search criteria
					//

					monitor.subTask("building query");
					StringBuilder query = new StringBuilder();
					query.append("select distinct prot from Protein prot ");

					// Peptides are join-fetched only when there is no per-protein limit and
					// ranking, so prot.getPeptides() is already loaded. Transitions are fetched
					// only when peptides are fetched and no MS2 or transition filter applies.
					// Otherwise each protein or peptide gets its own query later.
					boolean joinPeptides = criteria.hasValidationCriteria();
					boolean filterPeptides = criteria.hasPeptideCriteria();
					boolean fetchPeptides = !filterPeptides;
					boolean filterTransitions = criteria.hasMs2Criteria() || criteria.hasTransitionCriteria();
					boolean fetchTransitions = fetchPeptides && !filterTransitions;
					boolean joinMs2 = criteria.hasMs2Criteria();

					// The ms2 join goes through pep and trans, so MS2 criteria force both joins
					// even when nothing is fetched; select distinct removes the duplicate protein
					// rows these joins produce.
					if (joinPeptides || fetchPeptides || joinMs2) {
						query.append(createJoin(fetchPeptides)).append("prot.peptides pep ");

						if (joinMs2 || fetchTransitions) {
							query.append(createJoin(fetchTransitions)).append("pep.transitions trans ");

							if (joinMs2) {
								query.append("join trans.massSpectrum2s ms2 ");
							}
						}
					}

					query.append("where prot.experiment.id = :expId");

					if (criteria.hasMs2Criteria()) {
						// Passing true lets rows with a null MS2 score pass an upper-bound test
						// such as AT_MOST.
						createComparisonCriterion("ms2.score", criteria.getMs2Op(), String.valueOf(criteria.getMs2Score()), query, true);
					}

					if (criteria.hasValidationCriteria()) {
						createComparisonCriterion("pep.validation", criteria.getValidationOp(), String.valueOf(criteria.getValidation().ordinal()), query, false);
					}

					// Keeps proteins whose peptide count meets the operator; the left join gives
					// peptide-less proteins a count of 0, and for VALIDATED the with clause counts
					// only peptides whose validation is above 0. For example, if getOperator gives
					// '>=' and the count is 2, only proteins with at least two such peptides
					// remain.
					if (criteria.hasProteinCriteria()) {
						query.append(" and prot.id in (select prot_1.id from Protein prot_1 ")
							.append("left join prot_1.peptides pep_1 ")
						;
							if (PeptidesType.VALIDATED == criteria.getProteinPeptidesType()) {
								query.append("with pep_1.validation > 0 ");
							}

							query.append("where prot_1.experiment.id = :expId ")
							.append("group by prot_1.id having count(pep_1.id) ")
							.append(criteria.getProteinOp().getOperator()).append(" ").append(criteria.getProteinPeptides())
							.append(")");
					}

					monitor.worked(1);
					monitor.subTask("executing query");
					List<Protein> proteins = ProteinDao.getInstance().findByHql(query.toString(), "expId", criteria.getExperimentId());
					// Returning null leaves report null, so the wizard shows its no-results
					// message instead of a report.
					if (proteins.isEmpty()) {
						return null;
					}

					//
					// fill report
					//
					monitor.worked(1);
					monitor.subTask("generating report");
					rpt = new Report(criteria.getName(), criteria);

					// A null query tells the helpers below to use the already loaded collections.
					String peptideQuery = filterPeptides ? buildPeptideQuery(criteria) : null;
					String transitionQuery = filterTransitions ? buildTransitionQuery(criteria) : null;

					for (Protein prot : proteins) {
						List<Peptide> peptides = getFilteredPeptides(prot, peptideQuery, criteria.getPeptidesPerProtein());
						rpt.addProtein(prot.getName(), peptides.size());

						for (Peptide pep : peptides) {
							// Retention time is stored as seconds; a missing value stays null in
							// the report rather than becoming zero.
							Duration pepRt = pep.getRetentionTime() == null ? null : new Duration(pep.getRetentionTime().floatValue(), TimeScale.SECOND);
							rpt.addPeptide(prot.getName(), pep.getSequence(),
									       pep.getValidation(), pepRt, pep.getMaxIntensity(),
									       pep.getComment()
									);

							List<Transition> transitions = getFilteredTransitions(pep, transitionQuery, criteria.getTransitionsPerPeptide());
							for (Transition trans : transitions) {
								rpt.addTransition(prot.getName(), pep.getSequence(), pepRt,
										          trans.getMaxIntensity(), trans.getModifiedSequence(), trans.getCollisionEnergy(), trans.getComment(),
										          trans.getPrecursorMz(), trans.getPrecursorCharge(), trans.getFragmentIonSeries(), trans.getFragmentIonNumber(), trans.getFragmentCharge(), trans.getFragmentMz()
										);
							}
						}
					}

					monitor.worked(1);
					return rpt;
				}

				// Per-protein peptide query bound by :pid. Transitions are joined when the ranking
				// needs transition data, when MS2 criteria apply, or when there is no transition
				// filter; in that last case the join fetches them for later pep.getTransitions()
				// calls. MS2 and validation filters repeat here because the protein query only
				// chose proteins, not their peptides.
				private String buildPeptideQuery(ExportCriteria criteria) {
					StringBuilder query = new StringBuilder();
					query.append("select distinct pep from Peptide pep ");

					RankingStrategy ranking = criteria.getPeptideRankingStrategy();
					if (ranking != null && RankingStrategy.VALIDATION != ranking || criteria.hasMs2Criteria() || !criteria.hasTransitionCriteria()) {
						query.append(createJoin(!criteria.hasTransitionCriteria())).append("pep.transitions tr ");
					}

					// Relies on the tr alias: MS2_SCORE ranking and MS2 criteria both make the
					// condition above true, so tr is always joined first.
					if (RankingStrategy.MS2_SCORE == ranking || criteria.hasMs2Criteria()) {
						query.append("join tr.massSpectrum2s ms2 ");
					}

					if (RankingStrategy.MAX_INTENSITY == ranking) {
						query.append("join tr.quantitations q ");
					}

					query.append("where pep.protein.id = :pid");
					if (criteria.hasMs2Criteria()) {
						createComparisonCriterion("ms2.score", criteria.getMs2Op(), String.valueOf(criteria.getMs2Score()), query, true);
					}

					if (criteria.hasValidationCriteria()) {
						createComparisonCriterion("pep.validation", criteria.getValidationOp(), String.valueOf(criteria.getValidation().ordinal()), query, false);
					}

					// Sorting descending before the limit in findByHql_Limited keeps the
					// best-ranked peptides; e.g. MAX_INTENSITY with peptidesPerProtein 3 keeps the
					// three with the highest q.maxIntensity.
					if (ranking != null) {
						query.append(" order by ");
						switch (ranking) {
						case VALIDATION:
							query.append("pep.validation desc");
							break;

						case MAX_INTENSITY:
							query.append("q.maxIntensity desc");
							break;

						case MS2_SCORE:
							query.append("ms2.score desc");
							break;
						}
					}

					return query.toString();
				}

				// Per-peptide transition query, where :pid is the peptide id; only MAX_INTENSITY
				// and MS2_SCORE have an ordering, matching the strategies offered for transitions.
				private String buildTransitionQuery(ExportCriteria criteria) {
					StringBuilder query = new StringBuilder();
					query.append("select distinct tr from Transition tr ");

					RankingStrategy ranking = criteria.getTransitionRankingStrategy();

					if (RankingStrategy.MS2_SCORE == ranking || criteria.hasMs2Criteria()) {
						query.append("join tr.massSpectrum2s ms2 ");
					}

					if (RankingStrategy.MAX_INTENSITY == ranking) {
						query.append("join tr.quantitations q ");
					}

					query.append("where tr.peptide.id = :pid");
					if (criteria.hasMs2Criteria()) {
						createComparisonCriterion("ms2.score", criteria.getMs2Op(), String.valueOf(criteria.getMs2Score()), query, true);
					}

					if (ranking != null) {
						query.append(" order by ");
						switch (ranking) {
						case MAX_INTENSITY:
							query.append("q.maxIntensity desc");
							break;

						case MS2_SCORE:
							query.append("ms2.score desc");
							break;
						}
					}

					return query.toString();
				}

				// Copies into a new list and skips null entries, so the entity's own collection is
				// not changed here; maxPeptides caps the query result.
				private List<Peptide> getFilteredPeptides(Protein prot, String query, Integer maxPeptides) {
					List<Peptide> peptides = query == null
							? prot.getPeptides()
							: PeptideDao.getInstance().findByHql_Limited(query, "pid", prot.getId(), maxPeptides)
					;
					List<Peptide> filtered = new ArrayList<Peptide>(peptides.size());
					for (Peptide pep : peptides) {
						if (pep != null) {
							filtered.add(pep);
						}
					}

					return filtered;
				}

				private List<Transition> getFilteredTransitions(Peptide pep, String query, Integer maxTransitions) {
					// maxTransitions can be null when no transition limit is set, e.g. when only
					// MS2 criteria made the query non-null; the query then runs unlimited.
					List<Transition> transitions = query == null
							? pep.getTransitions()
							: maxTransitions == null
							? TransitionDao.getInstance().findByHql(query, "pid", pep.getId())
							: TransitionDao.getInstance().findByHql_Limited(query, "pid", pep.getId(), maxTransitions)
					;
					List<Transition> filtered = new ArrayList<Transition>(transitions.size());
					for (Transition trans : transitions) {
						if (trans != null) {
							filtered.add(trans);
						}
					}

					return filtered;
				}

				private final String createJoin(boolean fetch) {
					return fetch ? "join fetch " : "join ";
				}

				// appends " and <prop><op><rhs>"; for upper bounds, optionally also matches null values
				private final void createComparisonCriterion(String prop, ComparisonOperator op, String rhs, StringBuilder query, boolean nullAlwaysLess) {
					// Example: ms2.score with AT_MOST and rhs 5.0 gives ' and (ms2.score IS NULL
					// OR ms2.score<=5.0)' if getOperator returns '<='; the parentheses keep the OR
					// inside the and-chain.
					boolean addNullStmt = nullAlwaysLess && (ComparisonOperator.AT_MOST == op || ComparisonOperator.LESS_THAN == op);

					query.append(" and ");
					if (addNullStmt) {
						query.append("(").append(prop).append(" IS NULL OR ");
					}

					query.append(prop).append(op.getOperator()).append(rhs);

					if (addNullStmt) {
						query.append(")");
					}
				}
			});
		} catch (HibernateException ex) {
			// Wrapping lets the container pass the failure to performFinish, which unwraps it for
			// the error dialog.
			throw new InvocationTargetException(ex);
		}
	}

	private ExportCriteria criteria;
	/**
	 * Set by run; stays null when no protein matched.
	 */
	private Report report;
}
