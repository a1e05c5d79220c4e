/*
 * Implements a session bean that creates, looks up, dates and deletes WSID records in the MRMWSID
 * table through a JNDI DataSource. Each business method takes its own connection from
 * getConnection and runs one prepared statement. It closes the statement and then the connection
 * in finally, and wraps any failure in EJBException. Security answers pass through hashAnswer both
 * when inserted and when looked up, so a match needs the same user name and answer.
 * getWSIDDataBean calls updateLastDateUsed after a match, and isValid checks a WSID on its own.
 */
package org.lanvitro.mrm.wsid.ejb;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.lanvitro.mrm.wsid.bean.WSIDDataBean;
import org.lanvitro.mrm.wsid.util.CurrentDate;

public class WSIDManagerBean implements SessionBean {

	private static final long serialVersionUID = 1L;

	// Get the logger for this class.
	private transient Logger log = Logger.getLogger(WSIDManagerBean.class.getName());

	// Use this warn level miscellaneous conditions.
	private static final Level WARN_LEVEL = Level.WARN;

	/**
	 * PBKDF2 round count for hashAnswer; changing it changes every computed hash, so answers
	 * stored under another count would no longer match.
	 */
	private static final int ANSWER_HASH_ITERATIONS = 100000;

	public void ejbCreate() {
		log.info("Entering method: ejbCreate()");
	}

	public void ejbActivate() {
		// The logger field is transient, so it can be null after passivation and reactivation, and
		// it is recreated here before use.
		if (log == null) {
			log = Logger.getLogger(WSIDManagerBean.class.getName());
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

	/**
	 * Creates a new WSID record.
	 *
	 * @exception EJBException
	 *                emitted if there is any problem
	 */
	public WSIDDataBean createWSID(String userName, String question, String answer) {
		// The answer is written to the log as ****; only the user name and question appear.
		log.info(new StringBuilder("createWSID(").append(userName).append(",").append(question).append(",")
				.append("****").append(")").toString());

		// The constructor generates the random WSID and today's date that are inserted, so the
		// returned bean matches the new row.
		WSIDDataBean dataBean = new WSIDDataBean(userName, question, answer);
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();
			String sql = "INSERT INTO MRMWSID(userName,securityQuestion,securityAnswer,lastDateUsed,WSID) VALUES(?,?,?,?,?);";
			ps = conn.prepareStatement(sql);
			ps.setString(1, dataBean.getUserName());
			ps.setString(2, dataBean.getSecurityQuestion());
			// The answer is stored only as its hash salted with the user name in column 1, so a
			// lookup must hash with that same user name to find the row.
			ps.setString(3, hashAnswer(dataBean.getUserName(), dataBean.getSecurityAnswer()));
			ps.setString(4, dataBean.getLastDateUsed());
			ps.setString(5, dataBean.getWsID());
			ps.executeUpdate();
		} catch (Exception ex) {
			// Any failure, including hashing errors, ends here and is rethrown as EJBException
			// carrying only the message text; finally still closes the statement and the
			// connection.
			dataBean = null;
			log.error(ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			// A close failure is only logged as a warning and does not replace the result or a
			// pending exception.
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Statement close failed.", ex);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Connection close failed.", ex);
				}
			}
		}

		return dataBean;
	}

	/**
	 * Gets corresponding DataBean.
	 */
	public WSIDDataBean getWSIDDataBean(String userName, String question, String answer) {
		log.info(
				new StringBuilder("getWSIDDataBean(").append(userName).append(",").append(question).append(",")
						.append("****").append(")").toString());

		// The bean starts with its own random WSID and today's date; a matching row replaces the
		// WSID below, and no match discards the bean.
		WSIDDataBean dataBean = new WSIDDataBean(userName, question, answer);

		Connection conn = null;
		PreparedStatement ps = null;
		boolean isValid = false;
		try {
			conn = this.getConnection();
			String sql = "SELECT * FROM MRMWSID where userName=? AND securityQuestion=? AND securityAnswer=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, userName);
			ps.setString(2, question);
			// The given answer is hashed the same way as in createWSID so the query compares
			// hashes; a null user name or answer fails inside hashAnswer and surfaces as
			// EJBException.
			ps.setString(3, hashAnswer(userName, answer));

			ResultSet rs = ps.executeQuery();
			String str = null;
			// When several rows match, the last non-null WSID read wins; rows with a null WSID do
			// not count as a match.
			while (rs.next()) {
				str = rs.getString("WSID");
				if (str != null) {
					dataBean.setWsID(str);
					isValid = true;
				}
			}
		} catch (Exception ex) {
			dataBean = null;
			log.error(ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Statement close failed.", ex);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Connection close failed.", ex);
				}
			}
		}

		// The date update runs after this method's connection is closed and uses its own
		// connection; it dates every row for the user and can itself throw EJBException.
		if (isValid)
			this.updateLastDateUsed(userName);
		else
			dataBean = null;

		return dataBean;
	}

	/**
	 * Updates user's last usage date.
	 *
	 * @exception EJBException
	 *                emitted if there is any problem
	 */
	public boolean updateLastDateUsed(String userName) {
		log.info(new StringBuilder("updateAccount(").append(userName).append(")").toString());

		boolean successful = false;
		// Uses the same CurrentDate formatting call as WSIDDataBean, so stored and in-memory dates
		// share one format.
		String today = CurrentDate.getFormattedDate();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();

			String sql = "UPDATE MRMWSID set lastDateUsed=? where userName=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, today);
			ps.setString(2, userName);
			ps.executeUpdate();
			// True means the update ran without error, even if no row had the user name; errors
			// throw rather than return false.
			successful = true;
		} catch (Exception ex) {
			log.error(ex.getMessage());
			throw new EJBException(ex.toString());
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Statement close failed.", ex);
				}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Connection close failed.", ex);
				}
			}
		}

		return successful;
	}

	/**
	 * Retrieves WSID
	 */
	public String getWsID(String userName) {
		log.info(new StringBuilder("getWsID(").append(userName).append(")").toString());
		String wsid = null;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();

			String sql = "SELECT WSID FROM MRMWSID where userName=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, userName);

			ResultSet rs = ps.executeQuery();
			String str = null;
			// With several rows for the user, the last non-null WSID read is returned; with no
			// row, null is returned.
			while (rs.next()) {
				str = rs.getString("WSID");
				if (str != null) {
					wsid = str;
				}
			}
			// Returning inside try still runs finally, so the statement and connection are closed
			// before the caller gets the value.
			return wsid;
		} catch (Exception ex) {
			log.error(ex.getMessage());
			throw new EJBException(ex.toString());
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Statement close failed.", ex);
				}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Connection close failed.", ex);
				}
			}
		}
	}

    /**
     * Checks whether WSID is valid
     */
    public boolean isValid(String wsid) {
        boolean isValid = false;
        log.info(new StringBuilder("isValid(").append(wsid).append(")").toString());
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = this.getConnection();

            String sql = "SELECT WSID FROM MRMWSID where WSID=?";
            ps = conn.prepareStatement(sql);
            ps.setString(1, wsid);

            ResultSet rs = ps.executeQuery();
            String str = null;
            // Any row with a non-null WSID makes the result true; a WSID found in no row gives
            // false.
            while (rs.next()) {
                str = rs.getString("WSID");
                if (str != null) {
                    isValid = true;
                }
            }
            return isValid;
        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw new EJBException(ex.toString());
        } finally {
            if (ps != null)
                try {
                    ps.close();
                } catch (SQLException ex) {
                    log.log(WARN_LEVEL, "Statement close failed.", ex);
                }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException ex) {
                    log.log(WARN_LEVEL, "Connection close failed.", ex);
                }
            }
        }
    }
	
	/**
	 * Removes a WSID
	 */
	public boolean deleteWSID(String userName) {
		log.info(new StringBuilder("removeWSID(").append(userName).append(")").toString());
		boolean successful = false;
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = this.getConnection();

			// Removes every row for the user name; as in updateLastDateUsed, true means the
			// statement ran, not that a row existed.
			String sql = "DELETE FROM MRMWSID WHERE userName=?;";
			ps = conn.prepareStatement(sql);
			ps.setString(1, userName);
			ps.executeUpdate();
			successful = true;
		} catch (Exception ex) {
			throw new EJBException(ex.toString());
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Statement close failed.", ex);
				}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					log.log(WARN_LEVEL, "Connection close failed.", ex);
				}
			}
		}

		return successful;
	}

	/**
	 * The stored form of a security answer: PBKDF2 salted with the user name (the table's key), so
	 * the SQL compares the stored and the given answer by their hashes.
	 */
	private static String hashAnswer(String userName, String answer) throws GeneralSecurityException {
		// A 256-bit key is 32 bytes, which Base64 encodes as 44 characters (11 groups of 4); a
		// null answer or user name throws NullPointerException here.
		PBEKeySpec spec = new PBEKeySpec(answer.toCharArray(), userName.getBytes(StandardCharsets.UTF_8), ANSWER_HASH_ITERATIONS, 256);
		return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
	}

	/**
	 * Get connection to the database through JNDI datasource
	 * 
	 * @return database connection
	 */
	private Connection getConnection() {
		Connection conn = null;

		try {
			Context context = new InitialContext();
			// Each call builds a new InitialContext for the lookup and closes it before taking the
			// connection; naming and SQL failures both become EJBException with the original cause
			// attached.
			DataSource ds = (DataSource) context.lookup("java:comp/env/jdbc/mrmWSIDDS");
			context.close();
			conn = ds.getConnection();
		} catch (NamingException e) {
			log.error(new StringBuilder("Cound not find datasource in context.").append(e.toString()).toString());
			throw new EJBException(new StringBuilder("Cound not find datasource in context.").append(e.toString()).toString(), e);
		} catch (SQLException e) {
			log.error(new StringBuilder("Could not get datasource connection.").append(e.toString()).toString());
			throw new EJBException(new StringBuilder("Could not get datasource connection.").append(e.toString()).toString(), e);
		}
		// Callers own the returned connection and close it in their own finally blocks.
		return conn;
	}
}
