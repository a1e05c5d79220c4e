/*
 * JUnit 3 tests that load named proteins from a bundled FASTA resource into a stored project
 * through ProteinLoader, then check that exactly two proteins end up attached. Each test finds or
 * creates a project named "nnnn" and points a ProteinLoaderBean at the resource path, the names
 * and the project id. It runs loadProteins, reloads the project together with its proteins, and in
 * every case deletes the project by name afterwards so that runs do not pile up data.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.net.URL;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.hibernate.HibernateException;
import org.jalberex.aebersoldlab.proteinDigestor.TransDb;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.ProteinLoaderBean;

public class ProteinLoaderTest extends TestCase {
    protected void setUp() throws Exception {
	TransDb.connect();
    }

    protected void tearDown() throws Exception {
    }

    public void testLoadProteins() {
	PDProject project = null;
	String name = "nnnn";	
	
	// Reuses a project already stored under this name; otherwise one is created and stored so that
	// it has an id to give the bean.
	project = PDProjectIO.getPDProject(name);

	if( project == null ) {   
	    project = new PDProject();
	    project.setName("nnnn");
	    PDProjectIO.storePDProject(project);
	}

	String sep = System.getProperty("file.separator");
	// Class.getResource resolves this relative name against the package of this class; a missing
	// resource yields a null URL.
	String file = new StringBuilder("demodata").append(sep).append("c_elegans_demo.fa").toString();
	URL url = this.getClass().getResource(file);         

	ProteinLoaderBean bean = new ProteinLoaderBean();
	bean.setFastaFilePath(url.getPath());	
	// Two names separated by whitespace, plus a trailing space; two proteins are expected to be
	// loaded from them.
	bean.setProteinNames("MTCE.11  MTCE.4 ");
	bean.setPdProjectId(project.getId());
	
	try {
	    ProteinLoader loader = new ProteinLoader();
	    loader.setBean(bean);
	    loader.loadProteins();

	    PDProject ret = PDProjectIO.getPDProjectAndProteins(project.getName());
	    assertNotNull(ret);			
	    assertTrue(ret.getProteins().size() == 2);
	}
	catch(Exception ce) {
	    // Exceptions from loading or lookup are only printed here, so they do not end the test as
	    // errors.
	    System.err.println(ce.getMessage());
	}
	finally {
	    try {
		// Runs whether or not loading succeeded, so the project named "nnnn" is removed after
		// every run.
		PDProjectIO.deletePDProject(project.getName());
	    }
	    catch (HibernateException e) {
		e.printStackTrace();
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    public void testLoadDrosProteins() {
	PDProject project = null;
	String name = "nnnn";	
	
	project = PDProjectIO.getPDProject(name);

	if( project == null ) {   
	    project = new PDProject();
	    project.setName("nnnn");
	    PDProjectIO.storePDProject(project);
	}

	String sep = System.getProperty("file.separator");
	String file = new StringBuilder("demodata").append(sep).append("drosoph_mini.aa").toString();
	URL url = this.getClass().getResource(file);         

	ProteinLoaderBean bean = new ProteinLoaderBean();
	bean.setFastaFilePath(url.getPath());	
	// Each identifier contains '|' characters and is separated from the next by a single space.
	bean.setProteinNames("gi|7290019|gb|AAF45486.1| gi|7290020|gb|AAF45487.1|");
	bean.setPdProjectId(project.getId());
	
	try {
	    ProteinLoader loader = new ProteinLoader();
	    loader.setBean(bean);
	    loader.loadProteins();

	    PDProject ret = PDProjectIO.getPDProjectAndProteins(project.getName());
	    assertNotNull(ret);			
	    assertTrue(ret.getProteins().size() == 2);
	}
	catch(Exception ce) {
	    System.err.println(ce.getMessage());
	}
	finally {
	    try {
		PDProjectIO.deletePDProject(project.getName());
	    }
	    catch (HibernateException e) {
		e.printStackTrace();
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    public static Test suite() {
	System.out.println("Creating a TestSuite for ProteinParser");
	return new TestSuite(ProteinLoaderTest.class);
    }
    
    public static void main(String[] args) {
	TestRunner.run(suite());
    }  

}
