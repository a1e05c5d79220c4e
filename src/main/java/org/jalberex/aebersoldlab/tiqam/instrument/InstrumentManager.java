/*
 * Lazily builds one map from instrument id to Instrument by reading every configuration element
 * contributed to the instrument extension point. For each element it also instantiates that
 * element's collision energy calculator class. Callers go through getInstruments or getInstrument,
 * which trigger the load on first use, and later calls return the same cached map.
 */
package org.jalberex.aebersoldlab.tiqam.instrument;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public final class InstrumentManager {

    private static volatile Map<String, Instrument> instruments;
    
    public static Instrument getInstrument(String id) {
        return getInstruments().get(id);
    }
    
    public static Map<String, Instrument> getInstruments() {
        // The unsynchronized null check skips the lock once loading has finished, and
        // loadInstruments checks again under the lock.
        if (instruments == null) {
            loadInstruments();
        }
        return instruments;
    }
    
    private static synchronized void loadInstruments() {
        if (InstrumentManager.instruments != null) {
            // another thread already loaded the instruments while this one waited for the lock
            return;
        }
        
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint ep = registry.getExtensionPoint("org.jalberex.aebersoldlab.tiqam.instrument");
        
        Map<String, Instrument> instruments = new HashMap<String, Instrument>();
        
        for (IExtension ext : ep.getExtensions()) {
            for (IConfigurationElement elt : ext.getConfigurationElements()) {
                try {
                    String id = elt.getAttribute("id");
                    String name = elt.getAttribute("name");
                    String description = elt.getAttribute("description");
                    
                    // Instantiates the class named in the element's collisionEnergyCalculator
                    // attribute. A class that does not implement the interface fails the cast.
                    ICollisionEnergyCalculator calc = (ICollisionEnergyCalculator) elt.createExecutableExtension("collisionEnergyCalculator");

                    // Elements that share an id overwrite earlier ones, so the last one read wins.
                    instruments.put(id, new Instrument(id, name, description, calc));
                }
                catch (Exception ex) {
                    // One failing element aborts the whole load. The field stays null, so the next
                    // call starts again from scratch.
                    throw new RuntimeException(ex);
                }
            }
        }

        InstrumentManager.instruments = instruments;
    }
    
    private InstrumentManager() {
    }
}
