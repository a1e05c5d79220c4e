package org.lanvitro.mrm.targetlist.servlet;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Forwards a request to the options handler or to the query handler.
 */
public class DispatchHandler extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 1L;
	private Logger log = null;

	/******************************* servlet methods ********************************/
	/**
	 * Initialize the objects that need to be computed once 
	 */
	public void init() throws  ServletException {
		log = Logger.getLogger(DispatchHandler.class.getName());
	}
	
	/**
	 * Process the HTTP Get request.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		handleRequest(req, res);
	}
	
	/**
	 * Process the HTTP Post request.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
	}
	
	/********************************* utility methods *********************************/
	
	private void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		if(req.getParameter("getOptions") != null){		
			req.getRequestDispatcher("/sendOptions").forward(req,res);
		}
		else {
			req.getRequestDispatcher("/handleQuery").forward(req,res);
		}
	}

	
}
