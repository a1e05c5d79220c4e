/*
 * Servlet that checks the Protein session bean when it receives a POST. It resolves the bean's
 * JNDI name, creates a remote stub through its home, and calls getProteinNames twice with query
 * settings fixed in fields. Each test returns an HTML fragment with any error text and a pass or
 * fail line. handleRequest joins the fragments into the "messages" request attribute and forwards
 * to /testIndex.jspx. Every test closes its naming context in finally through
 * DataSourceConnection.closeContext.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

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

import org.lanvitro.mrm.targetlist.bean.QueryBean;
import org.lanvitro.mrm.targetlist.ejb.util.DataSourceConnection;

public class ProteinTest extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * This environment-relative name is looked up by all three tests.
	 */
	String jndiName = "java:comp/env/ejb/Protein";
	String orgId = "3";
	
	String libName =  "NISTSc";

	/**
	 * These fields feed testGetProteinNames, and a null field leaves that filter out of the bean's
	 * query. With these values the query needs a probability above 0.99, more than 100
	 * observations and exactly one genome location, and it has no samples clause.
	 */
	Float pepLowLimP = new Float(0.99);
	Integer pepLowLimNObs = new Integer(100);
	Integer pepLowLimNSamples = null;

	Integer pepNumGenLocs = new Integer(1);
	Float Q1Q3Uniq = null;

	Integer specNumHighIntIons  = new Integer(10);
	
	boolean useQ1Q3Excl = false;
	boolean getBIons = false;
	boolean getYIons = false;
	boolean getY2Ions = false;
	
	
	/**
	 * Standard initialization method for servlet object.
	 *
	 * @exception ServletException
	 */
	public void init() throws ServletException {
		
	}

	/**
	 * Standard servlet GET method implementation.
	 *
	 * @param req the servlet request.
	 * @param res the servlet response.
	 *
	 * @exception IOException, ServletException
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	    throws ServletException, IOException {

	}

	/**
	 * Standard servlet POST method implementation.
	 *
	 * @param req the servlet request.
	 * @param res the servlet response.
	 *
	 * @exception IOException, ServletException
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
	    throws ServletException, IOException {
		// Only POST runs the tests; GET returns without doing anything.
		handleRequest(req, res);
	}


	private void handleRequest(HttpServletRequest req,
			HttpServletResponse res)
	throws ServletException, IOException {
		
		StringBuffer messages = new StringBuffer();

		messages.append(this.testLookup());
	
		messages.append(testCallStub());
		
		List<String> proteins = new ArrayList<String>();
		
		// The first call passes an empty list, so the bean's query has no name restriction.
		messages.append(testGetProteinNames(proteins));
		
		proteins.add("YBL016W");
		proteins.add("YBR121C");
		
		// The same list object now holds two names, so this call adds "IN (?,?)" and can return at
		// most those proteins.
		messages.append(testGetProteinNames(proteins));
		
		// The attribute is set before the forward so that the JSP can render it.
		req.setAttribute("messages", messages.toString());
		res.setContentType("text/html");
		ServletContext context = getServletContext();
		RequestDispatcher dispatcher = context.getRequestDispatcher("/testIndex.jspx");
		dispatcher.forward(req, res);
		
	}
	
	private String testLookup() {
		StringBuffer messages = new StringBuffer();
		boolean passedTest = true;
		Context ctx = null;
		try {
			ctx = new InitialContext();
			// The lookup result is discarded, and the test passes when the name resolves.
			ctx.lookup (jndiName);
		}
		catch (NamingException e) {
			messages.append("[testLookup] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}
		finally {
			DataSourceConnection.closeContext(ctx);
		}
		if (passedTest) {
			messages.append("Passed 'lookup' test.<br/>");
		}
		else {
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
			Object obj = ctx.lookup (jndiName);
			// narrow is used instead of a plain cast so the object looked up can be converted to
			// the home interface over RMI-IIOP.
			ProteinHomeInterface home = (ProteinHomeInterface) PortableRemoteObject.narrow(obj,
					ProteinHomeInterface.class);
			// The created stub is discarded, and the test only checks that creation succeeds.
			home.create();
		}
		catch (NamingException e) {
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest = false;
		} catch (RemoteException e) {
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest = false;
		} catch (CreateException e) {
			messages.append("[testCallStub] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}
		finally {
			DataSourceConnection.closeContext(ctx);
		}

		if (passedTest) {
			messages.append("Passed 'call stub' test.<br/>");
		}
		else {
			messages.append("Failed 'call stub' test.<br/>");
		}
		return messages.toString();
	}



	public String testGetProteinNames(List<String> proteins) {
		// libName and Q1Q3Uniq are set here, but ProteinBean's query reads neither of them.
		QueryBean bean = new QueryBean();
		bean.setOrgId(orgId);
		bean.setLibraryName(libName);
		bean.setPepLowLimP(pepLowLimP);
		bean.setProteinNames(proteins);
		bean.setPepLowLimNObs(pepLowLimNObs);
		bean.setPepLowLimNSamples(pepLowLimNSamples);
		bean.setPepNumGenLocs(pepNumGenLocs);
		bean.setQ1Q3Uniq(Q1Q3Uniq);
		
		StringBuffer messages = new StringBuffer();
		boolean passedTest = true;
		Context ctx = null;
		try {
			ctx = new InitialContext();
			Object obj = ctx.lookup (jndiName);
			ProteinHomeInterface home = (ProteinHomeInterface) PortableRemoteObject.narrow(obj,
					ProteinHomeInterface.class);
			ProteinRemoteInterface stub = home.create();
			List<String> proteinNameList = stub.getProteinNames(bean);
			
			// ProteinBean returns null only when no organism id is set, so with orgId fixed here a
			// null result is reported as a failure.
			if (proteinNameList == null) {
				messages.append("[testGetProteinNames] ejb query didn't return proteins.<br/>");
				passedTest = false;
			}
			else {
				messages.append("[testGetProteinNames] " + proteinNameList.size() + " returned.<br/>");
			}
			
		}
		catch (NamingException e) {
			messages.append("[testGetProteinNames] " + e.getMessage() + ";<br/>");
			passedTest = false;
		} catch (RemoteException e) {
			messages.append("[testGetProteinNames] " + e.getMessage() + ";<br/>");
			passedTest = false;
		} catch (CreateException e) {
			messages.append("[testGetProteinNames] " + e.getMessage() + ";<br/>");
			passedTest = false;
		} catch (Exception e) {
			messages.append("[testGetProteinNames] " + e.getMessage() + ";<br/>");
			passedTest = false;
		}
		finally {
			DataSourceConnection.closeContext(ctx);
		}


		if (passedTest) {
			messages.append("Passed 'get protein names' test.<br/>");
		}
		else {
			messages.append("Failed 'get protein names' test.<br/>");
		}
		return messages.toString();
	}

}
