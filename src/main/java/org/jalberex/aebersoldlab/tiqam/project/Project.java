/*
 * Holds a project entity: its organism, its experiments, its peptide annotation sources, and the
 * enzyme and instrument it uses. The enzyme and instrument are stored as id strings and resolved
 * through EnzymeManager and InstrumentManager on each getter call. The add methods set the child's
 * link back to this project before adding it to the set.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import java.util.Set;

import org.jalberex.aebersoldlab.core.collections.DelayedInitializationCollection;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSource;
import org.jalberex.aebersoldlab.tiqam.db.BaseDescribedTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.enzyme.Enzyme;
import org.jalberex.aebersoldlab.tiqam.enzyme.EnzymeManager;
import org.jalberex.aebersoldlab.tiqam.instrument.Instrument;
import org.jalberex.aebersoldlab.tiqam.instrument.InstrumentManager;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;

@SuppressWarnings("nls")
public class Project 
	extends BaseDescribedTiqamEntity
{
    //--- Instance Fields [PRIVATE] ------------------------------------------
    private Organism organism;
	/**
	 * Only the id is persisted here; getEnzyme looks the enzyme up each time and returns null when
	 * no id is set.
	 */
	private String enzymeId;
	private String instrumentId;
    private Set<Experiment> experiments = DelayedInitializationCollection.hashSetInstance();
    private Set<ProjectPeptideAnnotationSource> annotationSources =
    	DelayedInitializationCollection.hashSetInstance();

    //--- Methods [PUBLIC] ---------------------------------------------------
	public Organism getOrganism()
	{
		return organism;
	}

	public void setOrganism( Organism organism )
	{
		this.organism = organism;
	}
	
	public String getEnzymeId()
	{
		return enzymeId;
	}

	public void setEnzymeId( String enzymeId )
	{
		this.enzymeId = enzymeId;
	}
	
	public Enzyme getEnzyme()
	{
		if ( getEnzymeId() == null ) {
			return null;
		}
		return EnzymeManager.getEnzyme( getEnzymeId() );
	}
	
	public String getInstrumentId()
	{
		return instrumentId;
	}
	
	public void setInstrumentId( String instrumentId )
	{
		this.instrumentId = instrumentId;
	}
	
	public Instrument getInstrument()
	{
		if ( getInstrumentId() == null ) {
			return null;
		}
		return InstrumentManager.getInstrument( getInstrumentId() );
	}
	
	public boolean hasExperiments()
	{
		if ( countExperiments() > 0 ) {
			return true;
		}
		return false;
		
	}
	
	public int countExperiments()
	{
		return experiments.size(); 
	}
	
    public Set<Experiment> getExperiments()
    {
        return experiments;
    }

    /**
     * Replaces the set wholesale without setting each experiment's project, unlike addExperiment.
     */
    public void setExperiments( Set<Experiment> experiments )
    {
        this.experiments = experiments;
    }
    
    public void addExperiment( Experiment exp )
    {
    	// Setting the back-reference first keeps both sides of the association consistent before
    	// the experiment joins the set.
    	exp.setProject( this );
    	experiments.add( exp );
    }

    public Set<ProjectPeptideAnnotationSource> getAnnotationSources()
	{
		return annotationSources;
	}
    
	public void setAnnotationSources(
		Set<ProjectPeptideAnnotationSource> annotationSources )
	{
		this.annotationSources = annotationSources;
	}
	
	public void addAnnotationSource( ProjectPeptideAnnotationSource source )
	{
		// Copies the id as getId returns it at this moment; a later change to this project's id is
		// not passed on to the source.
		source.setProjectId( getId() );
		annotationSources.add( source );
	}
    
    //--- Methods [PROTECTED] ------------------------------------------------
    protected Object[] getIdentityPropertyValues()
    {
        // Identity consists of the name, organism, enzyme and instrument; the last two are
        // resolved through their managers each time these values are built.
        return new Object[] {
            getName(),
            getOrganism(),
            getEnzyme(),
            getInstrument()
        };
    }
}
