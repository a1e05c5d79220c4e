/*
 * Collision energy as a linear function of m/z whose slope and offset depend on precursor charge,
 * capped at 75.
 */
package org.jalberex.aebersoldlab.tiqam.instrument.qtrap;

import org.jalberex.aebersoldlab.tiqam.instrument.ICollisionEnergyCalculator;

public class QTrap4000CollisionEnergyCalculator implements ICollisionEnergyCalculator {
    
    private static final double[][] coeffs = new double[][] { {0.058, 9.0} , {0.044, 5.5}, {0.051, 0.5}, {0.003, 2.0} };

    @Override
    public double calculateCollisionEnergy(double mz, int precursorCharge) {
        // Charges of 4 and above share the last coefficient row, and a charge of 0 or below yields
        // 0. Example: m/z 500 at charge 2 gives 500*0.044+5.5 = 27.5.
        int idx = Math.min(precursorCharge, 4) - 1;
        double ce = idx >= 0 ? (mz * coeffs[idx][0]) + coeffs[idx][1] : 0;
        return Math.min(ce, 75);
    }

}
