package org.jalberex.aebersoldlab.tiqam.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.numerics.Interpolator;
import org.jalberex.aebersoldlab.core.numerics.Range;

public class Quantitation implements IEntity<Long> {
    
    private Long id;
    private Transition transition;
    
    private Float maxIntensity;
    private float maxTraceIntensity;
    
    private byte[] traceBytes;
    
    private String sourceId;
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public Transition getTransition() {
        return transition;
    }
    
    public void setTransition(Transition transition) {
        this.transition = transition;
    }
    
    public Float getMaxIntensity() {
        return maxIntensity;
    }

    public void setMaxIntensity(Float maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

    public float getMaxTraceIntensity() {
        return maxTraceIntensity;
    }

    public void setMaxTraceIntensity(float maxTraceIntensity) {
        this.maxTraceIntensity = maxTraceIntensity;
    }
    
    /**
     * Sets the max intensity of the trace within the given time range and returns that value
     * @param timeRange
     */
    public Float setMaxIntensity(Range timeRange) {
        int size;
        float time;
        float intensity;
        if (traceBytes == null) {
            this.maxIntensity = null;
        }
        else {            
            // 8 = two floats of bytes
            size = traceBytes.length / 8;
            DataInputStream in = null;
            Float maxIntensity = null;
            try {
                in = new DataInputStream(new ByteArrayInputStream(traceBytes));
                int c;
                for (int i = 0; i < size; i++) {
                    time = in.readFloat();
                    intensity = in.readFloat();
                    c = timeRange.compareValue(time);
                    if (c == 0 && (maxIntensity == null || intensity > maxIntensity)) {
                        maxIntensity = intensity;
                    }
                    else if (c > 0) {
                        break;
                    }
                }
            }
            catch (IOException ex) {
                throw new RuntimeException("Trace bytes are invalid", ex);
            }
            finally {
                IOUtils.closeQuietly(in);
            }
            this.maxIntensity = maxIntensity;
        }
        
        return maxIntensity;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * This method returns an array which contains pairs of (time, intensity) as {@code float}s.
     * 
     * @return Raw array of trace data
     */
    public byte[] getTraceBytes() {
        return traceBytes;
    }

    /**
     * This sets the bytes representing the trace data to the given byte array without
     * computing the max intensity of the trace.
     * 
     * This method expects the bytes to be according to the format specified by getTraceBytes.
     * 
     * @param bytes
     */
    public void setTraceBytes(byte[] bytes) {
        setTraceBytes(bytes, false);
    }
    
    /**
     * This sets the bytes representing the trace data to the given byte array and computes the
     * max intensity of the trace.  If the maxTraceIntensity is already set, then this can be
     * set to false.
     * 
     * This method expects the bytes to be according to the format specified by getTraceBytes.
     * 
     * @param bytes 
     * @param setMaxTraceIntensity 
     */
    public void setTraceBytes(byte[] bytes, boolean setMaxTraceIntensity) {
        this.traceBytes = bytes;
        if (setMaxTraceIntensity) {
            float max = 0;
            for (float[] m : bytes == null ? new float[0][] : getTraceMeasurements()) {
                max = Math.max(max, m[1]);
            }
            this.maxTraceIntensity = max;
        }
        
        
    }
    
    /**
     * This method returns an array which contains pairs of (time, intensity) as {@code float}s.
     * 
     * @return Raw array of trace data
     */
    public float[][] getTraceMeasurements() {
        
        if (traceBytes == null) {
            return null;
        }
        
        // 8 = two floats of bytes
        int size = traceBytes.length / 8;
        
        float[][] peaks = new float[size][2];
        
        // Extract the points
        DataInputStream in = null;
        try {
            in = new DataInputStream(new ByteArrayInputStream(traceBytes));
            for (int i = 0; i < size; i++) {
                peaks[i][0] = in.readFloat();
                peaks[i][1] = in.readFloat();
            }
        }
        catch (IOException ex) {
            throw new RuntimeException("Trace bytes are invalid", ex);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
        
        return peaks;
        
    }
    
    /**
     * This method returns an interpolated array of (time, intensity) values computed
     * from the trace data at the given resolution.
     * 
     * @return Interpolated trace data
     */
    public float[][] getInterpolatedTraceMeasurements(float resolution) {
        
        if (traceBytes == null) {
            return null;
        }
        
        // 8 = two floats of bytes
        int size = traceBytes.length / 8;
        
        float[] x = new float[size];
        float[] y = new float[size];
        
        // Extract the points
        DataInputStream in = null;
        try {
            in = new DataInputStream(new ByteArrayInputStream(traceBytes));
            for (int i = 0; i < size; i++) {
                x[i] = in.readFloat();
                y[i] = in.readFloat();
            }
        }
        catch (IOException ex) {
            throw new RuntimeException("Trace bytes are invalid", ex);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
        
        return Interpolator.getDefault().interpolate(x, y, resolution);
        
    }
    
}
