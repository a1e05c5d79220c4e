package org.jalberex.aebersoldlab.core.time;

import org.jalberex.aebersoldlab.core.util.LangUtils;

public class Duration implements Comparable<Duration>{

	public static Duration parse(final String rt){
		return new Duration(TimeScale.parseToMillis(rt), TimeScale.MILLISECOND);
	}
	
	public static Duration parse(final String rt, final TimeScale timeScale){
		return new Duration(timeScale.parse(rt), timeScale);
	}
	
	/** Elapsed time */
	private final double length;
	
	/** Scale for length */
	private final TimeScale timeScale;
	
	private transient double ms = -1;
	
	public Duration(final double length, final TimeScale timeScale){
		super();
		this.length = length;
		this.timeScale = timeScale;
	}
	
	public double getLength() {
		return this.length;
	}

	public TimeScale getTimeScale() {
		return this.timeScale;
	}

	/**
	 * Converts this duration to another TimeScale.
	 * @param newTimeScale	The target TimeScale.
	 * @return	The value in the specified timeScale.
	 */
	public double convertTo(final TimeScale newTimeScale){
		if(newTimeScale == this.timeScale) return this.length;
		return newTimeScale.fromMillis(this.toMillisDouble());
	}
	
	public long toMillis(){
		return (long)this.toMillisDouble();
	}
	
	private double toMillisDouble(){
		if(-1 == ms){
			ms = this.timeScale.toMillis(this.length);
		}
		return ms;
	}
	
	public int compareTo(Duration o) {
		return new Double(this.toMillisDouble()).compareTo(o.toMillisDouble());
	}
	
	@Override
	public boolean equals(Object obj) {
		return LangUtils.equals(this, obj);
	}
	
	/**
	 * Test for exact equality (same TimeScale and Length) with other Duration.
	 * @param other	The duration to test with.
	 * @return	true if the two durations' TimeScale and Length are identical.
	 */	
	public boolean exactlyEquals(final Duration other){
		if(this.length == other.length && this.timeScale == other.timeScale){
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return new Double(this.toMillisDouble()).hashCode();
	}
		
	public String format(){
		return this.timeScale.formatMillis(this.toMillis());
	}
	
	public String format(final TimeScale timeScale){
		return timeScale.formatMillis(this.toMillis());
	}
	
	public String formatFraction(final TimeScale timeScale, final int scale){
		return timeScale.formatFraction(this.toMillisDouble(), scale);
	}
	
	public String formatPretty(){
		return TimeScale.formatPretty(this.toMillis());
	}
	
	@Override
	public String toString() {
		return this.timeScale.toString(length);
	}
	
	public String toString(final TimeScale timeScale){
		return timeScale.toString(this.convertTo(timeScale));
	}
}
