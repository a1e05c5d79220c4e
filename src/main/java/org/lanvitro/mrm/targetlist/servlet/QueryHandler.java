/*
 * Answers authenticated target-list queries with a streamed XML document. checkRequest lets a
 * request through only when an earlier step has set the request attribute "authenticated" to true,
 * as RequestHandler and RequestHandler2 do, and otherwise forwards to an error page. handleRequest
 * turns the request parameters into a QueryBean and validates it. When no protein names were
 * given, it fills them in from the Protein EJB, then calls the Peptide or Transition EJB and
 * writes each returned Protein through XMLQueryResponseFactory. The bean's hasError flag and the
 * "err" request attribute together decide between the error forward and the XML reply.
 */
package org.lanvitro.mrm.targetlist.servlet;

import java.io.IOException;
import java.io.PrintWriter;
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
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.lanvitro.mrm.targetlist.bean.Peptide;
import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.QueryBean;
import org.lanvitro.mrm.targetlist.bean.Transition;
import org.lanvitro.mrm.targetlist.ejb.PeptideHomeInterface;
import org.lanvitro.mrm.targetlist.ejb.PeptideRemoteInterface;
import org.lanvitro.mrm.targetlist.ejb.ProteinHomeInterface;
import org.lanvitro.mrm.targetlist.ejb.ProteinRemoteInterface;
import org.lanvitro.mrm.targetlist.ejb.TransitionHomeInterface;
import org.lanvitro.mrm.targetlist.ejb.TransitionRemoteInterface;
import org.lanvitro.mrm.targetlist.servlet.util.ParamToBean;
import org.lanvitro.mrm.targetlist.util.Err;
import org.lanvitro.mrm.targetlist.util.ErrorMessage;
import org.lanvitro.mrm.targetlist.util.XMLQueryResponseFactory;

public class QueryHandler extends HttpServlet implements Servlet {
    private static final long serialVersionUID = 1L;
    /**
     * Created in init, so it stays null until the container has initialised the servlet.
     */
    private Logger log = null;
    private static final String QUERY_FAILED = "The query could not be completed. Please notify us.";

    public QueryHandler() {
	super();
    }

    public void init() throws ServletException {
	this.log = Logger.getLogger(QueryHandler.class.getName());
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
	
	checkRequest(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {	
    }	

    /**
     * Check if service request is authorized; if not, send the error page.
     */
    public void checkRequest(HttpServletRequest req, HttpServletResponse res) 
	throws ServletException, IOException {	
	
	// A missing attribute and a false value both take the error branch, so only a request marked
	// by a request handler reaches handleRequest.
	Object authObj = req.getAttribute("authenticated");
	
	if ( authObj != null && ((Boolean)authObj).booleanValue() ) {
	    handleRequest(req, res);
	} else { // request has to be authorized (authenticated)	
	    req.setAttribute("err", ErrorMessage.getMessage(Err.NO_ID));
	    req.getRequestDispatcher("/err").forward(req, res);
	}
    }

    private void handleRequest(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {		

	QueryBean bean = ParamToBean.getQueryBean(req);

	// Other-transitions mode searches by a q1/q3 pair, so both values are required. The error is
	// recorded on the bean rather than returned, so the later checks still run and one forward at
	// the end decides the outcome.
	if (bean.getGetOtherTrans() && (bean.getQ1() == null || bean.getQ3() == null)) {
	    req.setAttribute("err", 
			     ErrorMessage.getMessage(Err.MISSING_REQUIRED_PARAM) +
			     " q1 and/or q3 ");
	    bean.setHasError(true);
	}

	// User can leave out the prots option, in which case
	// the protein names are looked up instead.

	if (bean.getGetTrans()) {
	    // If the transition branch already filled the list, the peptide branch below sees a
	    // non-empty list and reuses it. An empty list left by a failed lookup leads to a second
	    // lookup there.
	    if ((bean.getProteinNames()).size() == 0) { // Missing protein names
		bean.setProteinNames(getProteinNames(bean));
	    } 
	    // Runs after the lookup, so the limit also applies to names the server found and not only
	    // to names the user sent.
	    checkNumberOfProteins(req, bean);
	} 

	if (bean.getGetPep()) {
	    if ((bean.getProteinNames()).size() == 0) { // Missing protein names
		bean.setProteinNames(getProteinNames(bean));
	    } 
	    checkNumberOfProteins(req, bean);
	} 

	// Q1/Q3 exclusion needs explicit protein names and, unlike the two options above, does not
	// look them up.
	if (bean.getUseQ1Q3Excl()) {
	    if ((bean.getProteinNames()).size() == 0) { // Missing protein names
		req.setAttribute("err", 
				 ErrorMessage.getMessage(Err.MISSING_REQUIRED_PARAM) +
				 " prots");
		bean.setHasError(true); 
	    } 
	    checkNumberOfProteins(req, bean);
	}	

	// Each setAttribute call replaces the previous one, so only the last error message recorded
	// reaches the error page.
	if (bean.getHasError()) { // At least one bean element has error
	    // getProteinNames is the one shown path that sets hasError without an "err" attribute, so
	    // this fallback text covers a failed name lookup.
	    if (req.getAttribute("err") == null) // protein names could not be looked up
		req.setAttribute("err", "Unable to look up protein names. Please notify us.");
	    req.getRequestDispatcher("/error").forward(req, res);
	} else { // No error in the bean
	    
	    int bufferSize = 2048;
	    // setBufferSize has to come before any content is written, hence before getWriter and
	    // startResponse.
	    res.setBufferSize(bufferSize);
	    res.setContentType("text/xml; charset=UTF-8");
	    PrintWriter out = res.getWriter();
	    
	    // The response is opened before the EJB calls and closed after the catch blocks. A caught
	    // naming, remote or create failure therefore still produces an opened and closed response
	    // with QUERY_FAILED written in between.
	    XMLQueryResponseFactory.startResponse(out);
	    
	    try {
		
		Context ctx = new InitialContext();		
		
		// Only one branch runs even when several options are set: peptides take precedence over
		// transitions, and transitions over other transitions.
		if (bean.getGetPep()) { // Get the peptides
		    Object obj = ctx.lookup("java:comp/env/ejb/Peptide");
		    PeptideHomeInterface home = 
			(PeptideHomeInterface) PortableRemoteObject.narrow(obj, PeptideHomeInterface.class);
		    
		    PeptideRemoteInterface ejBean = home.create();
		    
		    // Makes one remote call per protein name and writes the results in list order. Protein
		    // elements already flushed stay in the output if a later call throws.
		    for (int i=0; i<(bean.getProteinNames()).size(); i++) {
			
			Protein protein = ejBean.getPeptides(bean, 
							     (bean.getProteinNames()).get(i));

			writePeptides(out, protein);
		    }
		} else if (bean.getGetTrans()) { // Get the transitions
		    Object obj = ctx.lookup("java:comp/env/ejb/Transition");
		    TransitionHomeInterface home = 
			(TransitionHomeInterface) PortableRemoteObject.narrow(obj, TransitionHomeInterface.class);

		    TransitionRemoteInterface ejBean = home.create();

		    for (int i=0; i<(bean.getProteinNames()).size(); i++) {
			
			Protein protein = ejBean.getTransition(bean, 
							       (bean.getProteinNames()).get(i));

			writeProtein(out, protein);
		    }
		} else if (bean.getGetOtherTrans()) { // Get the other transitions
		    Object obj = ctx.lookup("java:comp/env/ejb/Transition");
		    TransitionHomeInterface home = 
			(TransitionHomeInterface) PortableRemoteObject.narrow(obj, TransitionHomeInterface.class);

		    TransitionRemoteInterface ejBean = home.create();

		    // The q1/q3 pair drives this search and the EJB decides which proteins match, so the
		    // protein-name list and its limit play no part here.
		    Map<String,Protein> proteinMap = ejBean.getOtherTransitions(bean, bean.getQ1(), bean.getQ3());
		    Iterator<String> proteinMapIter = proteinMap.keySet().iterator();
		    while (proteinMapIter.hasNext()) {
			String proteinName = proteinMapIter.next();
			Protein protein = proteinMap.get(proteinName);
			writeProtein(out, protein);
		    }
		}
	    } catch (NamingException e) {
		this.log.error(e.getMessage());
		XMLQueryResponseFactory.writeError(out, QUERY_FAILED);
	    } catch (RemoteException e) {
		this.log.error(e.getMessage());
		XMLQueryResponseFactory.writeError(out, QUERY_FAILED);
	    } catch (CreateException e) {
		this.log.error(e.getMessage());
		XMLQueryResponseFactory.writeError(out, QUERY_FAILED);
	    } 
	    XMLQueryResponseFactory.endResponse(out);
	    out.flush();
	    out.close();
	}
    }

    private void checkNumberOfProteins(HttpServletRequest req, QueryBean bean) {
	// User cannot request more than certain number of proteins at once.
	
	if ( (bean.getProteinNames() ).size() > (bean.getNumProteinLimit() ).intValue() ) {
	    req.setAttribute("err", ErrorMessage.getMessage(Err.TOO_MANY_PROTEINS_REQUESTED));
	    bean.setHasError(true); 
	} 
    }		

    private List<String> getProteinNames(QueryBean bean) {
	
	// null marks failure until the end, so every caught exception and a null result from the EJB
	// lead to the same fallback below.
	List<String> proteinNameList = null;
	try { 
	    Context ctx = new InitialContext();
	    
	    Object obj = ctx.lookup("java:comp/env/ejb/Protein");
	    ProteinHomeInterface home =
		(ProteinHomeInterface) PortableRemoteObject.narrow(obj, ProteinHomeInterface.class);

	    ProteinRemoteInterface ejBean = home.create();

	    proteinNameList = ejBean.getProteinNames(bean);


	} catch (NamingException e) {
	    System.err.println(e.getMessage());
	} catch (RemoteException e) {	   
	    System.err.println(e.getMessage());	  
	} catch (CreateException e) {
	    System.err.println(e.getMessage());
	} catch (Exception e) {
	    System.err.println(e.getMessage());
	}
	// Returns an empty list instead of null so callers can call size() on it. The bean's error
	// flag is what reports the failure.
	if (proteinNameList == null) { // Lookup failed
	    bean.setHasError(true);
	    proteinNameList = new ArrayList<String>();
	}
	return proteinNameList;
    }

    private void writeProtein(PrintWriter out, Protein protein) {
	
	// Each start call is paired with its end call, giving protein, peptide and transition nesting.
	// A Protein with no peptides yields only the protein start and end.
	XMLQueryResponseFactory.startProtein(out, protein);
	List<Peptide> peptides = protein.getPeptides();

	for (int i=0; i<peptides.size(); i++) {

	    Peptide peptide = (peptides.get(i));

	    XMLQueryResponseFactory.startPeptide(out, peptide);

	    List<Transition> transitions = peptide.getTransitions();

	    for (int j=0; j<transitions.size(); j++) {

		Transition transition = transitions.get(j);
		
		XMLQueryResponseFactory.startTransition(out, transition);
		XMLQueryResponseFactory.endTransition(out);
	    }

	    XMLQueryResponseFactory.endPeptide(out);
	}
	XMLQueryResponseFactory.endProtein(out);
	// Flushing after each protein sends what has been written so far, instead of waiting for the
	// buffer to fill.
	out.flush();
    }
    
    private void writePeptides(PrintWriter out, Protein protein) {
	
	// Uses the same protein and peptide structure as writeProtein but without transition elements,
	// for the peptide-only query.
	XMLQueryResponseFactory.startProtein(out, protein);
	List<Peptide> peptides = protein.getPeptides();

	for (int i=0; i<peptides.size(); i++) {
	    Peptide peptide = (peptides.get(i));
	    XMLQueryResponseFactory.startPeptide(out, peptide);
	    XMLQueryResponseFactory.endPeptide(out);
	}
	XMLQueryResponseFactory.endProtein(out);
	out.flush();
    }
}
