/*
 * Turns proteins into stored peptides in two ways. makePeptides digests proteins with an
 * enzyme-specific digestor configured from a PeptideGeneratorBean and saves the resulting peptide
 * strings. loadPeptides reads peptide/protein pairs from a delimited file, creates a placeholder
 * protein for each name, and saves the listed peptides under it. Both paths reset loadedPeptides
 * and then fill it with what PeptideIO reports as stored.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.ProteinSequence;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.DigestionEnzyme;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PeptideIO;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.ProteinIO;
import org.jalberex.aebersoldlab.proteinDigestor.util.enzymes.IEnzymaticDigestor;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.PeptideGeneratorBean;

public class PeptideLoader{


    //this PeptideLoader deals with data formats to populate the database table Peptide, not display

    PeptideGeneratorBean bean=null;
    /**
     * Set only by the String constructor. A loader built without an enzyme can therefore only use
     * loadPeptides, and only with a bean whose digestor settings are all null.
     */
    DigestionEnzyme enzyme=null;
    /**
     * Created lazily by getDigestor and then kept, so the settings pushed by setBean all
     * accumulate on one instance.
     */
    IEnzymaticDigestor digestor;
    /**
     * Null until the first make or load call; each call replaces the list instead of adding to
     * earlier results.
     */
    List<Peptide> loadedPeptides=null;
    /**
     * When true, makePeptides saves through storeNewPeptides instead of storePeptides;
     * loadPeptides does not consult it.
     */
    boolean excludeExistingPeptides = false;


    public PeptideLoader(){

    }

    public PeptideLoader (String enStr){
	// The name is upper-cased before matching a DigestionEnzyme constant. An unknown name makes
	// valueOf throw IllegalArgumentException.
	this.enzyme = DigestionEnzyme.valueOf (enStr.toUpperCase());
    }

    public void setBean (PeptideGeneratorBean b){
	this.bean = b;

	// Only non-null bean settings are pushed to the digestor, so unset fields keep the digestor's
	// current values.
	if (bean.getIncludePatterns() != null){
	    setIncludePatterns (bean.getIncludePatterns());
	}

	if (bean.getExcludePatterns() != null){
	    setExcludePatterns (bean.getExcludePatterns());
	}


	if (bean.getMinPepLen() != null){
	    setMinPeptideLength (bean.getMinPepLen());
	}


	if (bean.getMaxPepMass() != null){
	    setMaxPeptideMass (bean.getMaxPepMass());
	}


	if (bean.getMinPepMass() != null){
	    setMinPeptideMass (bean.getMinPepMass());
	}


    }


    public PeptideGeneratorBean getBean (){
	return this.bean;
    }


    private void setIncludePatterns (String pepSeqPat){
	getDigestor().setIncludePatterns(pepSeqPat);
    }


    private void setExcludePatterns (String pepSeqPat){
	getDigestor().setExcludePatterns(pepSeqPat);
    }


    private void setMinPeptideLength (Integer minPepLen){
	getDigestor().setMinimumPeptideLength(minPepLen);
    }



    private void setMinPeptideMass (Float minPepMass){
	getDigestor().setMinimumMass(minPepMass);
    }


    private void setMaxPeptideMass (Float maxPepMass){
	getDigestor().setMaximumMass(maxPepMass);
    }


    public void makePeptides (List <Protein> prots){

	this.loadedPeptides = new ArrayList<Peptide>();

	for (int i=0; i<prots.size(); i++){
	    Protein protein = prots.get(i);
	    List<String> peptides = getDigestor().digest (protein);

	    if (peptides.size() > 0){
		try{

		    List<Peptide> added = null;

		    if (this.excludeExistingPeptides){
			// Peptides go to the project of the protein itself, not to a project id taken from the
			// bean.
			added =	PeptideIO.storeNewPeptides (protein.getPdProject().getId(), protein, peptides);
		    }
		    else{
			added =	PeptideIO.storePeptides (protein.getPdProject().getId(), protein, peptides);
		    }

		    if (added !=null && added.size() > 0){
			this.loadedPeptides.addAll(added);
		    }
		}catch (Exception e){
		    // A failure for one protein is printed and the loop continues, so loadedPeptides can
		    // end up holding results for only some proteins.
		    e.printStackTrace();
		}


	    }
	}
    }


    public void loadPeptides () throws Exception {

	//csv file with columns:
	//peptide, protein
	//example:
	//AAGDGFTGFIK,rir2p

	if (this.bean==null){
	    throw new Exception ("need to set the bean first");
	}


	// The checks run in a fixed order (bean, path, file existence, project id), so the first
	// missing piece is the one reported.
	if (bean.getPeptideListFilePath() == null){
	    throw new FileNotFoundException ("peptideListFilePath is null.  Please set value.");
	}
	else if (! (new File (bean.getPeptideListFilePath())).exists()){
	    throw new FileNotFoundException ("cannot find peptide list file: " + bean.getPeptideListFilePath());	    
	}
	else if (bean.getPdProjectId()==null){
	    throw new Exception ("need to set the pdProjectId");
	}


	
	HashMap <String, List<String>> hm = new HashMap <String, List<String>>();
 
	this.loadedPeptides = new ArrayList<Peptide>();

	FileReader fr = new FileReader (bean.getPeptideListFilePath());

	BufferedReader in = new BufferedReader (fr);

	String line = null;


	try{

	    while ((line =  in.readLine()) != null){

		// Fields split on a comma or a semicolon, and only the first two are used. For example,
		// "AAGDGFTGFIK;rir2p" files AAGDGFTGFIK under rir2p, while a line without a delimiter is
		// skipped.
		String split[] = line.split("(,|;)");

		if (split.length < 2){
		    continue;
		}

		String current_protein =split[1];

		String current_peptide = split[0];

		List<String> peptidesList = null;

		// Grouping by protein name means each protein is created only once; repeated lines add
		// duplicate peptides to its list.
		if (hm.get(current_protein) == null) {  // key does not yet exist, create it.

		    peptidesList =  new ArrayList (){

			    public int hashcode(){
				int rtn = 0;
				Iterator<String> it = super.iterator();
				while (it.hasNext()){
				    String s = it.next();
				    rtn+=s.hashCode();
				}
				return rtn;
			    }

			    public boolean equal (Object o){
				if (o instanceof ArrayList){
				    if ( ((ArrayList)o).size() != this.size()){
					return false;
				    }
				    else{
					List str_t = (List<String>)o;

					if ( this.containsAll(str_t) && str_t.containsAll(this)) {
					    return true;
					}
				    }


				}

				return false;

			    }			    
			};
		}
		else{ // key exists, use the old list
		    peptidesList = hm.get(current_protein);
		}


		peptidesList.add (current_peptide);

		hm.put (current_protein, peptidesList);

	    }

	    Iterator <String> keys = hm.keySet().iterator();
	    while (keys.hasNext()){

		String proteinName = keys.next();

		// The protein row with its placeholder sequence must exist before any of its peptides are
		// stored.
		Protein protein_hm = populateProtein (proteinName);
		Iterator<Map.Entry<String,List<String>>>  keyValue_pairs =  hm.entrySet().iterator();

		Iterator<String>  keys2 = hm.keySet().iterator();
		// The list is looked up by the name of the protein read back from storage, so that name
		// has to equal the file's protein column exactly.
		List<String> peptides_hm = hm.get(protein_hm.getName());
 
		if (peptides_hm.size() >0){

		    List<Peptide> added = null;

		    // Unlike makePeptides, this path always uses storePeptides and takes the project id
		    // from the bean.
		    added =	PeptideIO.storePeptides (this.bean.getPdProjectId(), protein_hm, peptides_hm);

		    if (added !=null && added.size() > 0){
			this.loadedPeptides.addAll(added);
		    }
 
		}

	    }
	}catch (IOException e){
	    throw new IOException (e.getMessage());
	}
	finally{
	    try{
		if (fr != null)
		   fr.close();
		if (in != null)
		    in.close();
	    }catch (IOException e){
		System.err.println (e.getMessage());
	    }
	
	
	}
    }

    /**
     * Adds a protein with this name and a placeholder sequence to the bean's project, then reads
     * proteins back by name and returns the first match, giving the caller the stored instance.
     * Returns null without a project id, which loadPeptides already rules out.
     */
    private Protein populateProtein (String proteinName){

	if (this.bean.getPdProjectId() != null){

	    Protein dummyProtein = new Protein();
	    ProteinSequence proteinSequence = new ProteinSequence();

	    dummyProtein.setName (proteinName);
	    dummyProtein.setProteinSequence (proteinSequence);
	    proteinSequence.setSequence (this.getDummyProteinSeqName());
	    proteinSequence.setProtein(dummyProtein);
	    List<String> singleItemList = null;
	    PDProjectIO.addProtein (dummyProtein, this.bean.getPdProjectId());

	    singleItemList = new ArrayList<String> (1);
	    singleItemList.add (proteinName);
	    dummyProtein = ProteinIO.getProteins (singleItemList , this.bean.getPdProjectId()).get(0);
	    return dummyProtein;	
	}
	return null;
    }


    private IEnzymaticDigestor getDigestor(){
	if (digestor == null){
	    digestor = enzyme.createDigestor();
	}
	return this.digestor;
    }


    /**
     * Does nothing when the bean has no protein list, which leaves loadedPeptides as it was.
     */
    public void makePeptides (){
	if (bean.getProteins() != null){
	    this.makePeptides (bean.getProteins());
	}
    }


    public List<Peptide> getLoadedPeptides(){
	return this.loadedPeptides;
    }

    public boolean getExcludeExistingPeptides (){
	return this.excludeExistingPeptides;
    }

    public void setExcludeExistingPeptides (boolean excludeExistingPeptides){
	this.excludeExistingPeptides = excludeExistingPeptides;
    }


    private String getDummyProteinSeqName (){
	return "NO PROTEIN SEQ";
    }



}
