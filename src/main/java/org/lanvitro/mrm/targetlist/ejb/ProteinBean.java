/*
 * Session bean that answers protein-name queries. getProteinNames builds one SELECT that joins
 * biosequence, peptide mapping, peptide instance and default atlas build tables. It adds a filter
 * clause only for each QueryBean field that is set, then binds the parameters in the same order
 * and collects the names that are not null. Each call opens its own connection from
 * DataSourceConnection and closes the statement, then the connection, in finally. The lifecycle
 * callbacks only log.
 */
package org.lanvitro.mrm.targetlist.ejb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;
import org.lanvitro.mrm.targetlist.bean.QueryBean;
import org.lanvitro.mrm.targetlist.ejb.util.DataSourceConnection;

public class ProteinBean implements SessionBean {

	private static final long serialVersionUID = 1L;
	private transient Logger log = Logger.getLogger(ProteinBean.class.getName());
	
	
	public void ejbCreate() {
		log.info("Entering method: ejbCreate()");
	}

	public void ejbActivate() {
		// The logger is transient, so it can be null after the bean is passivated and reactivated;
		// rebuilding it here keeps the later log calls working.
		if (log == null) {
			log = Logger.getLogger(ProteinBean.class.getName());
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
	
	public List<String> getProteinNames(  QueryBean bean) throws EJBException {
		// A missing organism id gives null rather than an empty list, and ProteinTest counts null
		// as a failed query.
		if (bean.getOrgId() == null)
			return null;

		List<String> proteinNameList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement ps = null;
		try {

			conn = DataSourceConnection.getConnection();

			// Using LanviTro schema.
			StringBuffer sql =
				new StringBuffer("SELECT DISTINCT top ")
					.append(bean.getNumProteinLimit().toString())
					.append(" B.biosequence_name AS protein ")
					.append(" FROM LanviTro.dbo.biosequence B ")
					.append(" JOIN LanviTro.dbo.peptide_mapping PM ")
					.append(" ON (B.biosequence_id = PM.matched_biosequence_id) ")
					.append(" JOIN LanviTro.dbo.peptide_instance PEPI ")
					.append(" ON (PM.peptide_instance_id = PEPI.peptide_instance_id) ")
					.append(" JOIN LanviTro.dbo.default_atlas_build DAB ")
					.append(" ON (PEPI.atlas_build_id = DAB.atlas_build_id) ")
					.append(" WHERE DAB.organism_id = ? ");

			// Each optional clause appended here needs a matching bind below in the same position,
			// because the placeholders are numbered by order. The comparisons are strict, so a
			// probability limit of 0.99 excludes a peptide whose best probability is exactly 0.99.
			if (bean.getPepLowLimP() != null)
				sql.append(" AND PEPI.best_probability > ? ");
			if (bean.getPepLowLimNObs() != null)
				sql.append(" AND PEPI.n_observations > ? ");
			if (bean.getPepLowLimNSamples() != null)
				sql.append(" AND PEPI.n_samples > ? ");
			if (bean.getPepNumGenLocs() != null)
				sql.append(" AND PEPI.n_genome_locations = ? ");
			
			//Protein names - in clause only.
			
			if (bean.getProteinNames().size() > 0) {
				// One placeholder is written per requested name, so two names give "IN (?,?)". An
				// empty list adds no clause, and the query is then limited only by organism,
				// filters and the top count.
				sql.append(" AND B.biosequence_name IN (");
				for (int i = 0; i < bean.getProteinNames().size(); i++) {
					if (i != 0) {
						sql.append(",");
					}
					sql.append("?");
				}
				sql.append(") ");
			}

			ps = conn.prepareStatement(sql.toString());

			// JDBC parameters start at 1, and the organism id always takes slot 1. For example,
			// with the probability and observation limits set and two names, the slots are org 1,
			// probability 2, observations 3 and names 4 and 5.
			int sCount = 1;
			ps.setString(sCount, bean.getOrgId());
			sCount++;
			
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
			if (bean.getProteinNames().size() > 0) {
				for (int i = 0; i < bean.getProteinNames().size(); i++) {
					ps.setString(sCount, bean.getProteinNames().get(i));
					sCount++;
				}
			}

			ResultSet rs = ps.executeQuery();
			// Rows whose name column is null are skipped, so the list can be shorter than the
			// number of rows.
			while (rs.next()) {
				String prot = rs.getString("protein");
				if (prot != null) {
					proteinNameList.add(prot);
				}
			}
		}
		catch (SQLException ex) {
			log.error("Database access error  or sql statement couldn't produce a resultset object?" +
			                   ex.getMessage());
			// A SQLException is wrapped whole, keeping its cause; other exceptions pass on only
			// their message.
			throw new EJBException(ex);
		} catch (Exception ex) {
			log.error(ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally {
			// Close failures are logged only as warnings, so they do not replace the result or an
			// exception already thrown.
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException ex) {
					log.warn("Statement close failed: " + ex.toString());
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					log.warn("Connection close failed: " + ex.toString());
				}
			}
		}
		return proteinNameList;
	}
	

}
