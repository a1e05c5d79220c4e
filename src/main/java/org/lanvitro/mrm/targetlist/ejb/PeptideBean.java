/*
 * A session bean that turns peptide query rows into Protein objects. Both getPeptides methods
 * borrow a connection from DataSourceConnection and ask StatementHandler for a statement built
 * from the QueryBean and one protein name. Each row becomes a Peptide unless getPeptideIndex
 * reports that the Protein already holds a matching one. The bulk method loops over the bean's
 * protein names and keys the results by name; the single-name method returns one Protein.
 * Statements and connections are closed in finally blocks, and the lifecycle callbacks only log.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;
import org.lanvitro.mrm.targetlist.bean.Peptide;
import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.QueryBean;
import org.lanvitro.mrm.targetlist.ejb.util.DataSourceConnection;
import org.lanvitro.mrm.targetlist.ejb.util.StatementHandler;

public class PeptideBean implements SessionBean{	
	private static final long serialVersionUID = 1L;
	

	/**
	 * A transient field is not serialized, so it can be null after the bean is restored;
	 * ejbActivate re-creates it before it logs.
	 */
	private transient Logger log = Logger.getLogger(PeptideBean.class.getName());
	
	public void ejbCreate(){
		log.info("Entering method: ejbCreate()");
	}

	public void ejbActivate() {
		if(log == null){
			log = Logger.getLogger(PeptideBean.class.getName());
		}
		log.info("Entering method: ejbActivate()");
	}

	public void ejbPassivate() {
		log.info("Entering method: ejbPassivate()");
	}

	public void ejbRemove() {
		log.info("Entering method: ejbRemove()");
	}

	public void setSessionContext(SessionContext context) {
		log.info("Entering method: setSessionContext(SessionContext)");		
	}
	
	
	public Map<String, Protein> getPeptides(QueryBean bean) {
		// 0.5 is passed as the last argument of every getPeptideIndex call, the same value the
		// single-name method uses.
		Float tol = new Float(0.5);
		
		Map<String, Protein> protMap = new HashMap<String, Protein>();
		// If the name list is empty, the loop is skipped and an empty map is returned.
		List<String> protNameList = bean.getProteinNames();
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DataSourceConnection.getConnection();				
			for (int i=0;i < protNameList.size(); i++){
				String proteinName = protNameList.get(i);
				// A new statement is built for each protein name from the same query bean; only
				// the name changes.
				if (ps != null){
					ps.close();
				}
				ps = StatementHandler.getPAPreparedStatement(conn, bean, proteinName);
				ResultSet rs = ps.executeQuery();
				while (rs.next()){
					String seq = rs.getString("sequence");
					String modSeq = rs.getString("modified_sequence");
					String bestProb = rs.getString("best_prob");
					String nObs = rs.getString("n_obs");
					String nGenLoc = rs.getString("n_gen_loc");
					Integer q1Charge = new Integer (rs.getInt("q1_charge"));
					Float q1 = new Float (rs.getFloat("q1"));
					// Reusing the existing map entry means a name listed twice adds its rows to
					// the same Protein instead of replacing it.
					Protein tmpProt = (protMap.containsKey(proteinName)) ? protMap.get(proteinName) : new Protein(proteinName);				
					// A non-null index means the row matches a peptide the Protein already holds;
					// that row adds nothing, so the probability and counts kept are those of the
					// first matching row.
					Integer index = tmpProt.getPeptideIndex(seq, modSeq, q1, q1Charge, tol);
					Peptide tmpPep = null;
					if (index != null){					
						tmpPep = tmpProt.getPeptides().get(index);						
					}else{
						tmpPep = new Peptide(seq, modSeq, q1, q1Charge);
						// These constructors throw an unchecked exception on a null or non-numeric
						// column value; this method catches neither, so such an exception leaves
						// it after the finally block closes resources.
						tmpPep.setBestProbability(new Float(bestProb));
						tmpPep.setNObservations(new Integer(nObs));
						tmpPep.setNGenomeLocations(new Integer(nGenLoc));
						tmpProt.addPeptide(tmpPep);
					}
					// The put runs on every row, so only names that returned at least one row get
					// an entry; a name with no rows is absent from the map.
					protMap.put(proteinName, tmpProt);
				}					
			}
		}catch(SQLException ex){
			/*
			 * Thrown if
			 *The connection is closed
			 *Parameter value is Unknown
			 *A database access error occurs
			 *An object referenced by this statement has been closed
			 *It is called on a closed ResultSet and the type is TYPE_FORWARD_ONLY.
			 *It is a scrollable ResultSet and row is negative
			 *The method is called on a CallableStatement object that does not contain any parameters.
			 */
			log.error("Database access error or sql statement couldn't produce a resultset object?" + ex.getMessage());
			throw new EJBException(ex);
		}catch (EJBException ex){
			log.error(ex.getMessage());
			// The exception is rethrown as a new EJBException that carries only the message,
			// without the original as its cause.
			throw new EJBException(ex.getMessage());
		}finally{
			if (ps != null){
				try{
					ps.close();
				}catch(SQLException ex){
					log.warn("Statement close failed: " + ex.toString());
				}
			}
			if (conn != null){
				try{
					conn.close();
				}catch(SQLException ex){
					log.warn("Connection close failed: " + ex.toString());
				}
			}
		}
		// After an SQLException the error is logged and rethrown as an EJBException, so the
		// caller does not get a partial map.
		return protMap;
	}
		
	/**
	 * Uses the same row handling as the bulk method for one name. It always returns a Protein,
	 * which is empty if no rows come back.
	 */
	public Protein getPeptides(QueryBean bean, String proteinName){
		log.info("getPeptides(bean, " + proteinName + ")");
		
		Float tol = new Float(0.5);
		Protein protein = new Protein(proteinName);
		
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = DataSourceConnection.getConnection();
			
			ps = StatementHandler.getPAPreparedStatement(conn, bean, proteinName);
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				String seq = rs.getString("sequence");
				String modSeq = rs.getString("modified_sequence");
				String bestProb = rs.getString("best_prob");
				String nObs = rs.getString("n_obs");
				String nGenLoc = rs.getString("n_gen_loc");
				Float q1 = new Float (rs.getFloat("q1"));
				Integer q1Charge = new Integer (rs.getInt("q1_charge"));
				
				Integer index = protein.getPeptideIndex(seq, modSeq, q1, q1Charge, tol);
				
				Peptide tmpPep = null;
				if (index != null){					
					tmpPep = protein.getPeptides().get(index);						
				}else{
					tmpPep = new Peptide(seq, modSeq, q1, q1Charge);
					tmpPep.setBestProbability(new Float(bestProb));
					tmpPep.setNObservations(new Integer(nObs));
					// The modified sequence is set only when the column is non-null; charge and
					// m/z are also set explicitly on the new peptide.
					if (modSeq != null)
						tmpPep.setModifiedSequence(modSeq);
					tmpPep.setPrecursorCharge(q1Charge);
					tmpPep.setPrecursorMz(q1);
					tmpPep.setNGenomeLocations(new Integer(nGenLoc));
					protein.addPeptide(tmpPep);
				}
			}
		}catch(SQLException ex){
			/*
			 * Thrown if
			 *The connection is closed
			 *Parameter value is Unknown
			 *A database access error occurs
			 *An object referenced by this statement has been closed
			 *It is called on a closed ResultSet and the type is TYPE_FORWARD_ONLY.
			 *It is a scrollable ResultSet and row is negative
			 *The method is called on a CallableStatement object that does not contain any parameters.
			 */
			log.error("Database access error  or sql statement couldn't produce a resultset object?" + ex.getMessage());
			throw new EJBException(ex);
		}catch (Exception ex){
			// Any non-SQL exception, including a number conversion failure on a row value, is
			// logged and rethrown as an EJBException that carries only the message.
			log.error(ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			if (ps != null){
				try{
					ps.close();
				}catch(SQLException ex){
					log.warn("Statement close failed: " + ex.toString());
				}
			}
			if (conn != null){
				try{
					conn.close();
				}catch(SQLException ex){
					log.warn("Connection close failed: " + ex.toString());
				}
			}
		}
		return protein;
		
	}

}
