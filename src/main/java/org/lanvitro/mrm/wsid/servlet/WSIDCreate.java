/*
 * Servlet that takes a name, security question and answer from a POST and creates a web service ID
 * through the WSIDManager EJB. The result is stored as the createWSIDMessage request attribute,
 * and the request is forwarded to /index.jspx. Every request does a fresh JNDI lookup and creates
 * a new bean from the home interface. Missing parameters leave the message null. A failed creation
 * is logged, and the page gets a failure message instead of the exception.
 */
package org.lanvitro.mrm.wsid.servlet;

import java.io.IOException;
import java.rmi.RemoteException;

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

import org.apache.log4j.Logger;
import org.lanvitro.mrm.wsid.bean.WSIDDataBean;
import org.lanvitro.mrm.wsid.ejb.WSIDManagerHomeInterface;
import org.lanvitro.mrm.wsid.ejb.WSIDManagerRemoteInterface;

public class WSIDCreate extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private transient Logger log = Logger.getLogger(WSIDCreate.class.getName());
	/**
	 * Shared by every request and used for each lookup.
	 */
	String jndiName = "java:comp/env/ejb/WSIDManager";
	
    /**
     * @see HttpServlet#HttpServlet()
     */
    public WSIDCreate() {
        super();
    }

	/**
	 * @see Servlet#init(ServletConfig)
	 */
	public void init() throws ServletException {
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException {
		// Only POST is handled.
		handleRequest(req, res);
	}

	/**
	 * Reads the request parameters and forwards to the index page.
	 */
	private void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// Must run before the first getParameter call, or the container may already have decoded
		// the parameters with another charset.
		req.setCharacterEncoding("UTF-8"); // the form page's charset
		String name=req.getParameter("name");
		String question=req.getParameter("question");
		String answer=req.getParameter("answer");
		String message=null;
		WSIDDataBean wsidDataBean=null;
		log.error("Good golly");		
		// If any of the three parameters is missing, nothing is created and the attribute is set
		// to null.
		if (name != null && question != null && answer != null) {
			try {
				wsidDataBean = createWSID(name, question, answer);
				// A null bean makes getWsID throw, and the catch below turns that into the failure
				// message.
				message = "Created web service ID " + wsidDataBean.getWsID() + " for user " + name + ".";
			} catch (Exception e) {
				log.error("Could not create web service ID for user " + name, e);
				message = "No web service ID created for user " + name + ".";
			}
		}
		res.setContentType("text/html");
		req.setAttribute("createWSIDMessage",message);
		
		ServletContext context = getServletContext();
		RequestDispatcher dispatcher = context.getRequestDispatcher("/index.jspx");
		// Forwarding keeps the request, so the page reads the message from the request attribute.
		dispatcher.forward(req, res);
	}

	private WSIDDataBean createWSID(String userName, String question, String answer) throws NamingException, RemoteException, CreateException{
		Context ctx;
		Object obj;
		WSIDManagerHomeInterface home;
		WSIDManagerRemoteInterface ejBean;
		
		ctx = new InitialContext();
		obj = ctx.lookup(jndiName);
		home = (WSIDManagerHomeInterface)PortableRemoteObject.narrow(obj, WSIDManagerHomeInterface.class);
		// Unlike WSIDManagerUtility, this path never checks for an existing ID before creating
		// one.
		ejBean = home.create();
		return ejBean.createWSID(userName,question,answer);
	}
	
}
