/*
 * Strategy that maps a precursor m/z and charge to a collision energy.
 */
package org.jalberex.aebersoldlab.tiqam.instrument;

public interface ICollisionEnergyCalculator {
    double calculateCollisionEnergy(double mz, int precursorCharge);
}
