/*
 * Servlet that, on POST, runs three checks against the Transition EJB and shows the outcome. It
 * looks up the JNDI name, creates a bean through the remote home, and runs getTransitions for two
 * fixed protein names with fixed filter settings. Each check opens its own InitialContext, closes
 * it in finally through DataSourceConnection.closeContext, and returns HTML fragments. These
 * fragments are joined and forwarded to /testIndex.jspx as the "messages" attribute.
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

public class TransitionTest extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	/**
	 * JNDI name shared by all three checks; a wrong name fails each of them with a NamingException
	 * message.
	 */
	String jndiName = "java:comp/env/ejb/Transition";
	String orgId = "3";
	String libName = "NISTSc";
	/**
	 * Filter values copied onto the QueryBean in testGetTransitions: probability at least .99, at
	 * least 100 observations, one genome location.
	 */
	Float pepLowLimP = new Float(.99);
	Integer pepLowLimNObs = new Integer(100);
	Integer pepLowLimNSamples = null;
	Integer pepNumGenLocs = new Integer(1);
	Float Q1Q3Uniq = null;
	Integer specNumHighIntIons = new Integer(10);
	boolean useQ1Q3Excl = false;
	boolean getBIons = false;
	boolean getYIons = false;
	boolean getY2Ions = false;
	boolean getTrans = true;
	
	public void init() throws ServletException {
	
	}
    
    /**
     * GET does nothing and sends no page; the checks run only on POST.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    }
    
    public void doPost(HttpServletRequest req, HttpServletResponse res)  throws ServletException, IOException {
		handleRequest(req,res);
	}
    
    /**
     * The checks run in order but independently, so a failed lookup does not stop the later ones,
     * which then record their own failures.
     */
    private void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    	StringBuffer messages = new StringBuffer();
    	messages.append(testLookup());
    	messages.append(testCallStub());
    	
    	List<String> proteins = new ArrayList<String>();

    	proteins.add("YBL016W");
    	proteins.add("YBR121C");
    	
    	messages.append(testGetTransitions(proteins));

    	// forward to jsp
    	req.setAttribute("messages", messages.toString());
    	
		res.setContentType("text/html");
		ServletContext context = getServletContext();
		RequestDispatcher dispatcher = context.getRequestDispatcher("/testIndex.jspx");
		// The page receives only the joined HTML message string, set as a request attribute before
		// forwarding.
		dispatcher.forward(req, res);
    }
  
    
    
    
	private String testLookup() {
		StringBuffer messages = new StringBuffer();
		boolean passedTest = true;
		Context ctx = null;
		try {
			ctx = new InitialContext();
			// The looked-up object is discarded; the check passes as long as the name resolves.
			ctx.lookup(jndiName);
		} catch ( NamingException e) {
			messages.append("[testLookup] " + e.getMessage() + ";<br/>");
			passedTest = false;
		} finally {
			DataSourceConnection.closeContext(ctx);
		}
		
		if (passedTest) {
			messages.append("Passed 'lookup' test.<br/>");
		} else {
			messages.append("Failed 'lookup' test.<br/>");
		}
		
		return messages.toString();
	}
	
	public String testCallStub() {
		StringBuffer messages = new StringBuffer();
		boolean passedTest = true;
		Context ctx = null;
		try {
			ctx = new InitialContext();
			Object obj = ctx.lookup(jndiName);
			// The remote home must be narrowed before the cast because a remote reference may not
			// be directly castable to the interface.
			TransitionHomeInterface home = (TransitionHomeInterface)PortableRemoteObject.narrow(obj, TransitionHomeInterface.class); 
			// The created bean is discarded; this check only proves that creation succeeds.
			home.create();
		} catch (NamingException e) {
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest=false;
		} catch (RemoteException e) {
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest=false;
		} catch (CreateException e) {
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest=false;
		} finally {
			DataSourceConnection.closeContext(ctx);
		}
		
		if (passedTest) {
			messages.append("Passed 'call stub' test.<br/>");
		} else {
			messages.append("Failed 'call stub' test.<br/>");
		}
		
		return messages.toString();
	}
	
	public String testGetTransitions(List<String> proteins) {
		StringBuffer messages = new StringBuffer();
		boolean passedTest = true;
		Context ctx = null;
		try {
			ctx = new InitialContext();
			Object obj = ctx.lookup(jndiName);
			TransitionHomeInterface home = (TransitionHomeInterface)PortableRemoteObject.narrow(obj, TransitionHomeInterface.class); 
			TransitionRemoteInterface ejBean = home.create();
			QueryBean bean = new QueryBean();
			
			// use properties that would be put on query page
			bean.setOrgId(orgId);
			bean.setLibraryName(libName);
			bean.setPepLowLimP(pepLowLimP);
			bean.setProteinNames(proteins);
			
			bean.setPepLowLimNObs(pepLowLimNObs);
			bean.setPepLowLimNSamples(pepLowLimNSamples);
			bean.setPepNumGenLocs(pepNumGenLocs);
			bean.setGetBIons(getBIons);
			bean.setGetY2Ions(getY2Ions);
			bean.setGetYIons(getYIons);
			bean.setGetTrans(getTrans);
			bean.setSpecNumHighIntIons(specNumHighIntIons);
			
			// Each returned Protein maps to its peptides, and each peptide holds its transitions.
			Map<String,Protein> proteinMap = ejBean.getTransitions(bean);
			
			// Passes only when at least one protein came back; a null map (no organism id) or an
			// empty one counts as failure.
			if (proteinMap != null && proteinMap.size() != 0) {
				int transCount = 0;
				Iterator<String> iter = proteinMap.keySet().iterator();
				while (iter.hasNext()) {
					Protein prot = proteinMap.get(iter.next());
					List<Peptide> peptides = prot.getPeptides();
					
					// Transitions are summed across every peptide of every protein. Example: two
					// proteins with peptides holding 3, 4 and 5 transitions report 2 proteins and
					// 12 transitions.
					for (int i=0; i<peptides.size(); i++) {
						Peptide pep = peptides.get(i);
						transCount += pep.getTransitions().size();
					}
				}
				messages.append("[testGetTransitions] returned " + proteinMap.size() + " proteins " +
						"and " + transCount + " transitions. <br/>");
			} else {
				messages.append("[testGetTransitions] ejb query didn't return proteins.<br/>");
				passedTest=false;
			}
		} catch ( NamingException e) {
			messages.append("[testGetTransitions] " + e.getMessage() + ";<br/>");
			passedTest = false;
		} catch (RemoteException e) {
			messages.append("[testGetTransitions] " + e.getMessage() + ";<br/>");
			passedTest=false;
		} catch (CreateException e) {
			messages.append("[testGetTransitions] " + e.getMessage() + ";<br/>");
			passedTest=false;
		} catch (Exception e) {
			// The final catch takes everything else, including an EJBException raised by the bean
			// for a database error.
			messages.append("[testGetProteinNames] " + e.getMessage() + ";<br/>");
			passedTest=false;
		} finally {
			// The context is closed on every path, including after a failed lookup.
			DataSourceConnection.closeContext(ctx);
		}
		
		if (passedTest) {
			messages.append("Passed 'get transitions' test.<br/>");
		} else {
			messages.append("Failed 'get transitions' test.<br/>");
		}
		
		return messages.toString();
	}
	
}
