/*
 * Keeps a history of TNSUrl connection entries in tns-history.xml in the working directory,
 * written and read with XMLEncoder and XMLDecoder. Every change reads the whole history with
 * getHistoryList, builds a new list and rewrites the file through put. The last read result is
 * kept in the static field tns, which all callers share.
 */
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class TNSUrlUtil
{
  public TNSUrlUtil()
  {
  }

  private static TNSUrl[] tns;
  private static final String fileName = "tns-history.xml";
  private static ArrayList tnsArr = new ArrayList();
  /**
   * Return codes of addHistory: -9 when nothing changed and -1 when the entry was appended; any
   * other return is the index of the replaced entry.
   */
  public static int NOTUPDATE= -9;
  public static int NEW= -1;

  /**
   * Reads the file as an ArrayList, or as a TNSUrl array if the list cast fails. A missing file
   * leaves tns untouched, so the previous result is returned, which is null before any successful
   * read.
   */
  public static TNSUrl[] getHistoryList() {
    XMLDecoder decoder = null;
    try {
     decoder =
            new XMLDecoder(
                new BufferedInputStream(
                    new FileInputStream(fileName)));

      try {
        tnsArr = (ArrayList)decoder.readObject();
        tns = new TNSUrl[tnsArr.size()];
        for(int i=0;i<tnsArr.size();i++) {
          tns[i] = (TNSUrl) tnsArr.get(i);
        }
      }
      catch (ClassCastException c) {
        // history stored as a plain array
        decoder.close();
        // The first decoder has already consumed the object, so the file is reopened to read it
        // again.
        decoder =
               new XMLDecoder(
                   new BufferedInputStream(
                       new FileInputStream(fileName)));
        tns = (TNSUrl[]) decoder.readObject();
      }
    }
    catch (NullPointerException e) {
      System.out.println(e.getMessage());
      return null;
    }
    catch (FileNotFoundException f) {
    }
    catch (Exception e) {
     e.printStackTrace();
    }
    finally {
      if (decoder != null) {
        decoder.close();
      }
    }

    return tns;
  }

  /**
   * Replaces in place the first entry with the same type, user and host. If that entry's password
   * and memo also match, nothing is written and NOTUPDATE is returned. For example, history A,B
   * with a new password for B becomes A,url and returns 1.
   */
  public static int addHistory(TNSUrl url) {
    TNSUrl[] arr = getHistoryList();
    ArrayList lst = new ArrayList();
    int ret = NEW;

    if(arr == null) {
      lst.add(url);
    }
    else {
      for(int i=0;i<arr.length;i++) {
        // Blank or null stored memos are set to empty so the memo comparison below does not fail
        // on null.
        if(arr[i].getMemo()==null || arr[i].getMemo().trim().equals("")) {
          arr[i].setMemo("");
        }

        if(ret == NEW && arr[i].getType().equals(url.getType()) && arr[i].getUser().equals(url.getUser()) && arr[i].getHost().equals(url.getHost())) {
          if(arr[i].getPassword().equals(url.getPassword()) && arr[i].getMemo().equals(url.getMemo())) {
            return NOTUPDATE;
          }
          lst.add(url);
          ret = i;
        }
        else {
          lst.add(arr[i]);
        }
      }
      if(ret < 0) {
        lst.add(url);
      }
    }
    put(lst);
    return ret;

  }

  /**
   * Drops entry i and rewrites the file; a one-entry history is written as null whatever i is.
   * Returns false only when no history could be read.
   */
  public static boolean removeHistory(int i) {
    boolean ret =true;
    TNSUrl[] arr = getHistoryList();
    if(arr == null) {
      return false;
    }
    else if(arr.length == 1) {
      put(null);
      return true;
    }
    ArrayList lst = new ArrayList();
    for(int ii=0;ii<arr.length;ii++) {
      if(ii != i) {
        lst.add(arr[ii]);
      }
    }
    put(lst);
    return ret;
  }

  /**
   * Replaces the whole file with arr; only a missing path is caught.
   */
  public static void put(ArrayList arr) {
    XMLEncoder encoder;
    try {
    encoder  = new XMLEncoder(
           new BufferedOutputStream(
               new FileOutputStream(fileName)));

      encoder.writeObject(arr);
      encoder.close();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    TNSUrl[] arr = getHistoryList();
    try {
      for(int i =0;i<arr.length;i++) {
        System.out.println(arr[i].getMemo());
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


}
