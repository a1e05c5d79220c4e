/*
 * Checks requests before query handling. The "id" parameter must be accepted by WSIDAuthenticator,
 * and the request's parameter names are compared with sets read once in init from the options XML
 * file named by the context parameter "optionsXMLFile". A passing request is forwarded to
 * "/dispatchHandler" with the "authenticated" attribute set to true, which
 * QueryHandler.checkRequest requires. Any failure forwards to "/error" with all collected messages
 * in the "err" attribute. A request with a valid id that carries "getOptions" skips the parameter
 * checks.
 */
package org.lanvitro.mrm.targetlist.servlet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.lanvitro.mrm.targetlist.util.Err;
import org.lanvitro.mrm.targetlist.util.ErrorMessage;
import org.lanvitro.mrm.wsid.client.WSIDAuthenticator;

public class RequestHandler extends HttpServlet implements Servlet {
    private static final long serialVersionUID = 1L;
    private Set<String> optionsParamSet = null;
    private Set<String> optionsQuerySet = null;
    private Set<String> optionsRequiredParamSet = null;
    private Logger log = null;

    public RequestHandler() {
	super(); 
    }

    public void init() throws ServletException {

	this.log = Logger.getLogger(RequestHandler.class.getName());

	OptionsXMLReader optionsReader = new OptionsXMLReader();

	// The file name from the context parameter is appended as is to the web application's real
	// root path.
	String prefix = getServletContext().getRealPath("/");		
	String file = getServletContext().getInitParameter("optionsXMLFile");
	String optionsXMLFile = prefix + file;

	try {
	    optionsReader.read(optionsXMLFile);
	    this.optionsParamSet = optionsReader.getParamSet();
	    this.optionsQuerySet = optionsReader.getQuerySet();
	    this.optionsRequiredParamSet = optionsReader.getRequiredParamSet();
	} catch (FileNotFoundException e) {
	    this.log.error(optionsXMLFile + " file not found. " + e.getMessage());
	    // A failed init keeps the container from putting the servlet into service, so
	    // handleRequest never runs with null option sets.
	    throw new ServletException(optionsXMLFile + " file not found.", e);
	} 
    }

    /**
     * doGet().
     *
     * Control passes to handleRequest().
     *
     * @param req Request object.
     * @param res Response object.
     */

    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {	
	
	handleRequest(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
    }	

    private void handleRequest(HttpServletRequest req, HttpServletResponse res) 
	throws ServletException, IOException { 

	// fwd starts at the success target and is only ever switched to "/error". Checks keep running
	// after a failure so that every problem is reported: for example, two missing required
	// parameters and one unknown name give three messages in one reply.
	String fwd = "/dispatchHandler";
	StringBuffer messages = new StringBuffer();
	String id = req.getParameter("id");

	if ( id == null ) {
	    messages.append(ErrorMessage.getMessage(Err.NO_ID));
	    fwd = "/error";
	} else {
	    
	    boolean isValidID = false;

	    try {
		isValidID = WSIDAuthenticator.isValid(id);	       
		
		// A getOptions request with a valid id goes straight to the branch below and is
		// authenticated without the required-parameter and unknown-parameter checks.
		if ( isValidID && req.getParameter("getOptions") == null) { 
		    // Check for missing required parameter(s)
		    Iterator<String> iter 
			= this.optionsRequiredParamSet.iterator();

		    while ( iter.hasNext() ) {
			String requiredParam = iter.next();

			if ( req.getParameter(requiredParam) == null ) {
			    messages.append(requiredParam).append(" ").
				append(ErrorMessage.getMessage(Err.MISSING_REQUIRED_PARAM));

			    fwd = "/error";
			}
		    }
		    
		    // Check for optional but not relevant parameter(s)
		    Enumeration paramNames = req.getParameterNames();

		    // A name must appear in the parameter set or the query set. Set.contains compares with
		    // equals, so the match is exact and case-sensitive.
		    while ( paramNames.hasMoreElements() ) {
      			String paramName = (String) paramNames.nextElement();
			paramName.trim();

			// Check if the parameter is 
			// either a known option or a query option
			if ( ! (this.optionsParamSet.contains(paramName)) &&
			     ! (this.optionsQuerySet.contains(paramName)) ) {

			    messages.append(paramName).append(" ").
				append(ErrorMessage.getMessage(Err.NOT_AN_AVAIL_OPTION));

			    fwd = "/error";
			}
      		    }

		    // When options are OK, pass the id/paramName validation.
		    if ( ! fwd.equals("/error") ) {
			// Set only when every check passed. isValidID is true at this point, so the attribute
			// is always true whenever it is present.
			req.setAttribute("authenticated", new Boolean(isValidID));
		    }

		} else if ( isValidID &&
			    req.getParameter("getOptions") !=null ) {

		    req.setAttribute("authenticated", new Boolean(isValidID));
		    
		} else {
		    // Reached for an id the authenticator rejects, whether or not getOptions was sent.
		    messages.append(ErrorMessage.getMessage(Err.INVALID_ID));
		    fwd = "/error";
		}

	    } catch (NamingException e) {
		// An authenticator failure is reported to the user as a service problem rather than as an
		// invalid id, and still routes to "/error".
		this.log.error("Oh no, client to enterprise mrm wsid EJB is not resolved by jndi. "
			  + e.getMessage());
		messages.append("Unable to contact ID authenticator. ")
		    .append("Please notify us.");
		fwd = "/error";
	    } catch (CreateException e) {
		this.log.error("Oh no, mrm wsid RMI failed. " + e.getMessage());
		messages.append("Our ID authentication service is temporarily not available. ")
		    .append("Please notify us.");		
		fwd = "/error";
	    }
	}

	// The error page reads the collected text from "err". On success no attribute is set and the
	// forward goes to "/dispatchHandler".
	if ( fwd.equals("/error") ) {
	    req.setAttribute("err", messages.toString());
	}
	req.getRequestDispatcher(fwd).forward(req, res);
    } 
}
