package org.jalberex.aebersoldlab.core.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.xml.transform.stream.StreamSource;

/**
 * <p>A version of {@link StreamSource} that goes off a given URL to retrieve a 
 * reader.</p>
 * <p>Further, the system id and public id are assigned upon creation, 
 * not later on through calls to {@link #setSystemId(String)} and 
 * {@link #setPublicId(String)}.</p>
 */
public class URLStreamSource extends StreamSource {

  private URL url;

  public URLStreamSource(String publicId, String systemId, URL url) {
    
    if (url == null) {
      throw new IllegalArgumentException("URL cannot be null");
    }
    
    this.setPublicId(publicId);
    this.setSystemId(systemId);
    this.url = url;
  }

  @Override
  public InputStream getInputStream() {

    try {
      return url.openStream();
    } catch (IOException ex) {
      // Because "getInputStream" does not throw any checked exceptions.
      throw new RuntimeException(ex);
    }
  }

  @Override
  public Reader getReader() {
    return new InputStreamReader(this.getInputStream());
  }
}
