/*
 * A servlet that checks that the LanviTro database can be reached. A POST clears the shared
 * message buffer, runs testConnection, and forwards the collected text as the request attribute
 * "messages" to /testIndex.jspx. testConnection looks up a DataSource through JNDI and runs one
 * parameterised query. It appends one pass line per returned row or one error line per failure, so
 * the page shows either the results or the error text.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

public class MSSQLConnectionTest extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the text of one test run; handleRequest empties it before each run so text from an
	 * earlier request is not shown again.
	 */
	StringBuffer messages = new StringBuffer();

	@Override
	public void init() throws ServletException {
	}

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		handleRequest(req, res);
	}

	private void handleRequest(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {		
		synchronized (this) {
			if(messages.length() > 0){
				messages.delete(0, messages.length());
			}
			testConnection();
			req.setAttribute("messages", messages.toString());
		}
		res.setContentType("text/html");
		ServletContext context = this.getServletContext();
		RequestDispatcher dispatcher = context
				.getRequestDispatcher("/testIndex.jspx");
		dispatcher.forward(req, res);
	}
	
	
	private void testConnection(){
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			// testing ds
			Context context = new InitialContext();
			// The DataSource is taken from the naming context before the context is closed; a
			// NamingException from the lookup goes to the first catch.
			DataSource ds = (DataSource)context.lookup("java:comp/env/jdbc/mrmLanviTroDS");
			context.close();
			conn = ds.getConnection();
			//testing pa ds
			String sql = "SELECT top 2 * FROM LanviTro.dbo.atlas_build where atlas_build_name like ?";
			ps = conn.prepareStatement(sql);			
			ps.setString(1, "%east%");
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				String str = rs.getString("atlas_build_name");
				messages.append("Passed MSSQL connection test: ").append(str).append("<br/>");
			}
		}catch (NamingException e){
			messages.append("Cound not find datasource in context.").append(e.toString()).append("<br/>");
		}catch (SQLException e){
			messages.append("Could not get datasource connection.").append(e.toString()).append("<br/>");
		}catch (Exception ex){
			messages.append(ex.getMessage()).append("<br/>");
		}finally{
			// The statement is closed before its connection, and each close has its own try, so a
			// failure closing one still lets the other close; close errors are added to the page
			// as well.
			if (ps != null){
				try{
					ps.close();
				}catch(SQLException ex){
					messages.append("Statement close failed." + ex.toString()).append("<br/>");
				}
			}
			if (conn != null){
				try{
					conn.close();
				}catch(SQLException ex){
					messages.append("Connection close failed." +ex.toString()).append("<br/>");
				}
			}	
		}
	}
	
}
