/*
 * Session bean that turns rows of a peptide-library query into Protein, Peptide and Transition
 * trees. Each business method first fixes a Q1/Q3 tolerance: 0.5 by default, reset to 0.5 when
 * negative, capped at 2. It then opens its own connection from DataSourceConnection and runs a
 * statement built by StatementHandler. Every row adds one Transition: to an existing peptide when
 * getPeptideIndex finds a match within that tolerance, otherwise to a new peptide. No query state
 * outlives a call; the only field is a transient logger, which ejbActivate rebuilds.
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
import org.lanvitro.mrm.targetlist.bean.Transition;
import org.lanvitro.mrm.targetlist.ejb.util.DataSourceConnection;
import org.lanvitro.mrm.targetlist.ejb.util.StatementHandler;

/**
 * Session bean that queries transitions for proteins.
 */
public class TransitionBean implements SessionBean {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so passivation does not serialize the logger; any method reached after
	 * deserialization but before ejbActivate would see it null.
	 */
	private transient Logger log =  Logger.getLogger(TransitionBean.class.getName());

	public void ejbCreate() {
		log.info("Entering method: ejbCreate()");
	}
	public void ejbActivate() {
		// the transient logger is null after the bean has been deserialized
		if (log == null) {
			log =  Logger.getLogger(TransitionBean.class.getName());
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
		// The container's context is not stored, and no business method here uses it.
		log.info("Entering method: setSessionContext(SessionContext)");
	}

	
	/**
	 * 
	 * Public business method declared in TransitionRemoteInterface and TransitionLocalInterface
	 * 
	 * @param bean
	 * @return the proteins keyed by name, or null if no organism id is set
	 * @throws EJBException
	 */
	public Map<String, Protein> getTransitions(QueryBean bean) throws EJBException {
		
		log.info("getTransitions(bean)");
		
		/**
		 * Do validation:
		 * 	- orgId can't be null 
		 */
		if (bean.getOrgId() == null) {
			// Without an organism id nothing is queried and the caller gets null rather than an
			// empty map; TransitionTest counts a null map as a failed test.
			return null;
		}
		return this.getTransitionsSimple(bean);
	}
	
	/**
	 * Calls StatementHandler to get a PreparedStatement for each protein name in the bean,
	 * runs the query, loads up the Protein beans and returns them keyed by protein name.
	 * 
	 * @param bean
	 * @return
	 */
	private Map<String, Protein> getTransitionsSimple(QueryBean bean) {
		// Example: a requested 3.0 is capped to 2, -1 falls back to 0.5, 1.2 is kept; with no
		// value set the tolerance stays 0.5.
		Float tol = new Float(.5f);
		if (bean.getQ1Q3Uniq() != null) {
			tol = bean.getQ1Q3Uniq();
			if (tol.floatValue() < 0) tol = new Float(.5f); // can specify a smaller tolerance
			else if (tol.floatValue() > 2) tol = new Float(2); //but not greater
		}
		
		// the proteins to return transitions for 
		Map<String, Protein> protMap = new HashMap<String, Protein>();
		// Names are queried in list order; an empty list still opens a connection but returns an
		// empty map.
		List<String> protNameList = bean.getProteinNames();
		
		// variables needed to run the db query
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			// One connection serves every protein name and is closed only in the finally block.
			conn = DataSourceConnection.getConnection();
			
			//for each protein
			for (int i=0; i<protNameList.size(); i++) {
				String proteinName = protNameList.get(i);
					
					// adds the appropriate where clauses based on the bean properties
					if (ps != null) ps.close();
					// The previous protein's statement is closed just above before ps is
					// reassigned, because finally can only reach the last one.
					ps = StatementHandler.getPAPlusLibPreparedStatement(conn, bean, proteinName);

					// These rows all belong to proteinName; the map key comes from the loop, not
					// from a result column.
					ResultSet rs = ps.executeQuery();
					
					while (rs.next()) {
						String seq = rs.getString("sequence");
						String modSeq = rs.getString("modified_sequence");
						String bestProb = rs.getString("best_prob");
						String nObs = rs.getString("n_obs");
						String nGenLoc = rs.getString("n_gen_loc");
						Float q1 = new Float(rs.getFloat("q1"));
						Integer q1Charge = new Integer(rs.getInt("q1_charge"));
						Float q3 = new Float(rs.getFloat("q3"));
						Float q3Intens = new Float(rs.getFloat("q3_intens"));
						String q3Label = rs.getString("q3_label");
						Integer q3Charge = new Integer(rs.getInt("q3_charge"));
						
						// Rows for the same name keep extending one Protein, so its peptides
						// accumulate across the whole result set.
						Protein tmpProt = (protMap.containsKey(proteinName) ? protMap.get(proteinName) : new Protein(proteinName));
						// A non-null index points into getPeptides() and means this row continues
						// a peptide already built; null starts a new one.
						Integer index = tmpProt.getPeptideIndex(seq, modSeq, q1, q1Charge, tol);
						Peptide tmpPep = null;
						if (index != null) {
							tmpPep = tmpProt.getPeptides().get(index.intValue());
						} else {
							// Probability, observation count and genome-location count are taken
							// from the first row of a peptide only; later matching rows add
							// transitions.
							tmpPep = new Peptide(seq,modSeq,q1,q1Charge);
							tmpPep.setBestProbability(new Float(bestProb));
							tmpPep.setNObservations(new Integer(nObs));
							tmpPep.setNGenomeLocations(new Integer(nGenLoc));
							if (bean.getGetLibSpecURL()) {
								// spectrum_id is read from the row only when the query asks for
								// library spectrum links.
								tmpPep.setSpectrumID(rs.getString("spectrum_id"));
							}
						}
						// Each row yields exactly one transition, whether its peptide is new or
						// matched.
						Transition tmpTrans = new Transition();
						tmpTrans.setQ1(q1);
						tmpTrans.setQ3(q3);
						tmpTrans.setQ1Charge(q1Charge);
						tmpTrans.setQ3Charge(q3Charge);
						tmpTrans.setQ3Label(q3Label);
						tmpPep.addTransition(tmpTrans);
						// Only new peptides are appended; a matched one is already in the
						// protein's list, so adding it again would duplicate it.
						if (index == null) tmpProt.addPeptide(tmpPep);
	
						// Putting on every row registers a new protein on its first row; a name
						// with no rows never enters the map, so the map can be smaller than the
						// name list.
						protMap.put(proteinName, tmpProt);
					}
			}
		} catch (SQLException ex) {
			log.error("Database access error " +
					"or sql statement couldn't produce a resultset object?"+ex.getMessage());
			// Only the message is carried into the EJBException; the original SQLException is not
			// attached as its cause.
			throw new EJBException(ex.getMessage());
		} catch (EJBException ex) {
			log.error(ex.getMessage());
			// Other runtime exceptions, such as a NumberFormatException from parsing best_prob,
			// are not caught here and leave unwrapped; finally still closes the resources.
			throw new EJBException(ex.getMessage());
		} finally {
			// Statement is closed before connection; close failures are only logged so they
			// neither hide the result nor replace an exception already thrown.
			if(ps != null){
				try {
					ps.close();
				} catch (SQLException ex) {
					log.warn("Statement close failed: " + ex.toString());
		        }
			}    
			if(conn != null)
		    {
		        try {
		            conn.close();
		        } catch (SQLException ex) {
		            log.warn("Connection close failed: " + ex.toString());
		        }
		    }
		}
		return protMap;
	}
	
	/**
	 * Same row grouping as getTransitionsSimple for a single protein, but the Protein is created
	 * before querying, so a name with no matching rows returns an empty Protein, not null.
	 */
	public Protein getTransition(QueryBean bean, String proteinName) {
		log.info("getTransition(bean, " + proteinName + ")");
		Float tol = new Float(.5f);
		if (bean.getQ1Q3Uniq() != null) {
			// Copies the requested value into a new Float before the same clamp to a range of at
			// most 2.
			tol = new Float(bean.getQ1Q3Uniq().floatValue());
			if (tol.floatValue() < 0) tol = new Float(.5f); // can specify a smaller tolerance
			else if (tol.floatValue() > 2) tol = new Float(2); //but not greater
		}
		
		Protein protein = new Protein(proteinName);
		
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = DataSourceConnection.getConnection();
			// The statement carries the bean's filters and this protein name.
			ps = StatementHandler.getPAPlusLibPreparedStatement(conn, bean, proteinName);

				
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				String seq = rs.getString("sequence");
				String modSeq = rs.getString("modified_sequence");
				String bestProb = rs.getString("best_prob");
				String nObs = rs.getString("n_obs");
				String nGenLoc = rs.getString("n_gen_loc");
				Float q1 = new Float(rs.getFloat("q1"));
				Integer q1Charge = new Integer(rs.getInt("q1_charge"));
				Float q3 = new Float(rs.getFloat("q3"));
				Float q3Intens = new Float(rs.getFloat("q3_intens"));
				String q3Label = rs.getString("q3_label");
				Integer q3Charge = new Integer(rs.getInt("q3_charge"));

				
				// Matching uses sequence, modified sequence, Q1 and Q1 charge with the clamped
				// tolerance.
				Integer index = protein.getPeptideIndex(seq, modSeq, q1, q1Charge, tol);
				Peptide tmpPep = null;
				if (index != null) {
					tmpPep = protein.getPeptides().get(index.intValue());
				} else {
					tmpPep = new Peptide(seq,modSeq,q1,q1Charge);
					tmpPep.setBestProbability(new Float(bestProb));
					tmpPep.setNObservations(new Integer(nObs));
					// Unlike getTransitionsSimple, a new peptide here also gets its modified
					// sequence, precursor charge and precursor m/z (Q1) set explicitly from the
					// row.
					if (modSeq != null) tmpPep.setModifiedSequence(modSeq);
					tmpPep.setPrecursorCharge(q1Charge);
					tmpPep.setPrecursorMz(q1);
					tmpPep.setNGenomeLocations(new Integer(nGenLoc));
					if (bean.getGetLibSpecURL()) {
						tmpPep.setSpectrumID(rs.getString("spectrum_id"));
					}
				}
				Transition tmpTrans = new Transition();
				tmpTrans.setQ1(q1);
				tmpTrans.setQ3(q3);
				tmpTrans.setQ1Charge(q1Charge);
				tmpTrans.setQ3Charge(q3Charge);
				tmpTrans.setQ3Label(q3Label);
				tmpPep.addTransition(tmpTrans);
				if (index == null) protein.addPeptide(tmpPep);
			}
		} catch (SQLException ex) {
			log.error("Database access error  " +
					"or sql statement couldn't produce a resultset object?" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} catch (Exception ex) {
			// This catch also wraps runtime failures, including number parsing, into EJBException,
			// which getTransitionsSimple does not do.
			log.error(ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			if(ps != null){
				try {
					ps.close();
				} catch (SQLException ex) {
					log.warn("Statement close failed: " + ex.toString());
		        }
			}    
			if(conn != null)
		    {
		        try {
		            conn.close();
		        } catch (SQLException ex) {
		            log.warn("Connection close failed: " + ex.toString());
		        }
		    }
		}
		return protein;
	}

	/**
	 * Finds transitions from any protein whose Q1 and Q3 both fall within the tolerance window
	 * around trQ1 and trQ3, grouped under the protein named in each row.
	 */
	public Map<String, Protein> getOtherTransitions(QueryBean bean, float trQ1, float trQ3) {
		log.info("getOtherTransitions(" + trQ1 + "," + trQ3 + ")");

		// set the shared vars on the query bean
    	float tolerance = 0.5f;
    	if (bean.getQ1Q3Uniq() != null) {
			// Same clamp as the other methods, kept as a primitive float because it feeds both the
			// SQL window and peptide matching.
			tolerance = new Float(bean.getQ1Q3Uniq().floatValue());
			if (tolerance < 0) tolerance = 0.5f;
			else if (tolerance > 2) tolerance = 2;
    	}
    	
    	// for organizing result parsing
		Map<String, Protein> protMap = new HashMap<String, Protein>();
		
		// for running the db query
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DataSourceConnection.getConnection();
			
			// The library base query is extended with the two m/z windows, a non-empty ion label
			// and an ordering by protein, peptide sequence, q1 and q3.
			StringBuffer sql = StatementHandler.getPAPlusLibSQL(bean);
			
			sql.append(" AND (( NLS.mz_exact BETWEEN ? AND ?) ");
			sql.append(" AND (NLSP.mz BETWEEN ? AND ?) ) ");
			sql.append(" AND NLSP.ion_label != ''");
			sql.append(" ORDER BY B.biosequence_name, P.peptide_sequence, q1, q3");
			
	        ps = conn.prepareStatement(sql.toString());
	        
	        // set the shared vars in the query
	        int sCount = 1; // prepared statement counter
	        // Positions 1 and 2 are always organism id and library name; sCount then tracks how
	        // many optional filters were bound.
	        ps.setString(sCount, bean.getOrgId());
	        sCount++;
	        ps.setString(sCount, bean.getLibraryName());
	        sCount++;
	        // Each optional filter is bound only when set, in this fixed order; it has to line up
	        // with the placeholders getPAPlusLibSQL emits, or values land on the wrong markers.
	        if (bean.getPepLowLimP() != null) {
            	ps.setFloat(sCount, bean.getPepLowLimP().floatValue());
            	sCount++;
            }
	        if (bean.getPepLowLimNObs() != null) {
            	ps.setInt(sCount, bean.getPepLowLimNObs().intValue());
            	sCount++;
            }
	        if (bean.getPepLowLimNSamples() != null) {
            	ps.setInt(sCount, bean.getPepLowLimNSamples().intValue());
            	sCount++;
            }
	        if (bean.getPepNumGenLocs() != null) {
            	ps.setInt(sCount, bean.getPepNumGenLocs().intValue());
            	sCount++;
            }
	        if (bean.getZ1() != null) {
            	ps.setInt(sCount, bean.getZ1().intValue());
            	sCount++;
            }
        	// Example: trQ1 500.3 and trQ3 650.0 with tolerance 0.5 give a Q1 window of about
        	// 499.8 to 500.8 and a Q3 window of 649.5 to 650.5.
        	float upLimitQ1 = trQ1 + tolerance;
        	float lowLimitQ1 = trQ1 - tolerance;
        	float upLimitQ3 = trQ3 + tolerance;
        	float lowLimitQ3 = trQ3 - tolerance;
        	
        	// The four window bounds fill the appended BETWEEN markers in order low Q1, high Q1,
        	// low Q3, high Q3, passed as Float.toString text.
        	ps.setString(sCount, new Float(lowLimitQ1).toString());
        	sCount++;
        	ps.setString(sCount, new Float(upLimitQ1).toString());
        	sCount++;
        	ps.setString(sCount, new Float(lowLimitQ3).toString());
        	sCount++;
        	ps.setString(sCount, new Float(upLimitQ3).toString());
        	sCount++;
        	
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				String proteinName = rs.getString("protein");
				String modSeq = rs.getString("modified_sequence");
				String seq = rs.getString("sequence");
				String bestProb = rs.getString("best_prob");
				String nGenLoc = rs.getString("n_gen_loc");
				String nObs = rs.getString("n_obs");
				Float q1 = new Float(rs.getFloat("q1"));
				Integer q1Charge = new Integer(rs.getInt("q1_charge"));
				Float q3 = new Float(rs.getFloat("q3"));
				String q3Label = rs.getString("q3_label");
				Integer q3Charge = new Integer(rs.getInt("q3_charge"));
				
				// The grouping key comes from the row here, so a row without one cannot be placed.
				if (proteinName == null) continue; // skip rows without a protein name
				Protein tmpProt = (protMap.containsKey(proteinName) ? protMap.get(proteinName) : new Protein(proteinName));
				// The same tolerance that widened the SQL window also decides whether rows belong
				// to one peptide.
				Integer index = tmpProt.getPeptideIndex(seq, modSeq, q1, q1Charge, tolerance);
				Peptide tmpPep = null;
				if (index != null) {
					tmpPep = tmpProt.getPeptides().get(index.intValue());
				} else {
					tmpPep = new Peptide(seq,modSeq,q1,q1Charge);
					tmpPep.setBestProbability(new Float(bestProb));
					tmpPep.setNObservations(new Integer(nObs));
					tmpPep.setNGenomeLocations(new Integer(nGenLoc));
					if (bean.getGetLibSpecURL()) {
						tmpPep.setSpectrumID(rs.getString("spectrum_id"));
					}
				}
				Transition tmpTrans = new Transition();
				tmpTrans.setQ1(q1);
				tmpTrans.setQ3(q3);
				tmpTrans.setQ1Charge(q1Charge);
				tmpTrans.setQ3Charge(q3Charge);
				tmpTrans.setQ3Label(q3Label);
				tmpPep.addTransition(tmpTrans);
				if (index == null) tmpProt.addPeptide(tmpPep);

				// Proteins appear in the result only if at least one row for them fell inside both
				// windows.
				protMap.put(proteinName, tmpProt);
			}
		} catch (Exception ex) {
			log.error(ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			if(ps != null){
				try {
					ps.close();
				} catch (SQLException ex) {
					log.warn("Statement close failed: " + ex.toString());
		        }
			}    
			if(conn != null)
		    {
		        try {
		            conn.close();
		        } catch (SQLException ex) {
		            log.warn("Connection close failed: " + ex.toString());
		        }
		    }
		}
		return protMap;
	}
}
