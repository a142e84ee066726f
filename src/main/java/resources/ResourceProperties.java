/*
 * Property map that falls back to a locale-specific ResourceBundle for keys it does not hold
 * itself, and can read from and write to a properties file. Values loaded or set locally win over
 * the bundle.
 */
package resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class ResourceProperties extends Properties {
  ResourceBundle rc = null;
  public String getProperty(String key, String value){
    try{
      String v = getProperty(key);
      // The one-key lookup throws MissingResourceException when neither source has the key; that
      // case and a null result both yield the default.
      return v==null ? value : v;
    }catch(MissingResourceException e){
      return value;
    }
  }
  public int load(String filename){
    try (FileInputStream in = new FileInputStream(new File(filename))) {
      super.load(in);
    }catch(FileNotFoundException fe){
      System.out.println(fe.getMessage());
    }catch(IOException ie){
    }
    // Returns 0 whether or not the file was read.
    return 0;
  }
  public void save(String filename){
    try (OutputStream out = new FileOutputStream(new File(filename))) {
      super.store(out, null);
    }catch(FileNotFoundException fe){
      System.out.println(fe.getMessage());
    }catch(IOException ie){
      System.out.println(ie.getMessage());
    }
  }
  public ResourceBundle getResourceBundle(){
    return rc;
  }
  public ResourceProperties(String str, Locale l){
    try{
      // If no bundle is found, rc stays null and lookups use only the local properties.
      rc = ResourceBundle.getBundle(str, l);
    }catch(MissingResourceException ex){
      System.out.println(ex.getMessage());
      rc = null;
    }    
  }
  public String getProperty(String key) throws MissingResourceException{
    String v = (String)super.get(key);
    if(v == null && rc!=null){
      return rc.getString(key);
    }
    return v;
  }
}
