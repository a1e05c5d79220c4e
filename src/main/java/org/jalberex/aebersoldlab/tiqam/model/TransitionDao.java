/*
 * Singleton data-access object for Transition entities that builds HQL queries and turns their
 * results into view objects. getPeptidePropertyViewBean loads one transition with its peptide and
 * protein, copies their fields into a bean, and adds the best MS2 score of that peptide.
 * getCompactTransitionTableRows and findByPeptides write the given ids into an IN list, and both
 * return an empty list without querying when the input is empty. The two update methods each
 * change one column with a bulk HQL update.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;
import org.jalberex.aebersoldlab.tiqam.peptide.TransitionTableRow;

public final class TransitionDao extends HibernateDao<Long, Transition> {
    
    private static final TransitionDao instance = new TransitionDao();
    public static TransitionDao getInstance() {
        return instance;
    }
    
    private TransitionDao() {
        super(Transition.class);
    }
        
    public PeptidePropertyViewBean getPeptidePropertyViewBean(Long transitionId) {
        
        // The join fetch loads the peptide and protein in the same query, so the getters below
        // need no further loads. distinct keeps a single Transition row for findUniqueByHql.
        Transition t = findUniqueByHql("select distinct t from Transition t join fetch t.peptide pep join fetch pep.protein where t.id = :tid ", "tid", transitionId);
        Long peptideId = t.getPeptide().getId();
        
        PeptidePropertyViewBean bean = new PeptidePropertyViewBean();
        bean.setProteinName(t.getPeptide().getProtein().getName());
        bean.setPeptideSequence(t.getPeptide().getSequence());
        bean.setModifiedPeptideSequence(t.getModifiedSequence());
        bean.setPeptideComment(t.getPeptide().getComment());
        bean.setTransitionComment(t.getComment());
        bean.setPeptideValidation(t.getPeptide().getValidation());
        bean.setPeptideId(peptideId);
        bean.setProteinId(t.getPeptide().getProtein().getId());
        bean.setRetentionTime(t.getPeptide().getRetentionTime());
        
        // The max runs over every MassSpectrum2 of the peptide, across all of its transitions, not
        // only this one. Null scores are excluded, and the result is null when no spectrum has a
        // score.
        Float maxMs2Score = (Float)createQuery("select max(ms2.score) from MassSpectrum2 ms2 where ms2.transition.peptide.id = :pepid and ms2.score is not null").setLong("pepid", peptideId).uniqueResult();
        bean.setBestMS2Score(maxMs2Score);
        
        return bean;
    }
    
    public List<TransitionTableRow> getCompactTransitionTableRows(List<Long> transitionIds) {
        
        // The early return keeps the query below from being built with an empty IN list.
        if (transitionIds.isEmpty()) {
            return Collections.emptyList();
        }
        
        List<TransitionTableRow> rows = new ArrayList<TransitionTableRow>();
        
        // Build transition query
        StringBuffer sb = new StringBuffer("select t, max(q.maxIntensity) from Transition t join t.quantitations q where t.id IN (");
        // Ids are joined with commas; for example, [3, 8, 12] gives "t.id IN (3,8,12)".
        Iterator<Long> itr = transitionIds.iterator();
        while (itr.hasNext()) {
            sb.append(itr.next());
            if  (itr.hasNext()) {
                sb.append(",");
            }
        }
        // Grouping by t yields one row per transition, paired with the largest maxIntensity among
        // its quantitations. The inner join drops transitions that have no quantitation, so there
        // can be fewer rows than ids, and their order is not tied to the input list.
        sb.append(") group by t ");
        
        for (Object result : createQuery(sb.toString()).list()) {
            Object[] r = (Object[])result;
            
            Transition trans = (Transition)r[0];
            // The aggregate column is null when every quantitation of the transition has a null
            // maxIntensity.
            Float maxIntensity = (Float)r[1];
            
            TransitionTableRow row = new TransitionTableRow();
            row.setQ1(trans.getPrecursorMz());
            row.setZ1(trans.getPrecursorCharge());
            row.setQ3(trans.getFragmentMz());
            row.setQ3Label(new StringBuilder(trans.getFragmentIonSeries().toString()).append(trans.getFragmentIonNumber()).toString());
            row.setCollisionEnergy(trans.getCollisionEnergy());
            row.setMrmMaxIntensity(maxIntensity);
            
            rows.add(row);
            
        }
        
        return rows;
    }
    
    public List<Transition> findByPeptides(List<Peptide> peptides) {
        if (peptides.isEmpty()) {
            return new ArrayList<Transition>();
        }
        StringBuilder hql = new StringBuilder();
        hql.append("select distinct t from Transition t ");
        hql.append("join fetch t.peptide pep ");
        // Nothing is selected from this join. It only keeps transitions that have at least one
        // quantitation, and distinct removes the duplicates the join would create.
        hql.append("join t.quantitations ");
        hql.append("where pep.id in (");
        Iterator<Peptide> itr = peptides.iterator();
        while (itr.hasNext()) {
            hql.append(itr.next().getId());
            if (itr.hasNext()) {
                hql.append(",");
            }
        }
        hql.append(")");
        
        return findByHql(hql.toString());
    }
    
    /**
     * The bulk update goes straight to the database, so a Transition already loaded in the session
     * keeps its old comment.
     */
    public void updateComment(Long transitionId, String comment) {
        createQuery("update Transition t set t.comment = :comment where t.id = :id")
                .setString("comment", comment)
                .setLong("id", transitionId)
                .executeUpdate();
    }
    
    /**
     * Only the id and maxTraceIntensity of the given transition are read. The caller must set the
     * value before calling this.
     */
    public void updateMaxTraceIntensity(Transition transition) {
        createQuery("update Transition t set t.maxTraceIntensity = :maxintensity where t.id = :id")
                .setFloat("maxintensity", transition.getMaxTraceIntensity())
                .setLong("id", transition.getId())
                .executeUpdate();
    }

}
