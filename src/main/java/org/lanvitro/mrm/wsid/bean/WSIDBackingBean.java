/*
 * Holds a user's name, security question and answer for a form-style view, and checks them through
 * WSIDManagerUtility when the label is read. A successful check fills wsID, and every check sets
 * message; getWsID and getMessage then expose these values. setUserName clears any earlier result,
 * but changing only the question or answer does not.
 */
package org.lanvitro.mrm.wsid.bean;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.lanvitro.mrm.wsid.ejbAccess.WSIDManagerUtility;

public final class WSIDBackingBean  {
	private static final long serialVersionUID = 1L;

	String wsID = null;
	
	String userName = null;
	
	String securityQuestion = null;
	
	String securityAnswer = null;
	
	String lastDateUsed = null;
	
	/**
	 * Becomes "valid" only in getValidLabel and goes back to "notValid" only through
	 * resetAttributes, so once a check succeeds it stays "valid" until the user name is set again.
	 */
	String validLabel = "notValid";
	
	String message = null;

	public WSIDBackingBean() {
		
	}
	
	public WSIDBackingBean(String user, String question, String answer) {
		setUserName(user);
		setSecurityQuestion(question);
		setSecurityAnswer(answer);
	}
	
	public String getLastDateUsed() {
		return lastDateUsed;
	}

	public void setLastDateUsed(String lastDateUsed) {
		this.lastDateUsed = lastDateUsed;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public void setSecurityAnswer(String answer) {
		this.securityAnswer = answer;
	}

	public String getSecurityQuestion() {
		return securityQuestion;
	}

	public void setSecurityQuestion(String question) {
		this.securityQuestion = question;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String user) {
		// The reset runs before the assignment so a new user never inherits the previous user's
		// label, message or WSID.
		resetAttributes();
		this.userName = user;
	}

	public String getValidLabel() {
		if (this.userName != null && this.securityQuestion != null && this.securityAnswer != null) {
			// Cleared first so that any message present after the call comes from this check:
			// either "System error." from a failed lookup or the message carried back by the data
			// bean.
			this.message = null;
			WSIDDataBean dBean = checkAndGetWsID();
			if (dBean != null) {
				this.validLabel = "valid";	
			} else if (this.message == null) {
				this.message = "Security question and answer do not match our records for user.";
			}
		}
		return this.validLabel;
	}
	
	private void resetAttributes() {
		this.validLabel = "notValid";
		this.message = null;
		this.wsID = null;
	}
	
	public String getWsID() {
		return wsID;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	private WSIDDataBean checkAndGetWsID() {
		WSIDDataBean dataBean = null; 
		// All three lookup failures are reduced to the same generic text, and dataBean stays null.
		try {
			dataBean = WSIDManagerUtility.checkAndGetWSIDManager(
					this.userName, this.securityQuestion, this.securityAnswer);
		} catch (RemoteException e) {
			this.message = "System error.";
		} catch (NamingException e) {
			this.message = "System error.";
		} catch (CreateException e) {
			this.message = "System error.";
		}
		// On success the WSID and message are copied from the returned bean; a null message there
		// replaces any earlier one.
		if (dataBean != null) {
			this.wsID = dataBean.getWsID();	
			this.message = dataBean.getMessage();
		}		
		return dataBean;
	}
}
