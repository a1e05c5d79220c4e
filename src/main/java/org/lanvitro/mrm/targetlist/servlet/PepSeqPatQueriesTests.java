/*
 * Checks a web service's peptide-sequence-pattern filter by sending two fixed GET queries, parsing
 * each XML reply with JDOM and walking the first child at each depth to confirm the element chain
 * mrmTargetListWS, response, protein, peptide, transition. init reads the service URL and an id
 * from context init parameters. Each request runs testQuery1 and then testQuery2, which both reset
 * the shared passedTest flag and append HTML fragments to the shared messages buffer.
 * handleRequest then forwards the collected text to /testIndex.jspx as the "messages" request
 * attribute.
 */
package org.lanvitro.mrm.targetlist.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class PepSeqPatQueriesTests extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Sent as the id query parameter; set once in init from the aWSIDForTests context parameter
	 * and only read afterwards.
	 */
	String wsid = null;
	
	/**
	 * Report text shared by both tests and by every request; handleRequest empties it at the start
	 * of each run before the JSP reads it.
	 */
	StringBuffer messages = new StringBuffer();
	
	String baseURLString = null;
	
	/**
	 * Result of whichever test is running; each test resets it to true before its checks, so a
	 * failure in one test does not carry into the next.
	 */
	boolean passedTest = true;

	public void init() throws ServletException{
		ServletContext servletContext = getServletContext();
		wsid = servletContext.getInitParameter("aWSIDForTests");	
		baseURLString = servletContext.getInitParameter("hostURL");
	}
	
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		handleRequest(req, res);
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
		handleRequest(req, res);
	}
	
	/**
	 * Synchronized because messages and passedTest are instance fields shared by all requests to
	 * this servlet instance; without the lock, two concurrent requests could interleave or wipe
	 * each other's report.
	 */
	private synchronized void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
		if(messages.length() > 0){
			messages.delete(0, messages.length());
		}
		
		testQuery1(req, res);
		testQuery2(req, res);
		
		// Set before the forward because the JSP reads the pass and fail lines from this request
		// attribute.
		req.setAttribute("messages", messages.toString());
		
		res.setContentType("text/html");
		ServletContext context = getServletContext();
		RequestDispatcher  dispatcher = context.getRequestDispatcher("/testIndex.jspx");
		dispatcher.forward(req, res);
	}
	
	private void testQuery1(HttpServletRequest req, HttpServletResponse res){
		passedTest = true;
		Document received = null;
		// Built outside the try, so a null hostURL makes the StringBuffer constructor throw
		// NullPointerException out of the request, while a null wsid is appended as the text null.
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Sc").append("&lib=NISTSc")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=100")
		.append("&pepNumGenLocs=1")
		.append("&pepSeqPat=*-Q*")
		.append("&getTrans")
		.append("&prots=YBL016W,YBR121C");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
    		SAXBuilder parser = new SAXBuilder();
    		try{
    			received = parser.build(in);
    		}
    		finally{
    			// Closing in finally releases the stream even when build throws; the exception
    			// still reaches the catches below.
    			in.close();
    		}
		}
		catch(IOException e){
			messages.append("Could not open input stream to url.  "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		catch(JDOMException e){
			messages.append("Error while trying to parse xml response. "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		if(received != null){
			int elCount = 0;			
			Element rElement = received.getRootElement();
			// Follows only the first child at each depth and checks at most five levels, e.g. root
			// mrmTargetListWS, then response, protein, peptide, transition. A level with no
			// children stops the walk early without setting a failure.
			while(rElement != null && elCount < 5){
				//check for correct elements
				String expectedEl = null;
				if (elCount == 0) { expectedEl = "mrmTargetListWS" ;}
				else if (elCount == 1) { expectedEl = "response" ;}
				else if (elCount == 2) { expectedEl = "protein" ;}
				else if (elCount == 3) { expectedEl = "peptide" ;}
				else if (elCount == 4) { expectedEl = "transition" ;}
				if(!rElement.getName().equals(expectedEl)){
					passedTest = false;
					messages.append("Found: "+rElement.getName()+" but expected: "+expectedEl+"<br/>");
				}
				//count
				elCount++;
				
				//move down to the next child
				List<Element> rList = rElement.getChildren();
				if(rList.size() > 0){
					rElement = rList.get(0);
				}
				else{
					rElement = null;
				}
			}
		}
		if(passedTest){
			messages.append("Passed test: "+url.toString()+"<br/>");
		}
		else{
			messages.append("Failed test: "+url.toString()+"<br/>");
		}
	}
	
	private void testQuery2(HttpServletRequest req, HttpServletResponse res){
		// Same checks as testQuery1, against the human library with two sequence patterns;
		// resetting the flag here keeps a failure in testQuery1 from being reported again for this
		// test.
		passedTest = true;
		Document received = null;
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Hs").append("&lib=NISTHs")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=100")
		.append("&pepNumGenLocs=1")
		.append("&pepSeqPat=*N-XS*,*N-XT*")
		.append("&prots=ENSP00000360305,ENSP00000265995")
		.append("&getTrans");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
    		SAXBuilder parser = new SAXBuilder();
    		try{
    			received = parser.build(in);
    		}
    		finally{
    			in.close();
    		}
		}
		catch(IOException e){
			messages.append("Could not open input stream to url.  "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		catch(JDOMException e){
			messages.append("Error while trying to parse xml response. "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		if(received != null){
			int elCount = 0;			
			Element rElement = received.getRootElement();
			while(rElement != null && elCount < 5){
				//check for correct elements
				String expectedEl = null;
				if (elCount == 0) { expectedEl = "mrmTargetListWS" ;}
				else if (elCount == 1) { expectedEl = "response" ;}
				else if (elCount == 2) { expectedEl = "protein" ;}
				else if (elCount == 3) { expectedEl = "peptide" ;}
				else if (elCount == 4) { expectedEl = "transition" ;}
				if(!rElement.getName().equals(expectedEl)){
					passedTest = false;
					messages.append("Found: "+rElement.getName()+" but expected: "+expectedEl+"<br/>");
				}
				//count
				elCount++;
				
				//move down to the next child
				List<Element> rList = rElement.getChildren();
				if(rList.size() > 0){
					rElement = rList.get(0);
				}
				else{
					rElement = null;
				}
			}
		}
		if(passedTest){
			messages.append("Passed test: "+url.toString()+"<br/>");
		}
		else{
			messages.append("Failed test: "+url.toString()+"<br/>");
		}
	}
}
