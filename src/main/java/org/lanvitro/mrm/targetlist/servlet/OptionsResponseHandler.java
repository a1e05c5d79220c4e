/*
 * Serves the options XML file to GET requests carrying a request attribute that marks them
 * authenticated. init joins the webapp's real root path with the "optionsXMLFile" init parameter
 * once, and each authenticated GET streams that file back as UTF-8 XML. Other requests get the
 * no-id error message stored in the "err" attribute and are forwarded to "/err" for rendering.
 * POST requests produce no output.
 */
package org.lanvitro.mrm.targetlist.servlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.lanvitro.mrm.targetlist.util.Err;
import org.lanvitro.mrm.targetlist.util.ErrorMessage;

/**
 * 
 * Reads xml command options from xml file and sends file to client for its parsing.
 * Must be applied using getRequestDispatcher("/sendOptions");
 *
 */
public class OptionsResponseHandler extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private transient Logger log = Logger.getLogger(OptionsResponseHandler.class.getName());
	/**
	 * Absolute path of the options file, set in init before any request is served.
	 */
	private String optionsXMLFile = null;
	
    /**
     * Initialize init variables
     */
    public void init() throws  ServletException {
        ServletContext servletContext = getServletContext();
        String prefix = servletContext.getRealPath("/");
        String file = servletContext.getInitParameter("optionsXMLFile");
        // Plain concatenation, so the init parameter must be relative to the webapp root, e.g.
        // "/srv/app/" plus "options.xml".
        optionsXMLFile = prefix + file;
    }
	
	/**
	 * Process the HTTP Get request.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	    checkRequest(req, res);
	}

	/**
	 * Process the HTTP Post request.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	}
	
	
    //---------------------------- utility methods -----------------------------------
    
    private void checkRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        //check whether authenticated
        Object authObj = req.getAttribute("authenticated");
        // A missing attribute and Boolean false are treated alike, so only requests where an
        // earlier component set the attribute to true are served.
        if(authObj == null || !(Boolean)authObj ) {
            //if not, send error
            req.setAttribute("err", ErrorMessage.getMessage(Err.NO_ID));
            req.getRequestDispatcher("/err").forward(req, res);
        }
        else {
            //if authenticated, handle request
            handleRequest(req,res);
        }
        
    }
    
    private void handleRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {
        //xml returned as text
        int bufferSize = 2048;
        // The buffer size must be set before any output is written, hence before the copy loop.
        res.setBufferSize( bufferSize );
        res.setContentType("text/xml; charset=UTF-8");
        //get out stream from response
        PrintWriter out = res.getWriter();
        
        if( optionsXMLFile != null ) {
            InputStreamReader fin = null;
            BufferedReader bin = null;
            try {
                fin = new InputStreamReader( new FileInputStream(new File(optionsXMLFile)), "UTF-8" );
                bin = new BufferedReader(fin, bufferSize);

                String s;
                // readLine drops line terminators, so the file's lines are sent back to back with
                // no newlines between them.
                while( (s = bin.readLine() ) != null) {
                    out.write(s);
                    out.flush();
                    
                }
                // PrintWriter does not throw on write failures, so checkError is the only sign
                // that one happened.
                if( out.checkError() ) {
                    log.error("There was an error in writing to stream.");
                }
            }
            catch (Exception e) {
                // Open or read failures are only logged; the client still receives whatever was
                // written so far, possibly nothing.
                log.error( e.getMessage() );
            } 
            finally{
                if(bin != null) {
                    bin.close();
                }
                if(fin != null) {
                    fin.close();
                }
            }
            // Closing the writer ends the response, so nothing can be forwarded or written after
            // this.
            out.flush();
            out.close();
        }
                     
    }
	
	
	}
