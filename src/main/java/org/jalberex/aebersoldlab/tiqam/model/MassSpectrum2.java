/*
 * Persistent MS/MS spectrum tied to one transition, carrying scan metadata, an optional peptide
 * assignment and its peaks. Peaks are stored as one packed byte array of big-endian float pairs,
 * m/z then intensity. Each getPeaks call decodes them into a fresh float[n][2] array. A static
 * helper sorts lists of spectra by retention time.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections15.comparators.NullComparator;
import org.apache.commons.io.IOUtils;
import org.jalberex.aebersoldlab.core.db.IEntity;

/**
 * Tandem mass spectrum for a transition.
 */
public class MassSpectrum2 implements IEntity<Long> {

	/**
	 * Null spectra sort after non-null ones. Between two spectra the retention times are compared,
	 * and both must be non-null.
	 */
	private static final Comparator<MassSpectrum2> rtComparator = new NullComparator<MassSpectrum2>(
		new Comparator<MassSpectrum2>() {

			public int compare(MassSpectrum2 t1, MassSpectrum2 t2) {
				return t1.getRetentionTime().compareTo(t2.getRetentionTime());
			}
		});

	public static void sortByRt(List<MassSpectrum2> ms2s) {
		// Sorts the given list in place, so the list must be modifiable.
		Collections.sort(ms2s, rtComparator);
	}

	private Long id;
	private Transition transition;
	private Integer scanNumber;
	private Float retentionTime;
	private String pepAssignmentSequence;
	private Float pepAssignmentProb;
	private Integer pepAssignmentSequenceCharge;
	private Float score;
	private boolean centroided = false;
	/**
	 * Raw peak storage of 8 bytes per peak, two 4-byte floats. It is held by reference, and
	 * getPeakBytes and setPeakBytes neither copy nor check it.
	 */
	private byte[] peaks;
	private String sourceId;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.jalberex.aebersoldlab.core.db.IEntity#getId()
	 */
	public Long getId() {
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.jalberex.aebersoldlab.core.db.IEntity#setId(java.lang.Object)
	 */
	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * @return the transition
	 */
	public Transition getTransition() {
		return transition;
	}

	/**
	 * @param transition
	 *            the transition to set
	 */
	public void setTransition(final Transition transition) {
		this.transition = transition;
	}

	/**
	 * @return the retentionTime
	 */
	public Float getRetentionTime() {
		return retentionTime;
	}

	/**
	 * @param retentionTimeSecs
	 *            the retentionTime to set
	 */
	public void setRetentionTime(final Float retentionTimeSecs) {
		this.retentionTime = retentionTimeSecs;
	}

	/**
	 * @return the scanNumber
	 */
	public Integer getScanNumber() {
		return scanNumber;
	}

	/**
	 * @param scanNumber
	 *            the scanNumber to set
	 */
	public void setScanNumber(final Integer scanNumber) {
		this.scanNumber = scanNumber;
	}

	/**
	 * @return the pepAssignmentProb
	 */
	public Float getPepAssignmentProb() {
		return pepAssignmentProb;
	}

	/**
	 * @param pepIdentProb
	 *            the pepAssignmentProb to set
	 */
	public void setPepAssignmentProb(final Float pepIdentProb) {
		this.pepAssignmentProb = pepIdentProb;
	}

	public boolean isCentroided() {
		return centroided;
	}

	public void setCentroided(boolean centroided) {
		this.centroided = centroided;
	}

	public String getPepAssignmentSequence() {
		return pepAssignmentSequence;
	}

	public void setPepAssignmentSequence(String pepAssignmentSequence) {
		this.pepAssignmentSequence = pepAssignmentSequence;
	}

	public Integer getPepAssignmentSequenceCharge() {
		return pepAssignmentSequenceCharge;
	}

	public void setPepAssignmentSequenceCharge(Integer psmCharge) {
		this.pepAssignmentSequenceCharge = psmCharge;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	/**
	 * @return the sourceId
	 */
	public String getSourceId() {
		return sourceId;
	}

	/**
	 * @param sourceId
	 *            the sourceId to set
	 */
	public void setSourceId(final String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * @return the number of (m/z, intensity) float pairs, or -1 if there are no peak bytes
	 */
	public int getPeakCount() {
		// Counts whole 8-byte records only: 20 bytes give 2 peaks and the last 4 bytes are
		// ignored. An empty array gives 0 and a null array gives -1.
		return (peaks == null ? -1 : (peaks.length / 8));
	}

	public byte[] getPeakBytes() {
		return peaks;
	}

	public void setPeakBytes(byte[] bytes) {
		this.peaks = bytes;
	}

	/**
	 * Returns null when no bytes are set. Otherwise it returns a new array on each call, so
	 * changing the result does not touch the stored bytes.
	 */
	public float[][] getPeaks() {
		if (peaks == null)
			return null;

		final int size = getPeakCount();
		// This local array shadows the peaks field for the rest of the method.
		final float[][] peaks = new float[size][2];

		DataInputStream in = null;
		try {
			in = new DataInputStream(new ByteArrayInputStream(getPeakBytes()));
			for (int i = 0; i < size; ++i) {
				// DataInputStream reads big-endian floats, so the bytes must be laid out in that
				// order, m/z first, then intensity.
				peaks[i][0] = in.readFloat();
				peaks[i][1] = in.readFloat();
			}
		} catch (IOException ex) {
			// Any read failure is rethrown as an unchecked exception with the cause attached.
			throw new RuntimeException("Trace bytes are invalid", ex);
		} finally {
			// Runs on every path, and closeQuietly ignores a null stream and close errors.
			IOUtils.closeQuietly(in);
		}

		return peaks;
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// The peak count comes from getPeakCount, so a spectrum without bytes prints -1.
		// Transition and assignment fields are left out.
		sb.append("id:").append(getId()).append(":retentionTime:")
			.append(retentionTime).append(":scanNumber:").append(scanNumber)
			.append(":sourceId:").append(sourceId).append(":numPeaks:")
			.append(getPeakCount()).append(":centroided:")
			.append(isCentroided());

		return sb.toString();
	}

}
