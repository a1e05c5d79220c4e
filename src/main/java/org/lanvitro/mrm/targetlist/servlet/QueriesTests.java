/*
 * Runs a suite of fixed queries against the target-list web service and reports pass or fail for
 * each as HTML. Each test keeps its URL, message buffer and pass flag in local variables and
 * returns its own report string, so requests share only the two fields set in init, and
 * handleRequest just concatenates the results of tests 1, 2, 3, 5 and 6 in that order. Every test
 * fetches its URL with java.net.URL, parses the reply with JDOM's SAXBuilder, then walks the first
 * child at each depth checking element names; tests 3, 5 and 6 add checks for an attribute or for
 * reaching a given depth. The combined text is forwarded to /testIndex.jspx as the "messages"
 * request attribute.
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

public class QueriesTests extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Read once in init from the aWSIDForTests context parameter and only read afterwards, so
	 * concurrent requests can share it.
	 */
	String wsid = null;	
	
	/**
	 * Service endpoint from the hostURL context parameter; each test appends its query string
	 * directly after it, starting with ?id=.
	 */
	String baseURLString = null;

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
	 * Each test returns a fragment ending in a blank line, so appending them in call order yields
	 * one block per test, with its error lines before its pass or fail line.
	 */
	private void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
		StringBuffer messages = new StringBuffer();
		
		messages.append(testQuery1(req, res));		
		messages.append(testQuery2(req, res));		
		messages.append(testQuery3(req, res));
		messages.append(testQuery5(req, res));		
		messages.append(testQuery6(req, res));		
		
		// Set before the forward because the JSP reads the report from this request attribute.
		req.setAttribute("messages", messages.toString());
		
		res.setContentType("text/html");
		ServletContext context = getServletContext();
		RequestDispatcher  dispatcher = context.getRequestDispatcher("/testIndex.jspx");
		dispatcher.forward(req, res);
	}
	
	//Query 1 should get transitions for two proteins
	private String testQuery1(HttpServletRequest req, HttpServletResponse res){
		boolean passedTest = true;
		
		StringBuffer messages = new StringBuffer();
		
		Document received = null;
		
		// Built outside the try, so a null hostURL makes the StringBuffer constructor throw
		// NullPointerException out of the whole request, while a null wsid is appended as the text
		// null.
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Sc").append("&lib=NISTSc")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=100")
		.append("&pepNumGenLocs=1")
		.append("&getTrans")
		.append("&prots=YBL016W,YBR121C");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
			// The inner try/finally closes the stream whether or not parsing succeeds, and the
			// outer catches then record the failure.
			try{
    			SAXBuilder parser = new SAXBuilder();
    			received = parser.build(in);
			}
			finally{
    			in.close();
			}
		}
		catch(IOException e){
			// Also reached by MalformedURLException from new URL, since it is a subclass of
			// IOException, so a malformed hostURL is reported here.
			messages.append("Could not open input stream to url.  "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		catch(JDOMException e){
			messages.append("Error while trying to parse xml response. "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		catch(Exception e){
			// Catch-all for anything else thrown while fetching or parsing, such as a runtime
			// exception, so one broken test still lets the rest of the suite run and report.
			messages.append("Error: "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		if(received != null){
			int elCount = 0;			
			Element rElement = received.getRootElement();
			// Descends through first children only, up to five levels: mrmTargetListWS, response,
			// protein, peptide, transition. A name mismatch fails the test, but the walk goes on,
			// so several mismatches can be listed; a level with no children ends the walk without
			// a failure in this test.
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
			messages.append("Passed test 1: "+url.toString()+"<br/><br/>");
		}
		else{
			messages.append("Failed test 1: "+url.toString()+"<br/><br/>");
		}
		// The fragment holds any error lines first, then exactly one pass or fail line carrying
		// the requested URL.
		return(messages.toString());
	}
	
	//test query to get transitions for a peptide by it's q1 and q3 and to also query for all unique q1 and q3 transitions for the p and number obs it found in
	private String testQuery2(HttpServletRequest req, HttpServletResponse res){
		StringBuffer messages = new StringBuffer();
		
		boolean passedTest = true;
		
		Document received = null;
		
		// No prots parameter here: the peptide is chosen by q1=943.0 and q3=501.0, with
		// getOtherTrans and Q1Q3Uniq=0.5 also requested.
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Sc").append("&lib=NISTSc")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=2")
		.append("&getLibSpecURL")
		.append("&getOtherTrans&q1=943.0&q3=501.0&Q1Q3Uniq=0.5");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
			try{
    			SAXBuilder parser = new SAXBuilder();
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
		catch(Exception e){
			messages.append("Error: "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		if(received != null){
			int elCount = 0;			
			Element rElement = received.getRootElement();
			// Same five-level name walk as test 1; this test does not require the walk to reach
			// the transition level.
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
			messages.append("Passed test 2: "+url.toString()+"<br/><br/>");
		}
		else{
			messages.append("Failed test 2: "+url.toString()+"<br/><br/>");
		}
		return(messages.toString());
	}
	
	//two things here, first test we can restrict spectral lib by z1
	//second test q1Q3Uniq
	//for the first, search the transitions and make sure the correct z1 is found and no other ones
	private String testQuery3(HttpServletRequest req, HttpServletResponse res){
		StringBuffer messages = new StringBuffer();
		
		boolean passedTest = true;
		
		Document received = null;
		
		// Same request as test 2 plus z1=2, so the transition reached by the walk is expected to
		// report Q1_charge 2.
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Sc").append("&lib=NISTSc")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=2")
		.append("&getLibSpecURL&z1=2")
		.append("&getOtherTrans&q1=943.0&q3=501.0&Q1Q3Uniq=0.5");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
			try{
    			SAXBuilder parser = new SAXBuilder();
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
		catch(Exception e){
			messages.append("Error: "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		if(received != null){
			int elCount = 0;			
			Element rElement = received.getRootElement();
			// Stays true unless the fifth-level element is named transition; it is checked after
			// the loop, so a reply that stops at peptide or above fails with "Did not find
			// transition".
			boolean noTransition = true;
			while(rElement != null && elCount < 5){
				//check for correct elements
				String expectedEl = null;
				if (elCount == 0) { expectedEl = "mrmTargetListWS" ;}
				else if (elCount == 1) { expectedEl = "response" ;}
				else if (elCount == 2) { expectedEl = "protein" ;}
				else if (elCount == 3) { expectedEl = "peptide" ;}
				else if (elCount == 4) { expectedEl = "transition" ;
					//make sure we got only z1=2
					if(!"2".equals(rElement.getAttributeValue("Q1_charge"))){
						// Reached when the depth-4 element's Q1_charge is not "2". Because the
						// comparison is "2".equals(...), a missing attribute (null) fails here and
						// is printed as null instead of throwing. Only the first transition
						// reached by the walk is checked, not its siblings.
						passedTest = false;
						messages.append("Expected only z1=2, and found: "+rElement.getAttributeValue("Q1_charge")+"<br/>");
					}
					if(rElement.getName().equals(expectedEl)){
						noTransition = false;
					}
				}
				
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
			if(noTransition){
				passedTest = false;
				messages.append("Did not find transition<br/>");
			}
		}
		if(passedTest){
			messages.append("Passed test 3: "+url.toString()+"<br/><br/>");
		}
		else{
			messages.append("Failed test 3: "+url.toString()+"<br/><br/>");
		}
		return(messages.toString());
	}
	
	//test queries with q1 and q3 exclusion list
	private String testQuery4(HttpServletRequest req, HttpServletResponse res){
		StringBuffer messages = new StringBuffer();
		
		boolean passedTest = true;
		
		Document received = null;
		
		// Asks for the q1/q3 exclusion list with Q1Q3Uniq=0.5 for two yeast proteins; the reply is
		// judged with the same five-level name walk as test 1.
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Sc")
		.append("&lib=NISTSc")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=100")
		.append("&useQ1Q3Excl")
		.append("&Q1Q3Uniq=0.5")
		.append("&prots=YBL016W,YBR121C");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
    		SAXBuilder parser = new SAXBuilder();
    		received = parser.build(in);
    		in.close();
		}
		catch(IOException e){
			messages.append("Could not open input stream to url.  "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		catch(JDOMException e){
			messages.append("Error while trying to parse xml response. "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		catch(Exception e){
			messages.append("Error: "+e.getMessage()+"<br/>");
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
			messages.append("Passed test 4: "+url.toString()+"<br/><br/>");
		}
		else{
			messages.append("Failed test 4: "+url.toString()+"<br/><br/>");
		}
		return(messages.toString());
	}
	
	//query glyco sites of two human proteins and test if we get back transitions
	private String testQuery5(HttpServletRequest req, HttpServletResponse res){
		StringBuffer messages = new StringBuffer();
		
		boolean passedTest = true;
		
		Document received = null;
		
		// Two sequence patterns on two human proteins, plus specNumHighIntIons=10 and
		// getLibSpecURL; the test passes only if the walk reaches a transition element.
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Hs").append("&lib=NISTHs")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=100")
		.append("&pepNumGenLocs=1")
		.append("&pepSeqPat=*N-XS*,*N-XT*")
		.append("&prots=ENSP00000360305,ENSP00000265995")
		.append("&getTrans")
		.append("&specNumHighIntIons=10&getLibSpecURL");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
			try{
    			SAXBuilder parser = new SAXBuilder();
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
		catch(Exception e){
			messages.append("Error: "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		if(received != null){
			int elCount = 0;			
			Element rElement = received.getRootElement();
			// Cleared only when the fifth-level element is named transition, so a chain that ends
			// at peptide fails this test, unlike tests 1, 2 and 4.
			boolean noTransition = true;
			while(rElement != null && elCount < 5){
				//check for correct elements
				String expectedEl = null;
				if (elCount == 0) { expectedEl = "mrmTargetListWS" ;}
				else if (elCount == 1) { expectedEl = "response" ;}
				else if (elCount == 2) { expectedEl = "protein" ;}
				else if (elCount == 3) { expectedEl = "peptide" ;}
				else if (elCount == 4) { expectedEl = "transition" ;
					if(rElement.getName().equals(expectedEl)){
						noTransition = false;
					}
				}
				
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
			if(noTransition){
				passedTest = false;
				messages.append("Did not find transition<br/>");
			}
		}
		if(passedTest){
			messages.append("Passed test 5: "+url.toString()+"<br/><br/>");
		}
		else{
			messages.append("Failed test 5: "+url.toString()+"<br/><br/>");
		}
		return(messages.toString());
	}
	
	//query get peptides only
	private String testQuery6(HttpServletRequest req, HttpServletResponse res){
		StringBuffer messages = new StringBuffer();
		
		boolean passedTest = true;
		
		Document received = null;
		
		//without library to query so that there will be no transitions.
		StringBuffer url = new StringBuffer(baseURLString).append("?id=").append(wsid)
		.append("&org=Hs")
		.append("&pepLowLimP=0.99")
		.append("&pepLowLimNObs=100")
		.append("&pepNumGenLocs=1")
		.append("&pepSeqPat=*N-XS*,*N-XT*")
		.append("&prots=ENSP00000360305,ENSP00000265995")
		.append("&getPep");
		try{
			URL baseURL = new URL(url.toString());
			InputStream in = baseURL.openStream();
			try{
    			SAXBuilder parser = new SAXBuilder();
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
		catch(Exception e){
			messages.append("Error: "+e.getMessage()+"<br/>");
			passedTest = false;
		}
		if(received != null){
			int elCount = 0;			
			Element rElement = received.getRootElement();
			// Set false once any walked element is named peptide. With four levels walked, a chain
			// mrmTargetListWS, response, protein, peptide passes, while one that stops at protein
			// fails with "Did not find peptides".
			boolean noPeptides = true;
			// Walks four levels, elCount 0 through 3, stopping at peptide because this query asks
			// only for peptides; any children under the peptide are not examined.
			while(rElement != null && elCount <= 3){
				//check for correct elements
				String expectedEl = null;
				if (elCount == 0) { expectedEl = "mrmTargetListWS" ;}
				else if (elCount == 1) { expectedEl = "response" ;}
				else if (elCount == 2) { expectedEl = "protein" ;}
				else if (elCount == 3) { expectedEl = "peptide" ;}
				
				if(!rElement.getName().equals(expectedEl)){
					passedTest = false;
					messages.append("Found: "+rElement.getName()+" but expected: "+expectedEl+"<br/>");
				}
				if(rElement.getName().equals("peptide")){
					noPeptides = false;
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
			if(noPeptides){
				passedTest = false;
				messages.append("Did not find peptides<br/>");
			}
		}
		if(passedTest){
			messages.append("Passed test 6: "+url.toString()+"<br/><br/>");
		}
		else{
			messages.append("Failed test 6: "+url.toString()+"<br/><br/>");
		}
		return(messages.toString());
	}
	
	     
}
