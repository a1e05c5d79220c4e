package org.lanvitro.mrm.targetlist.bean;

/**
 * One peak of a Spectrum: m/z and intensity (XMLQueryResponseFactory writes them as mz, int).
 */
public class SpectrumPoint {

  private Float mz = null;
  private Float intensity = null;

  public SpectrumPoint(Float mz, Float intensity) {
    this.mz = mz;
    this.intensity = intensity;
  }

  public Float getMz() {
    return mz;
  }

  public Float getIntensity() {
    return intensity;
  }
}
