package org.lanvitro.mrm.targetlist.servlet;

import java.io.File;
import java.io.FileNotFoundException;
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

/**
 * Tests for getOptions response
 *
 */
public class GetOptionsTest extends HttpServlet {
    
    private static final long serialVersionUID = 1L;
    String wsid = null;
    String baseURLString = null;
    String optionsXMLFile = null;
    
    public void init() throws  ServletException {
        ServletContext servletContext = getServletContext();
        wsid = servletContext.getInitParameter("aWSIDForTests");
        baseURLString = servletContext.getInitParameter("hostURL");
        String prefix = getServletContext().getRealPath("/");
        String file = getServletContext().getInitParameter("optionsXMLFile");
        optionsXMLFile = prefix + file;
    }

    /**
     * Process the HTTP Get request.
     * 
     * @param req
     *            The HttpServletRequest
     * @param res
     *            The HttpServletResponse
     * @throws ServletException
     *             If an error occurs while writing to or from the stream.
     * @throws IOException
     *             If an error occurs while writing to or from the stream.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

    }

    /**
     * Process the HTTP Post request.
     * 
     * @param req
     *            The HttpServletRequest
     * @param res
     *            The HttpServletResponse
     * @throws ServletException
     *             If an error occurs while writing to or from the stream.
     * @throws IOException
     *             If an error occurs while writing to or from the stream.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        handleRequest(req, res);
    }
    
    private void handleRequest(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

        StringBuffer messages = new StringBuffer();

        // ------------------------------VALID ID TEST-------------------------
        String query = baseURLString + "?getOptions&id=" + wsid;

        messages.append(testGetOptionsQuery(query));
        
        messages.append(query + "<br/>");

        req.setAttribute("messages", messages.toString());

        res.setContentType("text/html");
        ServletContext context = getServletContext();
        RequestDispatcher dispatcher = context
                .getRequestDispatcher("/testIndex.jspx");
        dispatcher.forward(req, res);
    }
    
    /**
     * Test a getOptions request against the webapp's options xml file
     * @param url, must be a complete getOptions query url
     * @return string containing message for test's outcome
     */
    private String testGetOptionsQuery(String url) {
        
        StringBuffer messages = new StringBuffer();
        Document received = null;
        Document expected = null;
        boolean passedTest = true;
     
        
        try {
            URL baseURL = new URL(url);
            InputStream in = baseURL.openStream();
            try {
                SAXBuilder parser = new SAXBuilder();
                received = parser.build(in);
            } finally {
                in.close();
            }

        } catch (IOException e) {
            messages.append("Could not open input stream to url." + "  " + e.getMessage() + "<br/>");
            passedTest = false;
        } catch (JDOMException e) {
            messages.append("Error while trying to parse xml response. " + e.getMessage() + "<br/>");
            passedTest = false;
        }

        File fl = new File(optionsXMLFile);
        if( fl.exists() ) {
            try {
                SAXBuilder parser = new SAXBuilder();
                expected = parser.build(fl);
            }
            catch (FileNotFoundException e) {
                messages.append("Could not open webapp's options xml file.<br/>");
                passedTest = false;
            } catch (JDOMException e) {
                messages.append("Error while trying to parse xml response. " + e.getMessage() + "<br/>");
                passedTest = false;
            }
            catch (IOException e) {
                messages.append("I/O error while trying to read options xml file." + e.getMessage() + "<br/>");
                passedTest = false;
            }
        } else {
            messages.append("Could not open webapp's options xml file.<br/>");
            passedTest = false;
        }
        
        if(received != null && expected != null) {
            Element rElement = received.getRootElement();
            Element eElement = expected.getRootElement();
            
            // walk down the first-child chain of both documents
            while( rElement != null && eElement != null ) {
                if(! rElement.getName().equals( eElement.getName() ) )  {
                    messages.append("received options element doesn't match expected.<br/>");
                    passedTest = false;
                }
                List<Element> rList = rElement.getChildren();
                if( rList.size() > 0 ) {
                    rElement = rList.get(0);
                } else {
                    rElement = null;
                }
                List<Element> eList = eElement.getChildren();
                if(eList.size() > 0 ) {
                    eElement = eList.get(0);
                } else {
                    eElement = null;
                }
            }
            
        }
        
          
        if(passedTest) {
            messages.append("[passed tests] GetOptions test passed.<br/>");
        }else {
            messages.insert(0, "[failed tests] GetOptions:");
        }

        return messages.toString();
    }
  
}
