/*
 * Keeps one static, lazily loaded list of modifications that merges the bundled
 * data/modifications.xml file with the database, plus a cached map keyed by fully qualified name.
 * The first getModifications call runs loadModifications, which persists file entries not yet
 * stored and drops rows flagged deleted. Later edits arrive through setAndStoreModifications,
 * which diffs the new list against the current one before replacing it. Listeners receive
 * modificationsLoaded after the load and modificationsSaved after each replacement. Every
 * replacement clears the map so that getModificationMap rebuilds it.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.chem.IModifiable;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.core.collections.ThreadSafeFastReadSet;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.xml.XmlUtils;
import org.jalberex.aebersoldlab.rcp.io.FileFinder;
import org.jalberex.aebersoldlab.tiqam.TiqamPlugin;

/**
 * Class for accessing and manipulating modifications
 */
public class ModificationManager  {

    private static final String MOD_FILE_PATH = "data/modifications.xml";
    private static final Logger log = Logger.getLogger(ModificationManager.class);

    private static ThreadSafeFastReadSet<IModificationListener> listeners =
            new ThreadSafeFastReadSet<IModificationListener>(false);

    /**
     * Null until the first load finishes. storeModificationsToDb reads it as the previous state,
     * so it must still hold the old list while new modifications are stored.
     */
    private static List<Modification> modifications;
    /**
     * Null means stale; getModificationMap rebuilds it from the list on demand.
     */
    private static Map<String,Modification> modificationMap;

    public static void addModificationListener(IModificationListener listener)
    {
        listeners.add(listener);
    }

    public static void removeModificationListener(IModificationListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Gets the modifications.  On multiple calls will return a new list each time referencing the current modifications
     * @return The modifications
     * @throws IOException If error occurs during load from modifications file
     * @throws XMLStreamException If error occurs during load from modifications file
     */
    public static List<Modification> getModifications() throws IOException, XMLStreamException
    {
        // This check takes no lock. loadModifications repeats it under the class lock, so a caller
        // that waited while another thread loaded returns without loading again.
        if (modifications == null)
            loadModifications();

        // Each call returns a fresh list, so callers may add or remove entries without changing
        // the managed list; the Modification objects themselves are shared.
        return new ArrayList<Modification>(modifications);
    }

    private static synchronized void loadModifications() throws IOException, XMLStreamException {

        if (modifications != null)
            return;

        List<Modification> fromFile = loadModificationsFromFile(false);

        List<Modification> mods = loadModificationsFromDb();
        if (!mods.isEmpty()) {
            Map<String,Modification> dbMods = new HashMap<String,Modification>(mods.size());

            // get modifications that are not in db.  modifications that have been deleted won't be in file
            // because they are stored in db
            for (Iterator<Modification> modItr = mods.iterator(); modItr.hasNext();) {
                Modification mod = modItr.next();
                // Deleted rows are keyed too, so a file entry the user deleted stays out: its name
                // is found in dbMods and the check below skips it.
                dbMods.put(mod.getFullyQualifiedName(), mod);

                // Removing through the iterator requires findAll to return a modifiable list,
                // which is also extended below.
                if (mod.isDeleted())
                    modItr.remove();
            }
            
            final List<Modification> toAdd = new ArrayList<Modification>(fromFile.size());
            for (Modification mod : fromFile) {
                if (!dbMods.containsKey(mod.getFullyQualifiedName())) {
                    mods.add(mod);
                    toAdd.add(mod);
                }
            }

            // Only file entries unknown to the database are persisted, all in one transaction.
            if (!toAdd.isEmpty()) {
                HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
                    public void run(Transaction transaction) throws Exception {
                        ModificationDao.getInstance().makePersistent(toAdd);
                    }
                });
            }
        } else {
            // With an empty database the file list becomes the master list. modifications is still
            // null here, so storeModificationsToDb persists every entry.
            mods = fromFile;

            // store to db so further modifications to the list are saved
            storeModificationsToDb(mods);
        }

        // The fields are set before listeners run, so a listener calling getModifications gets
        // this list instead of loading again.
        modifications = mods;
        modificationMap = null;

        for (IModificationListener listener : listeners)
            listener.modificationsLoaded(modifications);
    }

    private static List<Modification> loadModificationsFromFile(boolean extractToWorkspace) throws IOException, XMLStreamException {
        URL path = FileFinder.findFile(TiqamPlugin.getDefault().getBundle(), MOD_FILE_PATH, extractToWorkspace);

        if (log.isDebugEnabled() && path != null)
            log.debug("Modifications file: " + path.toExternalForm());

        // A missing file yields an empty list rather than an error.
        if (path == null)
            return Collections.emptyList();

        InputStream is = null;
        try {
            is = path.openStream();
            return loadModificationsFromStream(is);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    private static List<Modification> loadModificationsFromStream(InputStream is) throws XMLStreamException {

        List<Modification> modifications = new ArrayList<Modification>();

        XMLInputFactory factory = XMLInputFactory.newInstance();
        XMLStreamReader r = null;
        try {
        r = factory.createXMLStreamReader(is);
        while (r.hasNext()) {

            // Every event other than the start of an element named modification is skipped. A
            // namespaced element prints as {uri}modification and does not match.
            if (r.next() != XMLStreamConstants.START_ELEMENT || !r.getName().toString().equals("modification"))
                continue;

            Modification mod = new Modification();
            mod.setName(XmlUtils.attrValue(r, "name"));
            // massToAdd fills both the monoisotopic and the average delta, and lastOnly defaults
            // to false.
            mod.setMassModification(XmlUtils.attrFloatValue(r, "massToAdd"));
            mod.setModifiesLastOccurrenceOnly(XmlUtils.attrBooleanValue(r, "lastOnly", Boolean.FALSE));

            String target = XmlUtils.attrValue(r, "addTo");
            // NTERM and CTERM select a terminus. Any other text must be an AminoAcid constant
            // name, or valueOf throws IllegalArgumentException.
            if (target.equals("NTERM"))
                mod.setTarget(PeptideTerminus.N);
            else if (target.equals("CTERM"))
                mod.setTarget(PeptideTerminus.C);
            else
                mod.setTarget(AminoAcid.valueOf(target));

            modifications.add(mod);
        }

        return modifications;
        }
        finally {
            // The reader is closed even when parsing throws; the input stream is closed by
            // loadModificationsFromFile.
            XmlUtils.closeQuietly(r);
        }
    }

    private static List<Modification> loadModificationsFromDb() {
        return HibernateUtil.runInTransaction_Quiet(new ITransactionCallable<List<Modification>>(){
            public List<Modification> run(Transaction transaction) {
                return ModificationDao.getInstance().findAll();
            }
        });
    }

    public static Modification getModification(String name) {
        return getModificationMap().get(name);
    }

    public static Modification getModification(String name, IModifiable target) {
        String key = target.getFullyQualifiedName(name);
        return getModificationMap().get(key);
    }

    /**
     * Gets a new instance of the modification map using current modifications
     * @return A map with keys mapped to the modification whose name is the key
     */
    public static synchronized Map<String,Modification> getModificationMap()
    {
        // If creating the map failed, the error was logged and the field stays null, so an empty
        // map is returned and the next call tries again.
        if (modificationMap == null)
            createModificationMap();

        if (modificationMap == null)
            return new HashMap<String,Modification>();
        return new HashMap<String,Modification>(modificationMap);
    }

    private static synchronized void createModificationMap() {
        Map<String, Modification> map = new HashMap<String,Modification>();
        try {
            // This may run the full load; any failure aborts the build and leaves the map null.
            for (Modification mod : getModifications())
                map.put(mod.getFullyQualifiedName(), mod);
        } catch (Exception e) {
            log.error("Error loading modifications file", e);
            return;
        }

        modificationMap = map;
    }

    /**
     * Sets the new set of modifications and notifies listeners.
     * @param modifications The new modifications
     */
    public static synchronized void setModifications(List<Modification> modifications)
    {
        // The caller's list is copied before listeners see it, and the map is invalidated for the
        // next lookup.
        ModificationManager.modifications = new ArrayList<Modification>(modifications);
        modificationMap = null;

        for (IModificationListener listener : listeners)
            listener.modificationsSaved(ModificationManager.modifications);
    }

    public static synchronized void setAndStoreModifications(List<Modification> modifications) throws IOException
    {
        // Storing must come first. storeModificationsToDb finds removed entries by comparing
        // against the list still held in modifications. After setModifications both lists would be
        // the same, so nothing would be flagged deleted.
        storeModificationsToDb(modifications);
        setModifications(modifications);
    }

    private static void storeModificationsToDb(final List<Modification> modifications) {
        HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
            public void run(Transaction transaction) throws Exception {

                // on first run we haven't loaded from db.  ok to store all mods
                if (ModificationManager.modifications == null) {
                    ModificationDao.getInstance().makePersistent(modifications);
                    return;
                }

                // save new mods and mods being modified
                Map<Long,Modification> update = new HashMap<Long,Modification>(modifications.size());
                // Entries without an id are new and are saved at once; the rest are collected by
                // id for updating.
                for (Modification mod : modifications) {
                    if (mod.getId() == null)
                        ModificationDao.getInstance().makePersistent(mod);
                    else
                        update.put(mod.getId(), mod);
                }

                // get ids of deleted modifications
                Map<Long,Modification> oldMods = new HashMap<Long,Modification>(ModificationManager.modifications.size());
                for (Modification mod : ModificationManager.modifications)
                    oldMods.put(mod.getId(), mod);

                // mark deleted mods as deleted in db
                Collection<Long> delete = CollectionUtils.subtract(oldMods.keySet(), update.keySet());

                for (Modification mod : update.values()) {
                    ModificationDao.getInstance().makePersistent(mod);
                }

                for (Long id : delete) {
                    Modification deleted = oldMods.get(id);
                    // The row is kept with its flag set, so the next load neither lists it nor
                    // re-adds it from the file.
                    deleted.setDeleted(true);
                    ModificationDao.getInstance().makePersistent(deleted);
                }
            }
        });
    }

}
