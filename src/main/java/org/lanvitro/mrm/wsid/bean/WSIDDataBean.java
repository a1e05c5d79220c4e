/*
 * Carries one WSID record (user name, security question, security answer, last-used date and WSID)
 * plus a message between the manager bean and its callers. It is Serializable so it can be passed
 * through remote calls. The three-argument constructor also fills in today's date and a fresh
 * random WSID. The no-argument constructor leaves every field null so the setters can fill it.
 */
package org.lanvitro.mrm.wsid.bean;

import java.io.Serializable;
import java.security.SecureRandom;

import org.lanvitro.mrm.wsid.util.CurrentDate;

public final class WSIDDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	String wsID = null;
	
	String userName = null;
	
	String securityQuestion = null;
	
	String securityAnswer = null;
	
	String lastDateUsed = null;
	
	String message = null;

	public WSIDDataBean() {
		
	}
	
	public WSIDDataBean(String user, String question, String answer) {
		setUserName(user);
		setSecurityQuestion(question);
		setSecurityAnswer(answer);
		// Date and WSID are generated last and depend on nothing the earlier setters provide;
		// getWSIDDataBean later overwrites this WSID with the stored one.
		setLastDateUsed();
		setWsID();
	}
	
	private void setWsID() {
		// 16 random bytes become 32 lowercase hex characters. Each byte is masked with 0xFF to
		// make it unsigned, so -1 gives "ff". A single digit such as 5 is padded to "05", which
		// keeps every byte at exactly two characters.
		byte[] d = new byte[16];
		new SecureRandom().nextBytes(d);
		StringBuffer sb = new StringBuffer(); 
		for (int i = 0; i < d.length; i++) { 
			String hex = Integer.toHexString(0xFF & d[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex); 
		} 
		this.wsID = sb.toString(); 
	}
	
	public String getWsID() {
		return wsID;
	}

	public String getLastDateUsed() {
		return lastDateUsed;
	}

	public void setLastDateUsed(String lastDateUsed) {
		this.lastDateUsed = lastDateUsed;
	}

	public void setLastDateUsed() {
		// Fills a date only when none is set, so a date set explicitly beforehand survives this
		// call.
		if (this.lastDateUsed == null) this.lastDateUsed = CurrentDate.getFormattedDate();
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
		this.userName = user;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("wsID: ").append(this.wsID).append("  ")
		.append("userName: ").append(this.userName).append("  ")
		.append("securityQuestion: ").append(this.securityQuestion).append("  ")
		.append("securityAnswer: ").append(this.securityAnswer).append("  ")
		.append("lastDateUsed: ").append(this.lastDateUsed);
		return sb.toString();
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public void setMessage(String errorMessage) {
		this.message = errorMessage;
	}
	
	public void setWsID (String wsID) {
	   this.wsID = wsID;
	}
}
