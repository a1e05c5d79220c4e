/*
 * Reads a FASTA file line by line and adds to the bean's project only the proteins whose header
 * names appear in the bean's name list. setBean must run first because it builds the list the loop
 * filters against. Each header line ends the previous selected record, which is stored before the
 * next one starts, and the final record is stored after the loop.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.ProteinSequence;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.ProteinLoaderBean;

//loads the proteins named in the bean from a fasta file
public class ProteinLoader {


    //this ProteinLoader deals with data formats to populate the database table Protein, not display

    ProteinLoaderBean bean=null;
    /**
     * Starts empty, so no protein would be selected until setBean replaces it with the parsed
     * names.
     */
    List <String> proteinNamesList=new ArrayList<String>();

    public void setBean (ProteinLoaderBean b){
	this.bean = b;
	this.setProteinNames(this.bean.getProteinNames());
    }


    private void setProteinNames (String proteinNames){
	proteinNamesList = ProteinNamesParser.parseStringIntoNameList (proteinNames);
    }


    public void loadProteins () throws Exception {

	if (this.bean==null){
	    throw new Exception ("need to set the bean first");
	}


	if (bean.getFastaFilePath() == null){
	    throw new FileNotFoundException ("fastaFilePath is null.  Please set value.");
	}
	else if (! (new File (bean.getFastaFilePath())).exists()){
	    throw new FileNotFoundException ("cannot find fasta file: " + bean.getFastaFilePath());	    
	}

	else if (bean.getPdProjectId()==null){
	    throw new Exception ("need to set the pdProjectId");
	}


	ProteinIdentifierParser identParser = new ProteinIdentifierParser();

	FileReader fr = null;
	
	BufferedReader in = null;
	
	String line = null;
	boolean inSequence = false;	
	StringBuffer seq = new StringBuffer();	
	
	Pattern pattern = null;
	String proteinName = null;
	String description = null;
	
	try{
	    fr = new FileReader (bean.getFastaFilePath());
			
	    in = new BufferedReader (fr);	    
		// Lines before the first header, and sequence lines under unlisted headers, are dropped
		// because inSequence is false there.
		while ((line = in.readLine()) != null) {
	    //if next line matches protein id pattern, then end proteinLine, start new
		if (identParser.isIdentifier(line)) 
		{
		
			// Stores the previous record first, because the name and sequence buffers are
			// overwritten just below.
			if (inSequence) {
			    Protein protein = new Protein();
			    protein.setName (proteinName);
			    ProteinSequence proteinSequence = new ProteinSequence();
			    // Sequence lines are joined with nothing between them. For example, MK and LV
			    // under ">P1 x" are stored as MKLV when P1 is listed.
			    proteinSequence.setSequence (seq.toString());
			    proteinSequence.setProtein(protein);
			    protein.setProteinSequence (proteinSequence);
				//store current info
				PDProjectIO.addProtein (protein, this.bean.getPdProjectId());
			}
						
			//if have parsable name, then don't ignore
			if (proteinNamesList.contains(identParser.getProteinName())) {
			    // Names match exactly as parsed, meaning the header text up to the first
			    // whitespace. A listed name that occurs in several headers is stored once for each
			    // occurrence.
			    proteinName = identParser.getProteinName();
			    description =  identParser.getDescription();
												
			    //reset seq
			    seq = new StringBuffer();
				
				// now in seq
				inSequence = true;
			} else {
				// don't add
				inSequence = false;	
			}
						
		} 
		else if (inSequence) {
			//append line
			seq.append(line);		
		}
		
	    }//end while 
		
		// store last protein id
		if (inSequence) {
		    // No later header follows the last record, so without this flush the file's final
		    // listed protein would never be stored.
		    Protein protein = new Protein();
		    protein.setName (proteinName);
		    ProteinSequence proteinSequence = new ProteinSequence();
		    proteinSequence.setSequence (seq.toString());
		    proteinSequence.setProtein(protein);
		    protein.setProteinSequence (proteinSequence);
		    //store current info
		    PDProjectIO.addProtein (protein, this.bean.getPdProjectId());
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

    public List<String> getProteinNamesList (){
	return this.proteinNamesList;
    }


}
