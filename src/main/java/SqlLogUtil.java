/*
 * Stores SQL history as numbered files named sqllog<n>.txt in the working directory, and keeps
 * their numbers in save order as a comma list under the sqlindex key of RP. getSqlLogAll must run
 * first, because it calls ini to load the index and sets the cached list that saveSqlLog compares
 * against. saveSqlLog picks a number with getNextIndex, writes the file, then records and persists
 * the number; removeSqlLog undoes both steps. Numbers wrap at the sqlHisSize setting (default 10),
 * so a new entry can reuse the file of an existing number.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class SqlLogUtil implements Constant
{
  /**
   * File numbers in save order, with the newest at the end; null until ini runs.
   */
  private static LinkedList<Integer> sqlLogIndex = null;
  private static String FNAME = "sqllog";
  private static ArrayList<SqlLogDomain> sqlLog = null;
  /**
   * Set by getNextIndex and read by addIndex, so a save must pick its number before recording it.
   */
  private static int sqlHisSize;

  public SqlLogUtil()
  {
  }

  /**
   * Parses the stored comma list; any exception stops parsing and keeps the numbers read so far,
   * possibly none.
   */
  public static void ini() {
    sqlLogIndex = new LinkedList<Integer>();

    try {
      String idx = RP.getProperty("sqlindex");
      StringTokenizer str = new StringTokenizer(idx,",");
      while(str.hasMoreTokens()) {
        String tok = str.nextToken();
        sqlLogIndex.add(new Integer(tok));
      }
    }
    catch(Exception e) {

    }

  }

  /**
   * Returns the number after the newest one and wraps to 1 past sqlHisSize: with size 10, a last
   * number of 7 gives 8 and 10 gives 1. An empty index gives 1.
   */
  public static int getNextIndex() {
    try {
      sqlHisSize = 10;

      try {
        sqlHisSize = Integer.parseInt(RP.getProperty("sqlHisSize"));
      }
      catch(Exception e2) {
        sqlHisSize = 10;
      }


      // indexes wrap around to 1 once the history size is exceeded
      int index = sqlLogIndex.getLast().intValue();
      if(index +1 > sqlHisSize) {
        return 1;
      }
      else {
        return index +1;
      }

    }
    catch(NoSuchElementException e) {
      return 1;
    }
  }

  /**
   * Called after every index change, so the stored list matches sqlLogIndex.
   */
  public static void saveIndex() {
    RP.setProperty("sqlindex",concatenate());
    RP.save(RUNTIMEFILE);
  }

  public static String[] getIndex() {
    String[] idx = new String[sqlLogIndex.size()];
    for(int i=0;i<sqlLogIndex.size();i++) {
      idx[i] = String.valueOf(sqlLogIndex.get(i));
    }
    return idx;
  }

  /**
   * Appends i as the newest number. When the index is full it first drops the oldest, and it also
   * drops any earlier occurrence of i, so a reused number moves to the end.
   */
  public static void addIndex(int i) {
    if(sqlLogIndex.size()==sqlHisSize) {
      sqlLogIndex.remove(0);
    }
    if(sqlLogIndex.contains(new Integer(i))) {
      sqlLogIndex.remove(new Integer(i));
    }
    sqlLogIndex.add(new Integer(i));
  }

  public static void removeIndex(String i) {
    sqlLogIndex.remove(new Integer(i));
  }

  /**
   * Builds text such as 3,4,5, with a trailing comma, which is harmless because ini's
   * StringTokenizer skips empty tokens.
   */
  public static String concatenate() {
    String idx = "";
    for(int i=0;i<sqlLogIndex.size();i++) {
      idx += sqlLogIndex.get(i) + ",";
    }
    return idx;
  }

  // strips trailing line feeds
  private static String trimEnter(String str) {
    if(str.length() == 0 ) {
      return str;
    }
    // lastIndexOf gives -1 once no line feed is left, which ends the loop; abc followed by two
    // line feeds becomes abc, and a lone line feed becomes empty.
    while(str.lastIndexOf("\n") == str.length()-1) {
      if(str.length()==1) {
        return "";
      }
      str = str.substring(0,str.length()-1);
    }
    return str;
  }

  /**
   * Reads every indexed file, in index order, into a new cached list. Each line gets a line feed
   * appended, and unreadable files are skipped, so the list can be shorter than the index.
   */
  public static ArrayList<SqlLogDomain> getSqlLogAll() {

    if(sqlLogIndex == null) {
      ini();
    }
    sqlLog = new ArrayList<SqlLogDomain>();

    for(int i=0;i<sqlLogIndex.size();i++) {
      String buf = "";
      File f;
      FileReader fr;
      SqlLogDomain sqlLogDomain;
      String timestamp = "";

      String tmpStr = sqlLogIndex.get(i).toString();
      String fileName = FNAME + tmpStr + ".txt";

      try {
        f = new File(fileName);
        fr = new FileReader(f);
        BufferedReader br = new BufferedReader(fr);
        // The timestamp is the file's last-modified time, not the time it was read.
        timestamp = getTimeStamp(f);

        String temp = br.readLine();
        while (temp != null) {
          buf += temp + "\n";
          temp = br.readLine();
        }
        br.close();
      }
      catch (Exception e2) {
        continue;
      }

      sqlLogDomain = new SqlLogDomain();
      sqlLogDomain.setNo(tmpStr);
      sqlLogDomain.setSql(buf);
      sqlLogDomain.setTimestamp(timestamp);
      sqlLog.add(sqlLogDomain);
    }

    return sqlLog;
  }

  /**
   * Removes the number from the index and persists the index before deleting the file; a missing
   * file is ignored.
   */
  public static void removeSqlLog(String no) {
    removeIndex(no);
    saveIndex();

    File f = new File(FNAME + no +".txt");
    if (f.exists() && f.isFile()) {
      f.delete();
    }
  }

  public static SqlLogDomain saveSqlLog(String data) {
    // skip if identical to the most recent entry
    if(sqlLog != null && sqlLog.size() > 0) {
      try {
        // Compares with line feeds trimmed, because loaded entries end with the line feed appended
        // to each line.
        if(trimEnter(sqlLog.get(sqlLog.size()-1).getSql()).equals(trimEnter(data))) {
          return null;
        }
      }
      catch(NoSuchElementException e) {

      }

    }
    // Tries up to 5 consecutive numbers and moves on only when a path exists but is not a regular
    // file, such as a directory; any write error returns null.
    int first = getNextIndex();
    int last = 5;
    int i = 0;
    String amend = trimEnter(data);
    data = amend;
    while (i < last) {
      File f = new File(FNAME + first + ".txt");
      if (f.exists() && !f.isFile()) {
        i++;
        first++;
        continue;
      }

      try {
        FileWriter fw = new FileWriter(f);
        try (BufferedWriter bw = new BufferedWriter(fw)) {
          bw.write(data);
          bw.flush();
        }
        // The number is recorded only after the write succeeds, so a failed save leaves the index
        // unchanged.
        addIndex(first);
        saveIndex();
        SqlLogDomain sqlLogDomain = new SqlLogDomain();
        sqlLogDomain.setNo(String.valueOf(first));
        sqlLogDomain.setSql(amend);
        sqlLogDomain.setTimestamp(getTimeStamp(f));

        return sqlLogDomain;
      }
      catch (Exception e) {

        return null;
      }
    }
    return null;
  }

  /**
   * Formats the last-modified time as yyyy/MM/dd HH:mm:ss with zero padding; Calendar counts
   * months from 0, hence the +1.
   */
  private static String getTimeStamp(File f) {
    String txt = "";
    long time = f.lastModified();
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date(time));
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH) +1;
    int date =  cal.get(Calendar.DATE);
    int hour =  cal.get(Calendar.HOUR_OF_DAY);
    int minute =  cal.get(Calendar.MINUTE);
    int second =  cal.get(Calendar.SECOND);
    String smonth = month<10?"0"+month:month+"";
    String sdate = date<10?"0"+date:date+"";
    String shour = hour<10?"0"+hour:hour+"";
    String sminute = minute<10?"0"+minute:minute+"";
    String ssecond = second<10?"0"+second:second+"";
    txt += year + "/" + smonth + "/" + sdate  + " " + shour + ":" + sminute + ":" + ssecond;

    return txt;
  }

}
