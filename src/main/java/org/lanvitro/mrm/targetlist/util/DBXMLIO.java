/*
 * Reads a user name and a password from the console, echoing each line typed. It then turns each
 * into Base64 text of a SHA-1 digest of its own Base64 form.
 */
package org.lanvitro.mrm.targetlist.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBXMLIO {
	
	/**
	 * Gets user input from the console. User name and password can be typed in from the command line. 
	 * 
	 */
	public void getUserInput() {

		System.out.println("Enter user name:");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		String userName = null;
		String password = null;

		try {        	
			// Each loop reads until a blank line or end of input, so the variable ends up holding
			// that blank line ("") or null, not the last entry typed.
			while ((userName = in.readLine()) != null && userName.length()!= 0) 
				System.out.println(userName); 
		    System.out.println("Enter password:");
			while ((password = in.readLine()) != null && password.length()!= 0) 
				System.out.println(password);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}

		if(userName != null && password != null){
			byte [] userBytes = userName.getBytes();
			byte [] psswdBytes = password.getBytes();

			// The layers are Base64, then SHA-1, then Base64 again; because the digest is always
			// 20 bytes, the output length is the same for any input.
			password = new String(EncodedIO.encodeBytes(EncryptedIO.encryptBytes(EncodedIO.encodeBytes(psswdBytes))));
			userName = new String(EncodedIO.encodeBytes(EncryptedIO.encryptBytes(EncodedIO.encodeBytes(userBytes))));
			System.out.println("Encoded encrypted username:");
			System.out.println("Encoded encrypted password:");
		}
		return;
	}

}
