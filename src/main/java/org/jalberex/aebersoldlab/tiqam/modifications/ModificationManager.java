/*
 * Keeps one process-wide, lazily built list of peptide modifications that merges a bundled XML
 * definition file with the rows stored through ModificationDao. The first call to getModifications
 * or getModificationMap runs loadModifications: it reads the file, then the database, persists any
 * file entries whose fully qualified name the database lacks, and then notifies listeners.
 * setModifications replaces the list by writing additions, edits and soft deletions in one
 * transaction before notifying listeners. A map keyed by fully qualified name is cached, dropped
 * whenever the list changes and rebuilt on the next lookup; callers always receive copies of the
 * list and map.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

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
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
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

public class ModificationManager {

    /**
     * Resolved by FileFinder relative to the bundle that defines the running product.
     */
    private static final String MOD_FILE_PATH =
        "data/modifications.xml";

    private static final Logger log =
        Logger.getLogger(ModificationManager.class);

    /**
     * Listeners are told after a load and after a save, in both cases while the class lock is
     * held.
     */
    private static ThreadSafeFastReadSet<IModificationListener> listeners =
        new ThreadSafeFastReadSet<IModificationListener>(false);

    /**
     * Null until the first load, then the non-deleted modifications; storeModificationsToDb also
     * reads it to tell a first save from an update, so it must be reassigned only after storing.
     */
    private static List<ModificationBean> modifications;

    /**
     * Cache keyed by fully qualified name; nulled whenever the list is replaced so that the next
     * lookup rebuilds it.
     */
    private static Map<String, ModificationBean> modificationMap;

    public static void addModificationListener(IModificationListener listener) {
        listeners.add(listener);
    }

    public static void removeModificationListener(IModificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Exceptions from reading the file propagate; the copy keeps callers' edits out of the cached
     * list.
     */
    public static List<ModificationBean> getModifications()
    throws IOException, XMLStreamException {

        if (modifications == null) {
            loadModifications();
        }

        return new ArrayList<ModificationBean>(modifications);
    }

    /**
     * The null check is repeated under the lock because another thread may have finished loading
     * while this one waited.
     */
    private static synchronized void loadModifications()
    throws IOException, XMLStreamException {
        // Check if there are already defined modifications.
        // This can happen if we didn't obtain a lock 
        // before.
        if (modifications != null) {
            return;
        }

        // The file is read even when the database already has rows, because its entries are
        // compared with those rows below.
        List<ModificationBean> fromFile = loadModificationsFromFile(false);

        List<ModificationBean> mods = loadModificationsFromDb();
        if (!mods.isEmpty()) {
            // there are already mods, so firstly make sure that there aren't
            // changes between the two.  any new records in modifications
            // will be added to the DB if they don't already exist there.
           
            // get the db modifications into a map with key-value pairs
            Map<String, ModificationBean> dbMods = new HashMap<String, ModificationBean>(mods.size());
            // An explicit iterator lets deleted rows be removed from the returned list during the
            // pass.
            for (Iterator<ModificationBean> mod_iter = mods.iterator(); mod_iter.hasNext(); ) {
                ModificationBean mod = mod_iter.next();
                // Deleted rows are keyed too, so a file entry whose name matches a deleted row is
                // not added back: if the database holds a deleted "X" and the file lists "X", X
                // stays absent.
                dbMods.put( mod.getFullyQualifiedName(), mod);
                // keep db mods that are deleted in the map,
                // but don't return them
                if (mod.isDeleted())
                    mod_iter.remove();
            }

            // check the modifications from xml file against db list
            // by their fully qualified name
            final List<ModificationBean> toAdd = new ArrayList<ModificationBean>(fromFile.size());
            for (ModificationBean mod : fromFile) {
                // don't include mods that were deleted
                ModificationBean dbMod = dbMods.get(mod.getFullyQualifiedName());
               
                // Only names unknown to the database are added; a file entry matching an existing
                // row is ignored, so the stored values win over changed file values.
                if (dbMod == null) {
                    // new records will be added to the DB and mods list
                    mods.add(mod);
                    toAdd.add(mod);
                }
            }

            // if there are unique mods, then add the new ones to the
            // database (since this involves a transaction, only do the run
            // if there are new values to add)
            if (!toAdd.isEmpty()) {
                // A transaction is opened only when something new has to be saved.
                HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
                    public void run(Transaction transaction) throws Exception {
                        ModificationDao.getInstance().makePersistent(toAdd);
                    }
                });
            }
        } else {
            // no modifications in database, so just save
            // what was read in from file to the database
            mods = fromFile;
            // The cached field is still null here, so storeModificationsToDb takes its create-all
            // branch.
            storeModificationsToDb(mods);
        }

        // Assigned only after storing, because storeModificationsToDb must still see the old
        // value.
        modifications = mods;
        modificationMap = null;

        for (IModificationListener listener : listeners) {
            listener.modificationsLoaded(modifications);
        }
    }

    /**
     * An unfound file gives an empty list; with an empty database that empty list is stored and
     * cached. The only caller shown passes false for extractToWorkspace.
     */
    private static List<ModificationBean> loadModificationsFromFile(boolean extractToWorkspace)
    throws IOException, XMLStreamException {

        URL path = FileFinder.findFile(Platform.getProduct().getDefiningBundle(), MOD_FILE_PATH, extractToWorkspace);

        if (path == null)
            return Collections.emptyList();

        if (log.isDebugEnabled())
            log.debug("Modifications file: " + path.toExternalForm());

        InputStream is = null;
        try {
            is = path.openStream();
            return loadModificationsFromStream(is);
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Builds one bean per "modification" element at any depth and skips every other element; it
     * reads name, massToAdd as a float, lastOnly defaulting to false, and addTo as the target.
     */
    private static List<ModificationBean> loadModificationsFromStream(InputStream is)
    throws XMLStreamException {

        List<ModificationBean> modifications = new ArrayList<ModificationBean>();

        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);

        XMLStreamReader r = null;
        try {

            r = factory.createXMLStreamReader(is);

            while (r.hasNext()) {

                // QName.toString gives "{uri}local" for a namespaced element, so only elements
                // without a namespace match this name.
                if (r.next() == XMLStreamReader.START_ELEMENT &&
                    r.getName().toString().equals("modification")) {

                    ModificationBean mod = new ModificationBean();
                    mod.setName(XmlUtils.attrValue(r, "name"));
                    mod.setMassModification(XmlUtils.attrFloatValue(r, "massToAdd"));
                    mod.setModifiesLastOccurrenceOnly(XmlUtils.attrBooleanValue(r, "lastOnly", Boolean.FALSE));
                    String target = XmlUtils.attrValue(r, "addTo");
                    // "NTERM" and "CTERM" select a peptide terminus; any other value is handed to
                    // AminoAcid.valueOf as a residue name.
                    if (target.equals("NTERM"))
                        mod.setTarget(PeptideTerminus.N);
                    else if (target.equals("CTERM"))
                        mod.setTarget(PeptideTerminus.C);
                    else
                        mod.setTarget(AminoAcid.valueOf(target));

                    modifications.add(mod);
                }
            }
        } finally {
            XmlUtils.closeQuietly(r);
        }

        return modifications;
    }

    /**
     * Returns every row, deleted ones included; loadModificationsFromDb's caller filters them.
     */
    private static List<ModificationBean> loadModificationsFromDb() {
        return HibernateUtil.runInTransaction_Quiet(new ITransactionCallable<List<ModificationBean>>() {
            public List<ModificationBean> run(Transaction transaction) {
                return ModificationDao.getInstance().findAll();
            }
        });
    }

    /**
     * The name must match a fully qualified name exactly, since that is the map key.
     */
    public static ModificationBean getModification(String name) {
        return getModificationMap().get(name);
    }

    public static ModificationBean getModification(String name, IModifiable target) {

        // The target builds the key, so the result matches the key produced by the bean's
        // getFullyQualifiedName for the same modification.
        String key = target.getFullyQualifiedName(name);
        return getModificationMap().get(key);
    }

    public static synchronized Map<String, ModificationBean> getModificationMap() {
        if (modificationMap == null)
            createModificationMap();

        if (modificationMap == null)
            return new HashMap<String, ModificationBean>();
        return new HashMap<String, ModificationBean>(modificationMap);
    }

    /**
     * A failed load is only logged and nothing is cached, so the next lookup tries again; a
     * successful map is cached until the list is next replaced.
     */
    private static synchronized void createModificationMap() {
        Map<String, ModificationBean> map = new HashMap<String, ModificationBean>();

        try {
            for (ModificationBean mod : getModifications()) {
                map.put(mod.getFullyQualifiedName(), mod);
            }
        } catch (Exception e) {
            log.error("Error loading modifications file", e);
            return;
        }

        modificationMap = map;
    }

    /**
     * Storing comes first because it diffs against the old cached list to find deletions; the copy
     * afterwards stops later changes to the caller's list from reaching the cache.
     */
    public static synchronized void setModifications(List<ModificationBean> modifications)
    throws IOException {

        storeModificationsToDb(modifications);
        ModificationManager.modifications = new ArrayList<ModificationBean>(modifications);
        modificationMap = null;
        for (IModificationListener listener : listeners) {
            listener.modificationsSaved(ModificationManager.modifications);
        }
    }

    /**
     * With no cached list, every bean is saved as new; otherwise the new list is diffed by id
     * against the cached one.
     */
    private static void storeModificationsToDb(final List<ModificationBean> modifications) {
        HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
            public void run(Transaction transaction) throws Exception {

                if (ModificationManager.modifications != null) {
                    // Identify modifications that have been added and edited.
                    Map<Long, ModificationBean> update = new HashMap<Long, ModificationBean>(modifications.size());
                    for (ModificationBean mod : modifications) {
                        // A bean with no id has never been saved, so it is inserted at once and
                        // left out of the id diff.
                        if (mod.getId() == null) {
                            ModificationDao.getInstance().makePersistent(mod);
                        } else {
                            update.put(mod.getId(), mod);
                        }
                    }

                    // Identify modifications that need to be deleted
                    Map<Long, ModificationBean> oldMods = new HashMap<Long, ModificationBean>(ModificationManager.modifications.size());
                    for (ModificationBean mod : ModificationManager.modifications) {
                        oldMods.put(mod.getId(), mod);
                    }
                    // Ids in the old list but not in the new one: with old ids {1,2,3} and a new
                    // list holding ids {1,3} plus a bean without an id, delete is {2}.
                    @SuppressWarnings("unchecked") Collection<Long> delete = CollectionUtils.subtract(oldMods.keySet(), update.keySet());

                    // Save changes
                    for (ModificationBean mod : update.values()) {
                        ModificationDao.getInstance().makePersistent(mod);
                    }

                    // Delete deleted
                    for (Long id : delete) {
                        ModificationBean deleted = oldMods.get(id);
                        // Deletion is soft: the row is kept with its flag set, loading later drops
                        // it, and its name keeps blocking the file entry of that name.
                        deleted.setDeleted(true);
                        ModificationDao.getInstance().makePersistent(deleted);
                    }

                } else {
                    // Create all as new
                    ModificationDao.getInstance().makePersistent(modifications);
                }
            }
        });
    }
}
