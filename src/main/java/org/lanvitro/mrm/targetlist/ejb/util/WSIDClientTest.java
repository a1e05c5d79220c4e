/*
 * Servlet that, on each POST, checks the test WSID read from the init parameter aWSIDForTests with
 * WSIDAuthenticator. It collects the outcome as text and forwards the request to /testIndex.jspx
 * with that text in the messages attribute.
 */
package org.lanvitro.mrm.targetlist.ejb.util;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.lanvitro.mrm.wsid.client.WSIDAuthenticator;

public class WSIDClientTest extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * Set once in init and read on every request.
     */
    String wsid = null;
    
    /**
     * A single buffer on the servlet instance shared by all requests, so it is used only under its
     * own lock.
     */
    StringBuffer messages = new StringBuffer();

    @Override
    public void init() throws ServletException{
        ServletContext servletContext = getServletContext();
        wsid = servletContext.getInitParameter("aWSIDForTests");
    }

    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        
    }

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        
        this.handleRequest(req, res);
        
    }

    private void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        // Holding the lock covers clearing, filling and copying the buffer, so concurrent requests
        // cannot mix their messages.
        synchronized (messages) {
            if(messages.length() > 0){
                messages.delete(0, messages.length());
            }
            
            testWSIDAuthentication();
            
            // The string is copied while the lock is still held, so the attribute holds this
            // request's messages only.
            req.setAttribute("messages", messages.toString());
        }
        
        res.setContentType("text/html");

        ServletContext context = getServletContext();

        RequestDispatcher  dispatcher = context.getRequestDispatcher("/testIndex.jspx");
        dispatcher.forward(req, res);

    }
    
    /**
     * Each exception type gets its own message prefix. If isValid returns false without throwing,
     * nothing is appended and the page receives an empty string.
     */
    private void testWSIDAuthentication(){
        
        boolean isValidID = false;
        
        try {
            isValidID = WSIDAuthenticator.isValid(wsid);
        } catch (RemoteException e) {
            messages.append("remoteException: ").append(e.getMessage());
        } catch (NamingException e) {
            messages.append("jndi look-up exception: ").append(e.getMessage());
        } catch (CreateException e) {
            messages.append("rmi stub exception: ").append(e.getMessage());
        }
        if(isValidID) {
            messages.append("WSIDAuthentication passed test");
        }
    }
}
