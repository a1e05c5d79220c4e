/*
 * Holds one biological sample's descriptive fields plus links to its organism and to a
 * modification scheme, all as plain get/set properties. The name and organism are returned
 * together as the entity's identity values. This matches the dialog, which checks that a sample
 * name is unique only within its organism.
 */
package org.jalberex.aebersoldlab.tiqam.organism;

import java.util.Date;

import org.jalberex.aebersoldlab.tiqam.db.BaseDescribedTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationScheme;

/**
 * A biological sample from an organism. Associates an organism to modifications that
 * would be expected for a given set of samples.
 */
public class Sample extends BaseDescribedTiqamEntity
{
    /**
     * Owning organism; it is also one of the two identity values returned below, so reassigning it
     * changes those values.
     */
    private Organism organism;
    private ModificationScheme modifications;
    private Date date;
    private String anatomicalSite;
    private String developmentStage;
    private String pathology;
    private String cellType;

    public Organism getOrganism()
    {
        return organism;
    }

    public void setOrganism(final Organism organism)
    {
        this.organism = organism;
    }

    public ModificationScheme getModifications()
    {
        return modifications;
    }

    public void setModifications(final ModificationScheme modifications)
    {
        this.modifications = modifications;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(final Date date)
    {
        this.date = date;
    }

    public String getAnatomicalSite()
    {
        return anatomicalSite;
    }

    public void setAnatomicalSite(final String anatomicalSite)
    {
        this.anatomicalSite = anatomicalSite;
    }

    public String getDevelopmentStage()
    {
        return developmentStage;
    }

    public void setDevelopmentStage(final String developmentStage)
    {
        this.developmentStage = developmentStage;
    }

    public String getPathology()
    {
        return pathology;
    }

    public void setPathology(final String pathology)
    {
        this.pathology = pathology;
    }

    public String getCellType()
    {
        return cellType;
    }

    public void setCellType(final String cellType)
    {
        this.cellType = cellType;
    }

    /**
     * Name first, then organism, so samples sharing a name under different organisms give
     * different arrays, e.g. {"liver", human} versus {"liver", mouse}.
     */
    @Override
    protected Object[] getIdentityPropertyValues()
    {
        return new Object[] { getName(), getOrganism() };
    }
}
