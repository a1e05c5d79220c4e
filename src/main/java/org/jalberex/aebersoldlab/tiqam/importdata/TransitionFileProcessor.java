/*
 * Imports transition lists: each row of every transition file becomes a Transition under a Peptide
 * under a Protein of the experiment. Proteins are reused by name and peptides by sequence within
 * their protein. All files run inside one Hibernate transaction that first refreshes the
 * experiment and ends by persisting it. The progress monitor receives one unit of work per file.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.sv.SvParser;
import org.jalberex.aebersoldlab.core.sv.SvParserException;
import org.jalberex.aebersoldlab.core.util.MathUtils;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.Peptide;
import org.jalberex.aebersoldlab.tiqam.model.Protein;
import org.jalberex.aebersoldlab.tiqam.model.Transition;

class TransitionFileProcessor implements IInputFileProcessor {
    
    /**
     * Column positions in each parsed row; a row needs at least eleven fields, up to MOD, or
     * reading it throws.
     */
    private static final int PROTEIN = 0;
    private static final int PEPTIDE = 1;
    private static final int PRE_Z = 2;
    private static final int PRE_MZ = 3;
    private static final int PROD_Z = 4;
    private static final int PROD_MZ = 5;
    private static final int ION_SERIES = 6;
    private static final int ION_NUM = 7;
    private static final int DWELL_TIME = 8;
    private static final int CE = 9;
    private static final int MOD = 10;
    private static final int ORIG_FILE = 11;
    
    public String getFileType() {
        return "Transitions";
    }

    public void process(final InputFiles dataFiles, final Experiment experiment,
            Consumer context, final ImportStatistics stats,
            final IProgressMonitor monitor) throws SvParserException,
            InvocationTargetException, InterruptedException {
        
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            
            public void run(Transaction transaction) throws Exception {
                ExperimentDao.getInstance().refresh(experiment);
                
                for (File f : dataFiles.getTransitionFiles()) {
                    // Cancellation is checked only between files; a cancelled run still persists
                    // whatever was read up to that point.
                    if (monitor.isCanceled()) {
                        break;
                    }
                    
                    try {
                        TransitionFileProcessor.this.process(f, experiment, stats);
                    }
                    finally {
                        // worked(1) runs even when a file fails; the exception then leaves run
                        // before makePersistent is reached.
                        monitor.worked(1);
                    }
                }
                
                ExperimentDao.getInstance().makePersistent(experiment);
            }
        });
    }
    
    /**
     * Parses one file row by row. The numeric columns go through Float and Integer parsing, so a
     * non-numeric value throws NumberFormatException, which ends this file and the whole
     * transaction run.
     */
    private void process(File inputFile, Experiment exp, ImportStatistics stats)
            throws SvParserException {
        SvParser parser = new SvParser(inputFile);
        for (String[] row : parser) {
            String protName = row[PROTEIN];
            stats.addProtein(protName);
            Protein prot = exp.getProtein(protName);
            
            // Proteins are matched by name within the experiment, so rows of the same protein
            // across files share one Protein.
            if (prot == null) {
                prot = new Protein();
                prot.setName(protName);
                exp.addProtein(prot);
            }
            
            String pepSeq = row[PEPTIDE];
            String pepSeqWithTermini = null;
            // A sequence with flanking residues, such as K.PEPTIDER.A, is kept whole as the
            // sequence with termini, while the part between the first two dots, PEPTIDER, becomes
            // the lookup key.
            if (pepSeq.indexOf(".") > -1) {
                pepSeqWithTermini = pepSeq;
                pepSeq = pepSeq.split("\\.")[1];
            }
            stats.addPeptide(pepSeq);
            // The lookup is per protein, so one sequence listed under two proteins yields two
            // Peptide objects.
            Peptide pep = prot.getPeptide(pepSeq);
            
            if (pep == null) {
                pep = new Peptide();
                pep.setSequence(pepSeq);
                if (pepSeqWithTermini != null) {
                    pep.setSequenceWithTermini(pepSeqWithTermini);
                }
                
                prot.addPeptide(pep);
            }
            
            // Every row adds a new Transition; rows are not checked for duplicates.
            stats.addTransition();
            String mod = row[MOD];
            String ionSeries = row[ION_SERIES];
            Transition trans = new Transition();
            trans.setCollisionEnergy(Float.valueOf(row[CE]));
            // Both m/z values pass through MathUtils.round with 3 before they are stored.
            trans.setPrecursorMz(MathUtils.round(Float.parseFloat(row[PRE_MZ]), 3));
            trans.setPrecursorCharge(Integer.valueOf(row[PRE_Z]));
            trans.setModifiedSequence(mod);
            trans.setFragmentMz(MathUtils.round(Float.parseFloat(row[PROD_MZ]), 3));
            trans.setFragmentCharge(Integer.valueOf(row[PROD_Z]));
            
            if (ionSeries != null) {
                trans.setFragmentIonSeries(PeptideFragmentIonSeries.valueOf(ionSeries));
            }
            
            trans.setFragmentIonNumber(Integer.valueOf(row[ION_NUM]));
            pep.addTransition(trans);
        }
    }
}
