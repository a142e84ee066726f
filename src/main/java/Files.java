/*
 * Keeps a single-line text file as a space-separated list of words. ReadFile returns the file's
 * first line, creating an empty file and returning a space when it is missing; WriteFile replaces
 * the whole contents. AppendText adds a word only when the current line does not already contain
 * it.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

class Files
{
    FileReader filereader;
  BufferedReader in;
  FileWriter filewriter;
  BufferedWriter out;
  public Files() {  }
  public String ReadFile(String AFilename)
  {
    String Tmp="";
    try
    {
      File AFile = new File(AFilename);
      FileReader reader = new FileReader(AFile);
      in = new BufferedReader(reader);
    }catch(FileNotFoundException e){
      NewFile(AFilename);
      return(" ");
    }catch(IOException e){
      return(" ");
    }
    try{
      // readLine returns null for an empty file, which AppendText treats like a missing one.
      Tmp = in.readLine();
      in.close();
      return(Tmp);
    }catch(IOException e){
      return(" ");
    }
  }
  public void NewFile(String AFilename)
  {
    WriteFile(AFilename,"");
  }
  public boolean AppendText(String AFilename,String AText)
  {
    String OldText;
    // A missing file reads as a single space; the text then starts the new file alone.
    if (!new File(AFilename).exists()) return(WriteFile(AFilename,AText));
    OldText = ReadFile(AFilename);
    if (OldText==null) return(WriteFile(AFilename,AText));
    // Containment is a substring test: with "ab cd" stored, adding "c" returns false and writes
    // nothing, while "ef" gives "ab cd ef".
    if (OldText.indexOf(AText)<0)
      return(WriteFile(AFilename,(OldText + (" " + AText))));
    else
      return(false);
  }
  private boolean WriteFile(String AFilename,String AWText)
  {
    try{
      File AFile = new File(AFilename);
      filewriter = new FileWriter(AFile);
      out = new BufferedWriter(filewriter);
    }catch(FileNotFoundException e){
      System.out.println("Target Not exist");
      return(false);
    }catch(IOException e){
      return(false);
    }
    try{
      out.write(AWText);
      out.flush();
      out.close();
      return(true);
    }catch(IOException e){
      return(false);
    }
  }

}
