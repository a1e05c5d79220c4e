/*
 * Reads pepXML files with a StAX stream reader and keeps, for each single-scan spectrum query, the
 * first search hit when it matches the experiment's peptides and has a positive PeptideProphet
 * probability. process picks a PeptideMatcher once, which loads the experiment's peptide set from
 * the database, then parses each file in turn into the shared results list. That list is offered
 * to other components through getProvidedTypes and provide; until process first gets past its
 * early returns, results is null and so is what provide returns.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.xml.XmlException;
import org.jalberex.aebersoldlab.core.xml.XmlUtils;
import org.jalberex.aebersoldlab.rcp.xml.BundleXMLResolver;
import org.jalberex.aebersoldlab.tiqam.Activator;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.PeptideDao;

/**
 * Processes pepXML files.  Collects the search results whose hits match the
 * peptides of the Experiment and that have a positive peptide probability.
 */
class PepXmlFileProcessor implements IInputFileProcessor, IProvider {
    
    // CONSTANTS ================================================================    
    
    private static final Logger log = Logger.getLogger(PepXmlFileProcessor.class);
    
    // INSTANCE VARIABLES =======================================================
    
    private List<PepXmlSearchResult> results;
    
    // GETTERS/SETTERS ==========================================================
    
    public Collection<Class<?>> getProvidedTypes() {
        return CollectionUtils.genericCollection(Class.class, new Class[] { PepXmlSearchResult.class });
    }

    public <T> Collection<T> provide(Class<T> type) {
        if (PepXmlSearchResult.class.equals(type)) {
            // The unchecked cast holds because type was just compared to PepXmlSearchResult; any
            // other type gets null.
            return (Collection<T>) results;
        }
        return null;
    }
    
    // INSTANCE METHODS =========================================================
    
    public String getFileType() {
        return "pepXML";
    }
    
    public void process(InputFiles dataFiles, Experiment experiment,
            Consumer context, ImportStatistics stats, IProgressMonitor monitor)
            throws IOException, XmlException {
        // Nothing to do if no proteins/peptides have been saved
        if (experiment.getProteins() == null || experiment.getProteins().isEmpty()) {
            return;
        }
        
        List<File> files = dataFiles.getPepXmlFiles();
        if (files.size() == 0) {
            return;
        }
        
        results = new ArrayList<PepXmlSearchResult>();
        
        Long expId = experiment.getId();
        // Built once for all files, so the peptide set is loaded from the database a single time;
        // isMatchProteins decides whether a hit must match protein and peptide together or the
        // peptide alone.
        PeptideMatcher pepMatcher = (dataFiles.isMatchProteins()) ?
                new ProteinAndPeptideMatcher(expId) : new PeptideOnlyMatcher(expId);
        
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // External general entities are never needed in pepXML data
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        // Configure the parser to resolve the XML Schema
        factory.setXMLResolver(new BundleXMLResolver(Activator.getDefault().getBundle(),
                new String[] { "schema" }));
        
        for (File file : files) {
            // Cancellation is checked only between files; results from files already parsed stay
            // in the list.
            if (monitor.isCanceled()) {
                break;
            }
            
            XMLStreamReader r = null;
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                r = factory.createXMLStreamReader(is);
                parse(r, pepMatcher, stats);
            } catch (XMLStreamException ex) {
                // Parse errors are rethrown as XmlException, ending the loop, while an IOException
                // from opening the file propagates unchanged; either way the finally block still
                // runs.
                throw new XmlException(ex);
            } finally {
                XmlUtils.closeQuietly(r);
                IOUtils.closeQuietly(is);
                // One work unit per file attempted, including a file that failed.
                monitor.worked(1);
            }
        }
    }
    
    /**
     * Parses the underlying XML document.  Search results matching the
     * criteria covered by pepMatcher are saved to results.
     * @param r  the XML reader initialized to the start of pepXML data.
     * @param pepMatcher  a strategy for matching protein and peptide.
     * @param stats  import statistics.
     * @throws XMLStreamException if a XML parsing error occurs.
     */
    private void parse(XMLStreamReader r, PeptideMatcher pepMatcher,
            ImportStatistics stats) throws XMLStreamException {
        // result holds the single-scan query being built, or null when the current query is
        // skipped; hitCount counts search hits within that query so that only the first one is
        // considered.
        PepXmlSearchResult result = null;
        int hitCount = 0;
        boolean done = false;
        while (r.hasNext() && !done) {
            int event = r.next();
            switch (event) {
                case XMLStreamConstants.START_ELEMENT:
                    // Example: start_scan 1200 and end_scan 1200 open a result with scan 1200;
                    // start_scan 1200 and end_scan 1203 only log a warning, result stays null from
                    // the previous query's end, and every element inside that query is ignored.
                    if ("spectrum_query".equals(r.getLocalName())) {
                        String spectrum = XmlUtils.attrValue(r, "spectrum");
                        int startScan = XmlUtils.attrIntValue(r, "start_scan");
                        int endScan = XmlUtils.attrIntValue(r, "end_scan");
                        hitCount = 0;
                        if (startScan == endScan) {
                            String sourceId = extractSourceIdFromSpectrum(spectrum);
                            result = new PepXmlSearchResult();
                            result.setSourceId(sourceId);
                            result.setScan(startScan);
                            result.setAssumedCharge(XmlUtils.attrIntValue(r, "assumed_charge"));
                        } else {
                            log.warn("Spectrum start scan does not match end scan: " + spectrum);
                        }
                    } else if (result != null && "search_hit".equals(r.getLocalName()) && ++hitCount == 1) {
                        String protein = XmlUtils.attrValue(r, "protein");
                        String peptide = XmlUtils.attrValue(r, "peptide");
                        if (pepMatcher.matches(protein, peptide)) {
                            result.setPeptideSequence(peptide);
                        } else {
                            result = null;
                        }
                    } else if (result != null && hitCount == 1 && "peptideprophet_result".equals(r.getLocalName())) {
                        Float prob = XmlUtils.attrFloatValue(r, "probability");
                        // A missing or zero probability leaves the field null, which later keeps
                        // the result out of the list; for example 0.93 is kept and 0.0 is not.
                        if (prob != null && prob > 0) {
                            result.setProbability(prob);
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    if ("spectrum_query".equals(r.getLocalName())) {
                        // A result is kept only if it survived the hit match and got a positive
                        // probability; resetting to null makes the next query start clean.
                        if (result != null && result.getProbability() != null) {
                            results.add(result);
                        }
                        result = null;
                    } else if ("msms_pipeline_analysis".equals(r.getLocalName())) {
                        done = true;
                    }
                    break;
            }
        }
    }
    
    /**
     * Extracts the sourceId from a pepXML spectrum name.
     * @param spectrumId  the value in the (optional) "spectrum" attribute.  Can
     *  be null.
     * @return the source id, or null if spectrumId is null.
     */
    private String extractSourceIdFromSpectrum(String spectrumId) {
        if (spectrumId == null) {
            return null;
        }
        
        // Drops the last three dot-separated parts: for "run01.1200.1200.2" the three searches
        // land on the dots before "2", before the second "1200" and before the first "1200",
        // leaving "run01". With fewer than three dots idx reaches -1 and substring throws
        // StringIndexOutOfBoundsException.
        int idx = spectrumId.length();
        for (int i = 0; i < 3; i++) {
            idx = spectrumId.lastIndexOf('.', idx - 1);
        }
        return spectrumId.substring(0, idx);
    }
    
    // CLASS METHODS ============================================================
    
    /** For encapsulating the strategy for verifying search hits. */
    private static abstract class PeptideMatcher {
        private final Set<String> peptides;
        
        /**
         * loadPeptides runs inside a database transaction from this base constructor, before any
         * subclass field is initialized, so implementations must work from expId alone.
         */
        protected PeptideMatcher(final Long expId) {
            peptides = HibernateUtil.runInTransaction_Quiet(
                    new ITransactionCallable<Set<String>>() {
                public Set<String> run(Transaction transaction) 
                        throws Exception {
                    return loadPeptides(expId);
                }
            });
        }
        
        boolean matches(String protein, String peptide) {
            return matches(protein, peptide, peptides);
        }
        
        abstract Set<String> loadPeptides(Long expId);
        abstract boolean matches(String protein, String peptide, Set<String> peptides);
    }
    
    /** A peptide matcher that matches only peptides. */
    private static class PeptideOnlyMatcher extends PeptideMatcher {

        public PeptideOnlyMatcher(Long expId) {
            super(expId);
        }
        
        Set<String> loadPeptides(Long expId) {
            return PeptideDao.getInstance().findSequencesByExperiment(expId);
        }
        
        boolean matches(String protein, String peptide, Set<String> peptides) {
            // Protein is ignored; any hit whose peptide sequence is among the experiment's
            // peptides matches.
            return peptides.contains(peptide);
        }
    }
    
    /** A peptide matcher that matches protein and peptide. */
    private static class ProteinAndPeptideMatcher extends PeptideMatcher {

        public ProteinAndPeptideMatcher(Long expId) {
            super(expId);
        }
        
        Set<String> loadPeptides(Long expId) {
            return PeptideDao.getInstance().findProteinPeptidesByExperiment(expId);
        }
        
        boolean matches(String protein, String peptide, Set<String> peptides) {
            // The loaded set must hold protein and peptide concatenated with no separator: protein
            // "P12345" and peptide "ACDK" are looked up as "P12345ACDK".
            return peptides.contains(protein + peptide);
        }
    }
}
