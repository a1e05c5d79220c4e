/*
 * Builds a web-service request URL from the address and id in the client properties plus any query
 * parameters added through setParam, then either opens the response as a stream or copies it into
 * a file. Parameters accumulate in queryParams, so every setParam call has to come before
 * getURLString, openHTTPRequest or sendToFile. Each of those three rebuilds the URL and rereads
 * the properties file.
 */
package org.jalberex.aebersoldlab.mrm.webService.request;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.mrm.webService.request.util.WSCLientPropertiesIO;

public class WSRequest {

    /**
     * Holds each parameter as "name" or "name=value" in the order it was added; duplicates are
     * kept and each one appears in the URL.
     */
    List<String> queryParams;
    
    public WSRequest() {
        queryParams = new ArrayList<String>();
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream openHTTPRequest() 
            throws MalformedURLException, IOException {
        InputStream in = null;
        
        String urlString = getURLString();

        URL url = new URL(urlString);
        in = url.openStream();
        
        return in;
    }
    
    public boolean sendToFile(String path) throws IOException {
        FileOutputStream fOut = null;
        PrintWriter out = null;
        BufferedReader in = null;
        boolean successful = false;

        try {
            
            String urlString = getURLString();
            
            URL url = new URL(urlString);
 
            // Open the download file
            fOut = new FileOutputStream(path);
            out = new PrintWriter(fOut);
            
            final int bufferSize = 1024;

            in = new BufferedReader(
                    new InputStreamReader(
                            url.openStream()), bufferSize);
            
            int numRead = 0;
            char cbuf[] = new char[bufferSize];
            
            // read returns -1 at end of stream. Each chunk is flushed right away so that a failed
            // write shows up in checkError.
            while ((numRead = in.read(cbuf)) > -1) {
                out.write(cbuf, 0, numRead);
                out.flush();
            }
            successful = true;
            
            // PrintWriter does not throw on write failures, so checkError is the only sign that
            // one happened; this turns it into an IOException.
            if (out.checkError()) {
                successful = false;
                System.err.println(
                        "There was an error while writing to stream.");
                throw new IOException("There was an error while writing to stream.");
            }
       }catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
            throw new FileNotFoundException(e.getMessage());
       }
       catch (IOException e1) {
            System.err.println(e1.getMessage());
            throw new IOException(e1.getMessage());
       }
       finally {
           // Closes the network reader and the file whether the copy succeeded or threw.
           if (in != null)  in.close();
           if (fOut != null) fOut.close();
           if (out != null)  out.close();
       }
       
       // This line is reached only after a full copy with no writer error, so a normal return is
       // true; failures leave by exception.
       return successful;
    }
        
    /**
     * Example: with address A and id 7 in the properties, then setParam("format", "csv") and
     * setParam("all"), the result is A?id=7&format=csv&all. Parameter text is appended as given.
     * Throws if the properties file, or its url, wsid.app.url or wsid entry, is missing.
     */
    public String getURLString() throws FileNotFoundException, IOException {
        WSCLientPropertiesIO reqProps = new WSCLientPropertiesIO();

        // Build the request URL from the configured address and id.
        StringBuffer url = new StringBuffer(reqProps.getUrlAddress());
        url.append("?")
            .append("id=").append(reqProps.getWsid());

        for (int i = 0; i < queryParams.size(); ++i) {
            url.append("&").append(queryParams.get(i));
        }
        
        return url.toString();
    }
    
    public void setParam(String name) {
        queryParams.add(name);
    }

    public void setParam(String name, String value) {
        queryParams.add(name + "=" + value);
    }

}
