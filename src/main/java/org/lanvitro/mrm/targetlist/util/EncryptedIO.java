package org.lanvitro.mrm.targetlist.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class to compute SHA-1 digests of byte arrays and to compare two Strings
 * by their digests.
 */

public class EncryptedIO {   
    /**
     * Computes the SHA-1 digest of a byte array and returns it.
     * @param encodedByteArray
     * @return byte[]
     */
    public static byte[] encryptBytes(byte[] encodedByteArray){
        byte[] encryptedByteArray = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(encodedByteArray);
            encryptedByteArray = md.digest();
        } 
        catch (NoSuchAlgorithmException ex) {
            System.err.println("Couldn't create a digest");
        }
        return encryptedByteArray;      	
    }
    /**
     * The Strings passed in are converted to bytes, digested with SHA-1 and then the 
     * return value of MessageDigest.isEqual is returned.
     * @param str1
     * @param str2
     * @return boolean
     */
    public static boolean compareEncryptedStrings(String str1, String str2) {
        MessageDigest md1 = null;
        boolean b = false;
        try {
            md1 = MessageDigest.getInstance("SHA-1");
            md1.update(str1.getBytes());
            MessageDigest md2 = MessageDigest.getInstance("SHA-1");
            md2.update(str2.getBytes());
            if (MessageDigest.isEqual(md1.digest(), md2.digest()))
                b = true;
        }
        catch (NoSuchAlgorithmException ex) {
            System.err.println("Couldn't create a digest");
        }
        return b;
    }
}
