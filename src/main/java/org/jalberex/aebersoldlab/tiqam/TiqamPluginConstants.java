/*
 * Command and command-parameter id strings shared by the code that executes or handles these
 * commands. Most parameter ids are their command's id followed by an underscore and the parameter
 * name; for example, OPEN_WIZARD_CLASS is OPEN_WIZARD plus "_class". Constants in an interface are
 * implicitly public, static and final.
 */
package org.jalberex.aebersoldlab.tiqam;

/**
 * This interface contains constant values for command and parameter ids.
 */
public interface TiqamPluginConstants {
	
	// New Wizard
	public static final String NEW_WIZARD = 
		"org.jalberex.aebersoldlab.rcp.commands.newWizard";

	// Open Wizard command ids
	public static final String OPEN_WIZARD = 
		"org.jalberex.aebersoldlab.rcp.commands.openWizard";
	/**
	 * Parameter of OPEN_WIZARD.
	 */
	public static final String OPEN_WIZARD_CLASS = 
		"org.jalberex.aebersoldlab.rcp.commands.openWizard_class";
	public static final String OPEN_AUTOWIRE_WIZARD = 
		"org.jalberex.aebersoldlab.rcp.commands.openAutowireWizard";
	public static final String OPEN_AUTOWIRE_WIZARD_ID = 
		"org.jalberex.aebersoldlab.rcp.wizards.openAutowireWizard_wizardId";
	
	// Organism
	public static final String OPEN_ORGANISM_DIALOG =
		"org.jalberex.aebersoldlab.tiqam.organism.open";
	/**
	 * This id and the two that follow are parameters of OPEN_ORGANISM_DIALOG, naming the organism,
	 * the sample and the tab.
	 */
	public static final String OPEN_ORGANISM_DIALOG_ORGANISM_ID =
		"org.jalberex.aebersoldlab.tiqam.organism.open_organismId";
	public static final String OPEN_ORGANISM_DIALOG_SAMPLE_ID =
		"org.jalberex.aebersoldlab.tiqam.organism.open_sampleId";
	public static final String OPEN_ORGANISM_DIALOG_TAB =
		"org.jalberex.aebersoldlab.tiqam.organism.open_tab";
    
    
    // Project
    public  static final String OPEN_PROJECT_EDITOR =
    	"org.jalberex.aebersoldlab.tiqam.project.openProjectEditor";
    /**
     * Parameter of OPEN_PROJECT_EDITOR.
     */
    public  static final String OPEN_PROJECT_EDITOR_PROJECT_ID =
    	"org.jalberex.aebersoldlab.tiqam.project.openProjectEditor_projectId";

    // Experiment
    public  static final String OPEN_EXPERIMENt_EDITOR =
    	"org.jalberex.aebersoldlab.tiqam.project.openExperimentEditor";
    /**
     * Parameter of OPEN_EXPERIMENt_EDITOR, the constant with the lower-case t, whose id lies under
     * tiqam.project.
     */
    public  static final String OPEN_EXPERIMENT_EDITOR_EXPERIMENT_ID =
    	"org.jalberex.aebersoldlab.tiqam.project.openExperimentEditor_experimentId";
    /**
     * Differs from OPEN_EXPERIMENt_EDITOR only in the case of one letter, yet names a different
     * command under tiqam.experiment; OPEN_EXPERIMENT_EDITOR_PROJECT_ID is its parameter.
     */
    public  static final String OPEN_EXPERIMENT_EDITOR =
    	"org.jalberex.aebersoldlab.tiqam.experiment.openEditor";
    public  static final String OPEN_EXPERIMENT_EDITOR_PROJECT_ID =
    	"org.jalberex.aebersoldlab.tiqam.experiment.openEditor_projectId";
    
    // Navigator
    public  static final String REFRESH_NAVIGATOR =
    	"org.jalberex.aebersoldlab.tiqam.navigator.refresh";
    
    // Annotation
	public static final String ANNOTATE_PEPTIDES =
		"org.jalberex.aebersoldlab.tiqam.annotation.annotatePeptides";
    
    // Wizards
    public  static final String NEW_PROJECT_WIZARD =
    	"org.jalberex.aebersoldlab.tiqam.project.newProject";
    /**
     * Like NEW_PROJECT_WIZARD, this id lies under tiqam.project, while IMPORT_WIZARD lies under
     * tiqam.sequences.
     */
    public  static final String NEW_EXPERIMENT_WIZARD =
    	"org.jalberex.aebersoldlab.tiqam.project.newExperiment";

    public  static final String IMPORT_WIZARD =
    	"org.jalberex.aebersoldlab.tiqam.sequences.import";

}
