/*
 * Immutable value holding an instrument's id, display name, description and the collision energy
 * calculator used for it. InstrumentManager creates instances from extension registry entries.
 */
package org.jalberex.aebersoldlab.tiqam.instrument;

public class Instrument {
    
    private final String id;
    private final String name;
    private final String description;
    private final ICollisionEnergyCalculator collisionEnergyCalculator;
    
    /**
     * Package-private, so code outside this package cannot construct instances.
     */
    Instrument(String id, String name, String description, ICollisionEnergyCalculator calculator) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.collisionEnergyCalculator = calculator;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }
    
    public ICollisionEnergyCalculator getCollisionEnergyCalculator() {
        return this.collisionEnergyCalculator;
    }
}
