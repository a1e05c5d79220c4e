package org.jalberex.aebersoldlab.core.time;

import java.text.MessageFormat;

import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.core.util.MathUtils;

public enum TimeScale {
	MILLISECOND(1),
	SECOND(1000),
	MINUTE(1000 * 60),
	HOUR(1000 * 60 * 60), 
	;
	
	private final double multiplier;
	
	/**
	 * Create a TimeScale with the specified multiplier.
	 * @param multiplier	Number of base units (i.e. milliseconds).
	 */
	private TimeScale(final double multiplier){
		this.multiplier = multiplier;
	}
			
	/**
	 * Convert from base units (milliseconds) to this unit
	 * of measurement.
	 * @param millis	Number of milliseconds.
	 * @return	Length expressed in this unit of measurement.
	 */
	public double fromMillis(final double millis){
		return millis / this.multiplier;
	}
	
	/**
	 * Converts the specified length to milliseconds.
	 * @param length	Length expressed in this time scale.
	 * @return	Equivalent number of milliseconds.
	 */
	public double toMillis(final double length){
		return length * this.multiplier;
	}
	
	@Override
	public String toString() {
		return this.name().toLowerCase();
	}

	public String toString(final double length){
		String s = MessageFormat.format("{0} {1}", length, this.toString());
		if(length > 1){
			s += "s";
		}
		return s;
	}
	
	/**
	 * Formats the specified length with hours, minutes, seconds
	 * and milliseconds.
	 * @param duration		The length in this time scale e.g. 3.141 seconds
	 * @return				The formatted string e.g. 3.141
	 */
	public String format(final double duration){
		return this.formatMillis((long)this.toMillis(duration));
	}

	/**
	 * Formats the specified millis with hours, minutes, seconds
	 * and milliseconds, starting at this time scale.
	 * @param millis		The number of milliseconds e.g. 61000
	 * @return				The formatted string e.g. 1:01 for MINUTE
	 */
	public String formatMillis(final long millis){
		final StringBuilder s = new StringBuilder();
		long m = millis;
		for(int i = this.ordinal(); i >= 0 && (m > 0 || i >= SECOND.ordinal() || i == this.ordinal()); i--){
			final TimeScale ts = TimeScale.values()[i];
			long mult = (long)ts.multiplier;
			final long field = m / mult; 
			if(ts == MILLISECOND && field < 100 &&
				this.ordinal() > ts.ordinal()){
				s.append("0");
			}
			if(field < 10 && 
				this.ordinal() > ts.ordinal()){
				s.append("0");
			}
			s.append(field);
			m %= mult;
			if(ts == HOUR || ts == MINUTE){
				s.append(":");
			}
			else if(ts == SECOND){
				if(m > 0) s.append(".");
			}
		}
		return s.toString();
	}
	
	public String formatFraction(final double millis, final int scale){
		final double scaled = MathUtils.round(millis / this.multiplier, scale);
		return Double.toString(scaled);
	}
	
	/**
	 * Formats the specified number of milliseconds
	 * in a user-friendly format as follows:
	 * <ul>
	 * <li>less than 1000: milliseconds
	 * <li>1000 - 60000: seconds
	 * <li>60 seconds - 60 minutes: minutes
	 * <li>1 - n hours: hours
	 * </ul>
	 * @param millis	Number of milliseconds.
	 * @return	User-friendly string representation of the duration.
	 */
	public static String formatPretty(final long millis){
		if(millis < 0){
			throw new IllegalArgumentException("millis must be >= 0");
		}
		if(0 == millis){
			return TimeScale.MILLISECOND.format(millis);
		}
		// start from highest and work down.
		final TimeScale[] values = TimeScale.values();
		for(int i = values.length - 1; i >= 0; i--){
			if(millis >= values[i].multiplier){
				return MessageFormat.format("{0} {1}s",
					values[i].formatMillis(millis),
					values[i].toString());
			}
		}
		throw new RuntimeException("unreachable code reached");
	}
	
	/**
	 * Parses the specified string with hours, minutes, seconds
	 * and milliseconds.
	 * @param duration		The formatted string e.g. 1:01:40
	 * @return				The length in this time scale
	 */
	public double parse(final String duration){
		return this.fromMillis(TimeScale.parseToMillis(duration));
	}
	
	public static long parseToMillis(final String duration){
		if(LangUtils.nullOrEmpty(duration)){
			return 0;
		}
		final String [] parts = duration.split(":");
		final int len = parts.length;

		long millis = 0;
		int i = 0;
		for(int ord = len; i < len - 1; i++, ord--){
			millis += TimeScale.values()[ord].toMillis(Integer.parseInt(parts[i]));
		}

		// handle seconds with milliseconds
		final String[] secs = parts[i].split("\\.");
		millis += TimeScale.SECOND.toMillis(Integer.parseInt(secs[0]));

		// handle milliseconds
		if(secs.length > 1){
			millis += Integer.parseInt(secs[1]);
		}
		
		return millis; 
	}
}
