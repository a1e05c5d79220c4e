/*
 * Project is a persistent project entity holding descriptive text fields, a creation date and its
 * list of experiments. Experiments join through addExperiment, which sets the back-reference and
 * rejects duplicate names. updateExperiment later swaps in a replacement with the same id. The
 * name, description, organism and user name are the values handed to the base class for identity.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.util.BasePojo;

/**
 *  Business entity. Not to be confused with an Eclipse Project.
 */
public class Project extends BasePojo implements IEntity<Long> {
    /**
     * Static and shared by all instances, so every creation date uses the same year/month/day
     * pattern with slashes.
     */
    private static final DateFormat creationDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private Long id = null;
    private String name = null;
    private String description = null;
    private String organism = null;
    private String userName = null;
    private String creationDate = null;

    private List<Experiment> experiments;

    /**
     * The creation date is stamped as text when the object is built. There is no setter, so it
     * keeps that constructor value unless set by other means.
     */
    public Project() {
        creationDate = creationDateFormat.format(new Date());
    }

    public String getCreationDate() {
        return creationDate;
    }
    
    /**
     * Lazily creates an empty list, so callers never get null even when no list was ever set.
     */
    public List<Experiment> getExperiments() {
        if (experiments == null) {
            experiments = new ArrayList<>();
        }
        
        return experiments;
    }

    public void setExperiments(List<Experiment> experiments) {
        this.experiments = experiments;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Names are compared with equals on the new experiment's name, so exp must have a non-null
     * name. A clash throws before anything is changed.
     */
    public void addExperiment(Experiment exp) {
        String name = exp.getName();
        for (Experiment e : getExperiments()) {
            if (name.equals(e.getName())) {
                throw new RuntimeException("This project already contains an experiment named " + name);
            }
        }
        exp.setProject(this);
        getExperiments().add(exp);
    }



    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrganism() {
        return organism;
    }

    public void setOrganism(String organism) {
        this.organism = organism;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Update the specified {@link Experiment}, replacing an existing {@link Experiment}
     * with the same id
     */
    public void updateExperiment(Experiment e2) {
        // Reads the experiments field directly, not through getExperiments, so the list must
        // already exist. Entries where either id is null are skipped, so an unsaved e2 never
        // matches and ends in the exception.
        Experiment remove = null;
        for (Experiment e : experiments) {
            if (e.getId() == null || e2.getId() == null) {
                continue;
            }
            
            if (e.getId().equals(e2.getId())) {
                remove = e;
                break;
            }
        }
        if (remove == null) {
            throw new IllegalArgumentException("No matching experiment");
        }
        
        // Remove-then-add moves the replacement to the end of the list rather than keeping the old
        // position.
        experiments.remove(remove);
        experiments.add(e2);
    }

    /**
     * The id and creation date are left out, so two projects with equal text fields yield the same
     * identity values.
     */
    protected Object[] getIdentityPropertyValues() {
        return new Object[]{getName(), getDescription(), getOrganism(), getUserName()};
    }

    /**
     * isInstance accepts this class and its subclasses as compatible.
     */
    protected boolean isTypeCompatible(Object obj) {
        return getClass().isInstance(obj);
    }
    
}
