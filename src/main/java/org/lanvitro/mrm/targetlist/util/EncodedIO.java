package org.lanvitro.mrm.targetlist.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

/**
 * Class to encode a byte array or String and to decode an encoded string
 */

public class EncodedIO {
    private static final Base64.Encoder encoder = Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
    private Base64.Decoder decoder;

    public EncodedIO() {	
        decoder = Base64.getMimeDecoder();
    }
    /**
     * Encodes a byte array and returns the encoded byte array.
     * @param bytes byte[]
     * @return byte[]
     */
    public static final byte[] encodeBytes(byte[] bytes) {  
        byte[] byteArray = new byte[64];   
        byteArray = bytes;
        byte[] encodedByteArray = null;
        try { 
            ByteArrayInputStream inStream = new ByteArrayInputStream(byteArray);          
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(64);
            outStream.write(encoder.encode(inStream.readAllBytes()));
            outStream.write(System.lineSeparator().getBytes());
            encodedByteArray = outStream.toByteArray();
        }
        catch (IOException ex) {
            System.err.println("Couldn't encode buffer in encodeBytes");
        }
        return encodedByteArray;      	
    }
    /**
     * The string passed in is converted to bytes, encoded and returned as a 
     * String. 
     * @param str String
     * @return String
     */
    public static final String encodeString(String str) {  
        byte[] byteArray = new byte[64];   
        byteArray = str.getBytes();
        String encoded = encoder.encodeToString(byteArray);
        return encoded;      	
    }
    /**
     * Decodes the encoded String passed in and returns it as a String.
     * @param str String
     * @return String
     */
    public String decodeString(String str) {  
        String decodeString = null;
        byte[]newByteArray=null;	    	
        try {
            newByteArray = decoder.decode(str);
            decodeString = new String(newByteArray);
        }
        catch(Exception e) {
            System.err.println("couldn't decode string");
        }	    
        return  decodeString;     
    }
    /**
     * Decodes the Strings passed in and compares the resulting byte arrays. If 
     * the arrays are equal, then the original Strings are equal.
     * @param encodedStr1 String
     * @param encodedStr2 String
     * @return boolean
     */
    public boolean compareEncodedStrings(String encodedStr1, String encodedStr2){  
        boolean b = false;	    	
        try{
            byte [] decodedStr1 = decoder.decode(encodedStr1);
            byte [] decodedStr2 = decoder.decode(encodedStr2);
            // compare decoded bytes
            if (Arrays.equals(decodedStr1, decodedStr2)){
                b = true;
            }	    		   
        }
        catch(Exception ex) {
            System.err.println("couldn't decode string");
        }
        return b; 
    }
}
