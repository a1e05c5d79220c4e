/*
 * A servlet that exercises the peptide bean through its remote interface and reports the results
 * as HTML text. A POST runs three checks in order: a JNDI lookup, narrowing the home plus create,
 * and a full getPeptides call for two fixed protein names. It joins their messages and forwards
 * them as the "messages" attribute to /testIndex.jspx. Each check does its own lookup and catches
 * its own exceptions, so a failure in one still lets the later checks run and report.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.lanvitro.mrm.targetlist.bean.Peptide;
import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.QueryBean;
import org.lanvitro.mrm.targetlist.ejb.util.DataSourceConnection;

public class PeptideTest extends HttpServlet{

	private static final long serialVersionUID = 1L;
	/**
	 * The JNDI name every check looks up, in the component's environment namespace.
	 */
	String jndiName = "java:comp/env/ejb/Peptide";
	/**
	 * Fixed query values that testGetPeptides copies into the QueryBean; a null field such as
	 * pepLowLimNSamples is passed on as null.
	 */
	String orgId = "3";	
	String libName = "NISTSc";
	Float pepLowLimP =  new Float(0.99);
	Integer pepLowLimNObs = new Integer(100);
	Integer pepLowLimNSamples = null;
	Integer pepNumGenLocs = new Integer(1);
	Float Q1Q3Uniq = null;
	Integer specNumHighIntIons = new Integer(10);
	boolean useQ1Q3Excl = false;
	boolean getBIons = false;
	boolean getYIons = false;
	boolean getY2Ions = false;
	
	public void init() throws ServletException {
	}	

	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
	}	

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		handleRequest(req, res);
	}
	
	private void handleRequest(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		// A new buffer is made for each request, and each check returns its own string, which is
		// appended in order.
		StringBuffer messages = new StringBuffer();
		messages.append(testLookup());
		messages.append(testCallStub());
		List<String> proteins = new ArrayList<String>();
		// The two names sent to testGetPeptides; the bulk bean method keys its map only by listed
		// names, so at most these two keys come back.
		proteins.add("YBL016W");
		proteins.add("YBR121C");
		messages.append(testGetPeptides(proteins));
		req.setAttribute("messages", messages.toString());
		res.setContentType("text/html");
		ServletContext context = this.getServletContext();
		RequestDispatcher dispatcher = context
				.getRequestDispatcher("/testIndex.jspx");
		dispatcher.forward(req, res);
	}
	
	private String testLookup(){
		StringBuffer messages = new StringBuffer();
		// Starts true and is cleared by any caught failure, so the closing line reports whether
		// the try block finished.
		boolean passedTest = true;
		Context ctx = null;
		try{
			ctx = new InitialContext();
			// The result is discarded; this check only confirms that the name resolves.
			ctx.lookup(this.jndiName);
		}catch(NamingException e){
			messages.append("[testLookup] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}finally{
			DataSourceConnection.closeContext(ctx);
		}
		if(passedTest){
			messages.append("Passed 'lookup' test.<br/>");
		}else{
			messages.append("Failed 'lookup' test.<br/>");
		}
		return messages.toString();
	}
	
	/*
	 * Tests the lookup and create methods the server
	 * uses between the remote interface and ejb object.
	 */
	public String testCallStub(){
		StringBuffer messages = new StringBuffer();
		boolean passedTest = true;
		Context ctx = null;
		try{
			ctx = new InitialContext();
			Object obj = ctx.lookup(this.jndiName);
			// PortableRemoteObject.narrow converts the lookup result to the home type, as RMI-IIOP
			// requires, before create can be called.
			PeptideHomeInterface home = (PeptideHomeInterface)PortableRemoteObject.narrow(obj,
					PeptideHomeInterface.class);			
			// The created reference is dropped; the check passes only if create returns without
			// throwing.
			home.create();
		}catch(NamingException e){
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}catch(RemoteException e){
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}catch(CreateException e){
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}finally{
			DataSourceConnection.closeContext(ctx);
		}
		if(passedTest){
			messages.append("Passed 'call stub' test.<br/>");
		}else{
			messages.append("Failed 'call stub' test.<br/>");
		}
		return messages.toString();
	}
	
	/**
	 * 
	 * @return String of messages
	 */
	public String testGetPeptides(List<String>proteins){
		QueryBean bean = new QueryBean();
		bean.setOrgId(this.orgId);
		bean.setLibraryName(this.libName);
		bean.setPepLowLimP(this.pepLowLimP);
		bean.setProteinNames(proteins);
		bean.setPepLowLimNObs(this.pepLowLimNObs);
		bean.setPepLowLimNSamples(this.pepLowLimNSamples);
		bean.setPepNumGenLocs(this.pepNumGenLocs);
		// Turns on the getPep flag; the other QueryBean settings are not set here.
		bean.setGetPep(true);
		
		StringBuffer messages = new StringBuffer();
		boolean passedTest = true;
		Context ctx = null;
		try{
			ctx = new InitialContext();
			Object obj = ctx.lookup(this.jndiName);
			PeptideHomeInterface home = (PeptideHomeInterface)PortableRemoteObject.narrow(obj,
					PeptideHomeInterface.class);	
			PeptideRemoteInterface ejBean = home.create();
			// Calls the bulk lookup over the remote interface; the returned map is keyed by
			// protein name.
			Map<String, Protein> map = ejBean.getPeptides(bean);
			
			if (map != null)
				messages.append("PEPTIDES: " + printMap(map));
			if (map == null){
				messages.append("[testGetPeptides] ejb query didn't return proteins.<br/>");
				passedTest = false;
			}else 
				messages.append("[testGetPeptides] " + map.size() + " proteins returned.<br/>");
		}catch(NamingException e){
			messages.append("[testGetPeptides] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}catch(RemoteException e){
			messages.append("[testGetPeptides] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}catch(CreateException e){
			messages.append("[testGetPeptides] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}catch (Exception e){
			// This catch-all makes any other failure end in a Failed line instead of leaving the
			// servlet.
			messages.append("[testGetPeptides] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}finally{
			DataSourceConnection.closeContext(ctx);
		}
		if(passedTest){
			messages.append("Passed 'get peptides' test.<br/>");
		}else{
			messages.append("Failed 'get peptides' test.<br/>");
		}
		return messages.toString();
	}
	
	/**
	 * Writes one line per peptide as name : sequence : modified sequence : precursor m/z : charge,
	 * each ending in <br/>; proteins come out in the map's key order, which this code does not
	 * fix.
	 */
	private String printMap(Map<String, Protein> map){
		StringBuffer sb = new StringBuffer();
		Iterator<String> keyIter = map.keySet().iterator();
		while(keyIter.hasNext()){
			String key = keyIter.next();
			Protein protein = map.get(key);
			List<Peptide> peptides = protein.getPeptides();
			for (int i=0;i<peptides.size();i++){
				Peptide pep = peptides.get(i);
				sb.append(protein.getName() + " : " + pep.getSequence() + " : " + pep.getModifiedSequence()
						+ " : " + pep.getPrecursorMz() + " : " + pep.getPrecursorCharge() +"<br/>");
			}
		}
		return sb.toString();
	}
	

}
