package org.lanvitro.mrm.targetlist.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.lanvitro.mrm.targetlist.util.XMLErrorResponseFactory;

/**
 * 
 * Reads the error message from the request's "err" attribute and sends an xml error response to the client.
 *
 */
public class ErrorResponseHandler extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private transient Logger log = Logger.getLogger(ErrorResponseHandler.class.getName());
	
    /**
     * Initialize init variables
     */
    public void init() throws  ServletException {
    }

	/**
	 * Process the HTTP Get request.
	 */
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		handleRequest(req, res);
	}
	
	/**
	 * Process the HTTP Post request.
	 */
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	}

    //---------------------------- utility methods ----------------------------------- 
    
    private void handleRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {
        
        String message = (String) req.getAttribute("err");

        if(message != null) {
            //if an error message is received 
            Document doc = XMLErrorResponseFactory.createDocument(message);
            //set content type
            res.setContentType("text/xml; charset=UTF-8");
            //get out stream from response
            PrintWriter out = res.getWriter();
            
            try {
                XMLOutputter xOut = new XMLOutputter();
                xOut.output(doc, out);
            }
            catch (Exception e) {
                log.error("Could not send xml error response. " + e.getMessage());
            }
            out.flush();
            out.close();
        }
    }

}
