/*
 * Imports mzXML spectra into an experiment by streaming each file with StAX and parsing it inside
 * its own database transaction, after the experiment is refreshed. MRM/SRM scans are grouped by
 * their precursor/product m/z pair, and once a file has been read, each group becomes one
 * retention-time/intensity trace, stored as a Quantitation if it matches a transition of the
 * experiment. Full and EPI MS2 scans are stored as MassSpectrum2 records for each transition whose
 * precursor m/z lies within tolerance, with peptide assignments added from pepXML results taken
 * from the Consumer context when available. Counts go to ImportStatistics, and progress advances
 * one unit per file.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.core.xml.XmlException;
import org.jalberex.aebersoldlab.core.xml.XmlUtils;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.MassSpectrum2;
import org.jalberex.aebersoldlab.tiqam.model.MassSpectrum2Dao;
import org.jalberex.aebersoldlab.tiqam.model.Peptide;
import org.jalberex.aebersoldlab.tiqam.model.Protein;
import org.jalberex.aebersoldlab.tiqam.model.Quantitation;
import org.jalberex.aebersoldlab.tiqam.model.QuantitationDao;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.model.TransitionDao;

class MzXmlFileProcessor implements IInputFileProcessor {

	/**
	 * Half-width of the m/z match window in both handlers; a precursor of 500.0 is compared
	 * against the range from 499.99 to 500.01.
	 */
	private static final float MZ_TOLERANCE = 0.01f;
	
	
	/**
	 * Retention times must be xs:duration values in seconds, such as "PT12.5S"; the captured group
	 * "12.5" is what gets parsed.
	 */
	private static final Pattern DURATION_PATTERN = Pattern.compile("PT(.*)S");

	/**
	 * scanType values that make a scan one point of an MRM trace, whose basePeakMz and
	 * basePeakIntensity supply the product m/z and intensity.
	 */
	private static final List<String> MRM_SCAN_TYPE = Arrays.asList("MRM", "SRM");
	

	
	/**
	 * scanType values accepted as full MS2 spectra.
	 */
	private static final List<String> MS2_SCAN_TYPES = Arrays.asList("Full", "EPI");
	

	/**
	 * Defaults used when attributes are absent: msLevel 2, peaksCount 0 (such scans are skipped
	 * when they close) and 32-bit precision, which is 4 bytes per value.
	 */
	private static final Integer DEFAULT_MS_LEVEL = new Integer(2);

	private static final Integer DEFAULT_PEAKS_COUNT = new Integer(0);

	private static final Integer DEFAULT_PEAKS_PRECISION = new Integer(32);

	private static final Logger log = Logger.getLogger(ScanMz.class);

	private static int unknown_scan_type_counter = 0;

	/**
	 * Grouping key for MRM scans, made of the precursor and product m/z of one transition.
	 */
	private static class ScanMz {

		Float precursor;

		Float product;

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// A null side hashes as 0, and both Float hash codes are mixed with the factor 31, so
			// pairs that are equal share a bucket.
			int pre = precursor == null ? 0 : precursor.hashCode();
			result = prime * result + pre;
			int prod = product == null ? 0 : product.hashCode();
			result = prime * result + prod;
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof ScanMz))
				return false;
			ScanMz other = (ScanMz) obj;
			if (LangUtils.nullOrEqual(precursor, other.precursor) &&
					LangUtils.nullOrEqual(product, other.product)) {
				return true;
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Renders as "[precursor,product]", for example "[500.25,600.3]", which is used in the
			// debug message for unmatched traces.
			return new StringBuilder("[").append(precursor).append(",").append(product).append("]").toString();
		}
	}

	/**
	 * Mutable holder for one scan element's attributes and peak data during parsing; parent links
	 * nested scan elements so the outer scan resumes when an inner one ends.
	 */
	private static class Scan {

		Integer number;

		String type;

		ScanMz mz = new ScanMz();

		Float intensity;

		Float precursorIntensity;

		Float rTime;

		String encodedPeaks;

		int msLevel;

		int peakCount;

		int peakPrecision;
		
		boolean compressed;
		
		/**
		 * Byte count taken from the compressedLen attribute, or -1 when it is absent, in which
		 * case the whole decoded buffer is inflated.
		 */
		int compressedLen;

		Scan parent;

		boolean isValidMS2() {

			// A full MS2 spectrum needs peaks, msLevel 2, a Full or EPI type, encoded peak text
			// and a precursor m/z.
			if (peakCount > 0 &&
					msLevel == 2 &&
					type != null && MS2_SCAN_TYPES.contains(type) &&
					encodedPeaks != null &&
					mz.precursor != null) {
				return true;
			}

			return false;
		}

		boolean isValidMRM() {

			// An MRM point also needs an intensity, which comes from basePeakIntensity when the
			// scan is opened.
			if (peakCount > 0 &&
					msLevel == 2 &&
					type != null && MRM_SCAN_TYPE.contains(type) &&
					encodedPeaks != null &&
					mz.precursor != null &&
					mz != null &&
					intensity != null) {
				return true;
			}

			return false;
		}

		/**
		 * Decodes the Base64 peak text and, for zlib data, inflates it into a buffer sized for
		 * peakCount m/z-intensity pairs. For example, 100 peaks at 32-bit precision expect 100*2*4
		 * = 800 bytes, and any other inflated length raises an IOException. The Inflater is ended
		 * in finally to release its native resources.
		 */
		byte[] getDecodedPeaks() throws IOException {
			byte[] bytes = Base64.decodeBase64(encodedPeaks.getBytes());
			
			if (compressed) {
				Inflater decompresser = new Inflater();
				if (compressedLen < 0) {
					decompresser.setInput(bytes);
				} else {
					decompresser.setInput(bytes, 0, compressedLen);
				}
				int expectedSize = peakCount * 2 * getPeakPrecisionBytes();
				byte[] decompressed = new byte[expectedSize];
				int len; 
				try {
					len = decompresser.inflate(decompressed);
				} catch (DataFormatException ex) {
					throw new IOException(new StringBuilder("Error decompressing peak bytes: ").append(ex.getMessage()).toString()); 
				} finally {
					decompresser.end();
				}
				if (expectedSize != len) {
					throw new IOException("Decompressed byte array size did not match expected size");
				}
				bytes = decompressed;
			}
			return bytes;
		}

		int getPeakPrecisionBytes() {
			// Byte.SIZE is 8, so a precision of 32 gives 4 bytes and a precision of 64 gives 8.
			return peakPrecision / Byte.SIZE;
		}
	}

	/* (non-Javadoc)
	 * @see org.jalberex.aebersoldlab.tiqam.importdata.IInputFileProcessor#getFileType()
	 */
	public String getFileType() {
		return "mzXML";
	}

	/* (non-Javadoc)
	 * @see org.jalberex.aebersoldlab.tiqam.importdata.IInputFileProcessor#process(org.jalberex.aebersoldlab.tiqam.importdata.InputFiles, org.jalberex.aebersoldlab.tiqam.model.Experiment, org.jalberex.aebersoldlab.core.autowire.Consumer, org.jalberex.aebersoldlab.tiqam.importdata.ImportStatistics, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void process(InputFiles dataFiles, Experiment exp, Consumer context, ImportStatistics stats, IProgressMonitor monitor) 
	throws IOException, XmlException, InvocationTargetException, InterruptedException
	{

		final List<File> mzXMLFiles = dataFiles.getMzXmlFiles();
		if (mzXMLFiles.isEmpty()) {
			return;
		}

		// If available, organize the peptide assignments found in the pepXML input file
		// into a map for fast, indexed access
		List<PepXmlSearchResult> results = context.getConsumed(PepXmlSearchResult.class);
		// The map stays null when nothing was consumed, which turns off annotation in
		// handleMS2Scan. Each result is used as its own key, and lookups later build a
		// PepXmlSearchKey from the source id and scan number, so a match depends on that key's
		// equality.
		final Map<PepXmlSearchKey, PepXmlSearchResult> pepXmlSearchResults = results == null ?
				null : new HashMap<PepXmlSearchKey, PepXmlSearchResult>(results.size()); 
		if (results != null) {
			for (PepXmlSearchResult result : results) {
				pepXmlSearchResults.put(result, result);
			}
		}

		// One factory is reused for every file.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		for (File file : mzXMLFiles) {
			// Cancellation is checked only between files; a file already being parsed runs to the
			// end.
			if (monitor.isCanceled()) {
				break;
			}

			// The scan number is only valid with a specific source file, so each spectrum is
			// tagged with the source id, taken from the file name without its extension.
			final String sourceId = getSourceId(file);

			XMLStreamReader reader = null;
			InputStream input = null;
			try {
				input = new FileInputStream(file);
				final XMLStreamReader finalReader = reader = factory.createXMLStreamReader(input);
				// The experiment is refreshed inside each file's transaction before its proteins,
				// peptides and transitions are walked for matching.
				HibernateUtil.runInTransaction(new ITransactionRunnable() {
					public void run(Transaction transaction) throws Exception {
						ExperimentDao.getInstance().refresh(exp);
						parse(finalReader, sourceId, exp, pepXmlSearchResults, stats);
					}
				});
			} catch (XMLStreamException ex) {
				// StAX failures are rethrown as XmlException; the finally block still closes the
				// reader and stream and ticks the monitor.
				throw new XmlException(ex);
			} finally {
				// The reader is closed before the stream under it, and progress advances even when
				// the file fails.
				XmlUtils.closeQuietly(reader);
				IOUtils.closeQuietly(input);
				monitor.worked(1);
			}
		}

	}

	/**
	 * Strips only the last extension: "run1.mzXML" gives "run1" and "a.b.mzXML" gives "a.b", while
	 * a name whose only dot comes first, such as ".mzXML", is kept whole.
	 */
	private String getSourceId(File file) {
		String name = file.getName();
		int idx = name.lastIndexOf('.');
		return idx > 0 ? name.substring(0, idx) : name;
	}

	private void parse(XMLStreamReader reader, String sourceId, Experiment exp, Map<PepXmlSearchKey, PepXmlSearchResult> pepXmlSearchResults, ImportStatistics stats)
	throws IOException, XmlException, XMLStreamException {

		// MRM scans are collected for the whole file and turned into traces only after parsing,
		// because the points of one trace are spread over many scan elements.
		Map<ScanMz, List<Scan>> mrmScans = new HashMap<ScanMz, List<Scan>>();
		
		String element = null;
		boolean done = false;
		// Set from the dataProcessing element and applied to every MS2 spectrum handled after it
		// in the file.
		boolean centroided = false;
		Scan scan = null;
		StringBuilder peakBuf = null;

			// Parsing stops at the msRun end tag, so any content after it is never read.
			while (reader.hasNext() && !done) {
				int event = reader.next();
				switch (event) {
				case XMLStreamConstants.START_ELEMENT:
					element = reader.getLocalName();
					if ("dataProcessing".equals(element)) {
						Boolean centroidedValue = XmlUtils.attrBooleanValue(reader, "centroided");
						centroided = (centroidedValue != null && centroidedValue);
					} else if (element.equals("scan")) {
						// Scan elements can nest, so the current scan becomes the new one's parent
						// and is restored at the matching end tag.
						Scan outer = scan;
						scan = new Scan();
						scan.parent = outer;
						scan.number = XmlUtils.attrIntValue(reader, "num");
						scan.msLevel = XmlUtils.attrIntValue(reader, "msLevel", DEFAULT_MS_LEVEL);
						scan.peakCount = XmlUtils.attrIntValue(reader, "peaksCount", DEFAULT_PEAKS_COUNT);
						scan.type = XmlUtils.attrValue(reader, "scanType");
						scan.rTime = parseDuration(XmlUtils.attrValue(reader, "retentionTime"));

						// MRM scans take their product m/z and intensity from base peak attributes
						// rather than decoded peaks, so each scan contributes exactly one trace
						// point.
						if (MRM_SCAN_TYPE.contains(scan.type)) {
							scan.mz.product = XmlUtils.attrFloatValue(reader, "basePeakMz");
							scan.intensity = XmlUtils.attrFloatValue(reader, "basePeakIntensity");
						}
					} else if (element.equals("precursorMz")) {
						scan.precursorIntensity = XmlUtils.attrFloatValue(reader, "precursorIntensity");
					} else if (element.equals("peaks")) {
						String byteOrder = XmlUtils.attrValue(reader, "byteOrder");
						// Only big-endian ("network") m/z-intensity pairs are accepted; a missing
						// attribute is allowed through.
						if (byteOrder != null && !("network".equals(byteOrder))) {
							throw new XmlException("byteOrder must be 'network'");
						}
						String contentType = XmlUtils.attrValue(reader, "contentType");
						if (contentType != null && !("m/z-int".equals(contentType))) {
							throw new XmlException("contentType must be 'm/z-int'");
						}
						scan.peakPrecision = XmlUtils.attrIntValue(reader, "precision", DEFAULT_PEAKS_PRECISION);
						String compressionType = XmlUtils.attrValue(reader, "compressionType");
						// Any compressionType other than zlib is treated as uncompressed.
						scan.compressed = compressionType != null && "zlib".equals(compressionType);
						if (scan.compressed) {
							scan.compressedLen = XmlUtils.attrIntValue(reader, "compressedLen", -1);
						}
					}
					break;

				case XMLStreamConstants.END_ELEMENT:
					if (reader.getLocalName().equals("peaks")) {
						// Peak text can arrive in several CHARACTERS events, so it is buffered
						// until the end tag and then stored in one piece.
						if (peakBuf != null) {
							scan.encodedPeaks = peakBuf.toString();
						}
						peakBuf = null;
					} else if (reader.getLocalName().equals("scan")) {
						// Scans without peaks are dropped without being counted. MRM is tested
						// before MS2, and any other scan with peaks counts as unknown.
						if (scan.peakCount > 0) {
							if (scan.isValidMRM()) {
								// ScanMz equality collects every scan with the same
								// precursor/product pair into one list, kept in document order.
								List<Scan> scans = mrmScans.get(scan.mz);
								if (scans == null) {
									scans = new LinkedList<Scan>();
									mrmScans.put(scan.mz, scans);
								}
								scans.add(scan);
							} else if (scan.isValidMS2()) {
								handleMS2Scan(exp, scan, centroided, sourceId, pepXmlSearchResults, stats);
							} else {
								stats.addUnknown();
							}
						}
						// Clearing the element keeps text that follows a scan's end from being
						// read as precursor or peak text.
						element = null;
						scan = scan.parent;
					} else if (reader.getLocalName().equals("msRun")) {
						done = true;
					}
					break;

				case XMLStreamConstants.CHARACTERS:
					if (!reader.isWhiteSpace()) {
						// Whitespace-only text has already been skipped; the precursorMz text is
						// parsed as a Float, and a non-numeric value throws NumberFormatException.
						if (element.equals("precursorMz")) {
							scan.mz.precursor = Float.valueOf(reader.getText());
						} else if (element.equals("peaks")) {
							if (peakBuf == null) {
								peakBuf = new StringBuilder();
							}
							peakBuf.append(reader.getText());
						}
					}
					break;
				}
			}

		// Each distinct pair is matched and stored once per file, only after all its scans have
		// been read.
		for (Map.Entry<ScanMz, List<Scan>> scans : mrmScans.entrySet()) {
			handleMRMScans(exp, scans.getKey(), scans.getValue(), sourceId, stats);
		}

	}
	/**
	 * Searches proteins, then peptides, then transitions for the first transition whose precursor
	 * and fragment m/z both lie within MZ_TOLERANCE of the group's pair, and stops at that first
	 * hit. An experiment without proteins records the trace as unmatched.
	 */
	private void handleMRMScans(Experiment exp, ScanMz mz, List<Scan> scans, String sourceId, ImportStatistics stats) 
	throws IOException {
		
		if (exp.getProteins() == null || exp.getProteins().isEmpty()) {
			stats.addTrace(false);
			return;
		}

		Transition transition = null;

		Range precursorMz = new Range(mz.precursor - MZ_TOLERANCE, mz.precursor + MZ_TOLERANCE);
		Range productMz = new Range(mz.product - MZ_TOLERANCE, mz.product + MZ_TOLERANCE);

		// Does this trace match a transition of interest?  
		boolean match = false;
		proteinLoop :
			for (Protein prot : exp.getProteins()) {
				if (prot.getPeptides() == null) continue;
				for (Peptide pep : prot.getPeptides()) {
					if (pep.getTransitions() == null) continue;
					for (Transition trans : pep.getTransitions()) {
						if (trans.getPrecursorMz() != null && 
								trans.getFragmentMz() != null &&
								precursorMz.contains(trans.getPrecursorMz()) &&
								productMz.contains(trans.getFragmentMz())) {
							match = true;
							transition = trans;
							break proteinLoop;
						}
					}
				}
			}

		stats.addTrace(match);
		if (match) {

			// Store the points in the trace
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(scans.size() * 2 * (Float.SIZE / Byte.SIZE));
			DataOutputStream out = null;
			try {
				out = new DataOutputStream(bytes);
				for (Scan scan : scans) {
					out.writeFloat(scan.rTime);
					out.writeFloat(scan.intensity);
				}
			} finally {
				IOUtils.closeQuietly(out);
			}

			Quantitation quant = new Quantitation();
			quant.setTransition(transition);
			quant.setTraceBytes(bytes.toByteArray(), true);
			quant.setSourceId(sourceId);
			QuantitationDao.getInstance().makePersistent(quant);
			// The transition keeps the highest trace intensity seen so far, and it is written back
			// only when this trace's maximum is larger.
			if (transition.getMaxTraceIntensity() < quant.getMaxTraceIntensity()) {
				transition.setMaxTraceIntensity(quant.getMaxTraceIntensity());
				TransitionDao.getInstance().updateMaxTraceIntensity(transition);
			}

		} else {
			log.debug(new StringBuilder("No product ion found for: ").append(mz).toString());
		}
	}

	/**
	 * Unlike MRM matching, every transition whose precursor m/z lies within tolerance gets its own
	 * MassSpectrum2, so one scan is stored once for each transition that shares its precursor.
	 */
	private void handleMS2Scan(Experiment exp, Scan scan, boolean centroided, String sourceId, Map<PepXmlSearchKey, PepXmlSearchResult> pepXmlSearchResults, ImportStatistics stats) 
	throws IOException {

		if (exp.getProteins() == null || exp.getProteins().isEmpty()) {
			stats.addMs2(false);
			return;
		}

		Range mzRange = new Range(scan.mz.precursor - MZ_TOLERANCE, scan.mz.precursor + MZ_TOLERANCE);

		// Does this spectrum match a transition of interest?  
		boolean match = false;
		for (Protein prot : exp.getProteins()) {
			if (prot.getPeptides() == null) continue;
			for (Peptide pep : prot.getPeptides()) {
				if (pep.getTransitions() == null) continue;
				for (Transition trans : pep.getTransitions()) {
					Float mz = trans.getPrecursorMz();
					if (mz != null && mzRange.contains(mz)) {
						match = true;

						MassSpectrum2 ms2 = new MassSpectrum2();
						ms2.setTransition(trans);
						ms2.setScanNumber(scan.number);
						ms2.setCentroided(centroided);
						ms2.setRetentionTime(scan.rTime);
						ms2.setSourceId(sourceId);
						int precision = scan.getPeakPrecisionBytes();
						// Peaks already stored as 4-byte values are kept as decoded, and other
						// precisions are converted by LangUtils.toFloatBytes; decoding runs again
						// for each matching transition.
						ms2.setPeakBytes(Float.BYTES == precision ? scan.getDecodedPeaks() : LangUtils.toFloatBytes(scan.getDecodedPeaks(), precision));
						if (pepXmlSearchResults != null) {
							// The search result for the same source file and scan number, if one
							// exists, supplies the peptide assignment.
							PepXmlSearchResult result = pepXmlSearchResults.get(new PepXmlSearchKey(ms2.getSourceId(), ms2.getScanNumber()));
							if (result != null) {
								// isBetterMatch accepts the result when ms2 has no probability yet
								// or when the result's probability is strictly higher.
								if (isBetterMatch(result, ms2)) {
									ms2.setPepAssignmentSequence(result.getPeptideSequence());
									ms2.setPepAssignmentSequenceCharge(result.getAssumedCharge());
									ms2.setPepAssignmentProb(result.getProbability());
									// The pepXML probability serves as the spectrum's score as
									// well.
									ms2.setScore(result.getProbability());
									stats.addMs2Score();
								}
							}
						}
						MassSpectrum2Dao.getInstance().makePersistent(ms2);
					}
				}
			}
		}

		// Counted once per scan, as matched if at least one transition took it.
		stats.addMs2(match);
	}

	/**
	 * Ties keep the existing assignment; for example, a result of 0.9 against a stored 0.9 returns
	 * false.
	 */
	private boolean isBetterMatch(PepXmlSearchResult match, MassSpectrum2 ms2) {
		if (ms2.getPepAssignmentProb() != null && 
				! (match.getProbability() > ms2.getPepAssignmentProb())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns seconds, for example 125.3 from "PT125.3S", or null when the attribute is missing;
	 * text that doesn't match the pattern or a number that won't parse raises
	 * IllegalArgumentException.
	 */
	private Float parseDuration(String duration) {

		if (duration == null) {
			return null;
		}

		Matcher matcher = DURATION_PATTERN.matcher(duration);
		if (matcher.find()) {
			String number = matcher.group(1);
			try {
				return Float.valueOf(number);
			} catch (NumberFormatException ex) {
				throw new IllegalArgumentException(new StringBuilder("Invalid duration: ").append(number).toString(), ex);
			}
		}
		throw new IllegalArgumentException(new StringBuilder("Invalid duration: ").append(duration).toString());
	}

}
