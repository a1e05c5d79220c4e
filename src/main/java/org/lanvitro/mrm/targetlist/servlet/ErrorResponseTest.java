package org.lanvitro.mrm.targetlist.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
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
import org.lanvitro.mrm.targetlist.util.Err;
import org.lanvitro.mrm.targetlist.util.ErrorMessage;
import org.lanvitro.mrm.targetlist.util.XMLErrorResponseFactory;

/**
 * Tests for error response
 *
 */
public class ErrorResponseTest extends HttpServlet {
    
    private static final long serialVersionUID = 1L;
    String wsid = null;
    String baseURLString = null;
    
    public void init() throws  ServletException {
        ServletContext servletContext = getServletContext();
        wsid = servletContext.getInitParameter("aWSIDForTests");
        baseURLString = servletContext.getInitParameter("hostURL");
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

        // ---------------------------------NO ID TEST--------------------------
   
        messages.append(testNoId(baseURLString + "?org=Sc"));
        

        // ---------------------------------INVALID ID TEST-------------------------
   
        messages.append(testInValidId(baseURLString + "?id=1234&org=Sc"));
        
        // ---------------------------------VALID ID TEST-------------------------

        messages.append(testValidId(baseURLString + "?id=" + wsid + "&org=Sc"));
        
        req.setAttribute("messages", messages.toString());

        res.setContentType("text/html");
        ServletContext context = getServletContext();
        RequestDispatcher dispatcher = context
                .getRequestDispatcher("/testIndex.jspx");
        dispatcher.forward(req, res);
    }
    
    /**
     * Test request without an id
     * @param url, must be a complete url
     * @return string containing message for test's outcome
     */
    private String testNoId(String url) {
        
        StringBuffer messages = new StringBuffer();
        
        messages.append(compareReceivedExpected(Err.NO_ID, url));
        
        return messages.toString();
        
    }
    
    /**
     * Test request with an invalid id
     * @param url, must be a complete url
     * @return string containing message for test's outcome
     */
    private String testInValidId(String url) {
        
        StringBuffer messages = new StringBuffer();
     
        messages.append(compareReceivedExpected(Err.INVALID_ID, url));
        
        return messages.toString();
    }
    
    private String compareReceivedExpected(Err errType, String url) {
        StringBuffer messages = new StringBuffer();
        boolean passedTest = true;
        Document received = null;
        Document expected = null;

        ////
        // get the doc pointed to by the url, this is the received message
        ////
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
            messages.append("Could not open input stream to url.<br/>");
            passedTest = false;
        } catch (JDOMException e) {
            messages.append("Error while trying to parse xml response. " + e.getMessage() + "<br/>");
            passedTest = false;
        }

        ////
        // get root of received doc
        ////
        Element receivedRootElement = null;
        if (received != null) {
            receivedRootElement = received.getRootElement();
        } else {
            messages.append("Root element of response not received.<br/>");
            passedTest = false;
            return messages.toString();
        }
        
        ////
        // get createdDoc of errType
        ////
        expected = XMLErrorResponseFactory.createDocument( ErrorMessage.getMessage(errType) );
        
        ////
        // get root element of created doc
        ////
        Element expectedRootElement = null;
        if (expected != null) {
            expectedRootElement = expected.getRootElement();
        } else {
            messages.append("Root element of expected not received.<br/>");
            passedTest = false;
            return messages.toString();
        }
        
        ////
        // compare the elements' names to check that they both exist and are equal 
        ////
        if(receivedRootElement == null || receivedRootElement.getName() == null ) {
            messages.append("Root element of response not received.<br/>");
            passedTest = false;
            return messages.toString();
        }
        if(!receivedRootElement.getName().equals(expectedRootElement.getName())) {
            messages.append("Root element of response does not match expected.<br/>");
            passedTest = false;
            return messages.toString();
        }
        
        ////
        // get response element of received
        ////
        Element receivedResponse = null;
        Element expectedResponse = null;
        List<Element> receivedContent = receivedRootElement.getContent();
        Iterator<Element> rIter = receivedContent.iterator();
        while(rIter.hasNext()) {
            receivedResponse = rIter.next();
        }
        if( (receivedResponse == null) || (receivedResponse.getName() == null) ) {
            messages.append("Received response element is missing.<br/>");
            passedTest = false;
            return messages.toString();
        }
        
        ////
        // get response element of expected
        ////
        List<Element> expectedContent = expectedRootElement.getContent();
        Iterator<Element> eIter = expectedContent.iterator();
        while(eIter.hasNext()) {
            expectedResponse = eIter.next();
        }
        if(expectedResponse == null) {
            messages.append("Received response element is missing.<br/>");
            passedTest = false;
            return messages.toString();
        }
        
        ////
        // compare the response named elements
        ////
        if(!receivedResponse.getName().equals(expectedResponse.getName()) 
              || !receivedResponse.getName().equals("response") ) {
            messages.append("Response element of response does not match expected.<br/>");
            passedTest = false;
            return messages.toString();
        }
        
        ////
        // get error elements from the response element
        ////
        Element receivedError = null;
        Element expectedError = null;
        //get error element in received response
        receivedContent = receivedResponse.getContent();
        rIter = receivedContent.iterator();
        while(rIter.hasNext()) {
            receivedError = rIter.next();
        }
        //make sure received error exists
        if(receivedError == null || receivedError.getName()== null) {
            messages.append("Error element is missing from the response.<br/>");
            passedTest = false;
            return messages.toString();
        }
        expectedContent = expectedResponse.getContent();
        eIter = expectedContent.iterator();
        while(eIter.hasNext()) {
            expectedError = eIter.next();
        }
        if(expectedError == null) {
            messages.append("Error element is missing from the response.<br/>");
            passedTest = false;
            return messages.toString();
        }
        
        ////
        // compare the names of the error elements
        ////
        if(!receivedError.getName().equals(expectedError.getName()) ||
              !receivedError.getName().equals("error")) {
                messages.append("Error element of response does not match expected.<br/>");
                passedTest = false;
                return messages.toString();
            }
            else { //error elements match, compare error messages
                String receivedErrorMessageAttr = receivedError.getAttribute("message") == null
                        ? null : receivedError.getAttribute("message").getName();
                String expectedErrorMessageAttr = expectedError.getAttribute("message").getName();
                String receivedErrorMessageValue = receivedError.getAttribute("message") == null
                        ? null : receivedError.getAttribute("message").getValue();
                String expectedErrorMessageValue = expectedError.getAttribute("message").getValue();
                if(receivedErrorMessageAttr == null || receivedErrorMessageValue == null) {
                    messages.append("Missing error message in response. <br/>");
                    return messages.toString();
                }                    
                else { //both attributes have name and value
                    if(!receivedErrorMessageAttr.equals(expectedErrorMessageAttr)) {
                        messages.append("Error message element in response does not match expected.<br/>");
                        passedTest = false;
                    }
                    if(!receivedErrorMessageValue.equals(expectedErrorMessageValue)) {
                        messages.append("Error message in response does not match expected.<br/>");
                        passedTest = false;
                    }
                    return messages.toString();
                }

            }
    }

    /**
     * Test request with a valid id
     * @param url, must be a complete url
     * @return the received response followed by a message for test's outcome
     */
    private String testValidId(String url) {

        StringBuffer messages = new StringBuffer();
        boolean passedTest = true;

        try {
            URL baseURL = new URL(url);
            InputStream in = baseURL.openStream();
            try {
                int c;
                while ((c = in.read()) != -1) {
                    messages.append((char) c);
                }
            } finally {
                in.close();
            }

        } catch (IOException e) {
            messages.append("Could not open input stream to url");
            passedTest = false;
        }

        if (passedTest) {
            messages.append("Passed 'valid id' test.<br/>");
        } else {
            messages.append("Failed 'valid id' test.<br/>");
        }

        return messages.toString();
    }

}
