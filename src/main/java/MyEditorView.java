/*
 * Paints a range of a plain-text Swing view with simple SQL-style colouring. drawUnselectedText
 * walks the characters from p0 to p1 and cuts them into words, digit runs, asterisks, quoted
 * strings, a line comment or runs of other characters. It draws each piece with
 * Utilities.drawTabbedText and passes the returned x on to the next piece. Words are checked with
 * KeyWord.isKeyWord to pick the keyword style. Fonts come from the configuration read when the
 * view is built, and the static colours are shared by every view.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

class MyEditorView extends PlainView {
  ConfigDomain config = ConfigDialog.getConfig();
  /**
   * All the font fields below start as this one Font, built from the configured name, style and
   * size when the view is created.
   */
  Font defaultFont = new Font(config.getFont(),config.getBold(),config.getSize());
  public Font TEXTFONT = defaultFont;
  public static Color TEXTCOLOR = Color.black;

  public Font NUMFONT = defaultFont;
  public static Color NUMCOLOR = Color.red;

  public Font KEYWORDFONT = defaultFont;
  public static Color KEYWORDCOLOR = Color.blue;

  public Font COMMENTFONT = TEXTFONT;
  public static Color COMMENTCOLOR = new Color(192, 192, 192);

  public Font STRINGFONT = TEXTFONT;
  public static Color STRINGCOLOR = new Color(170, 10, 10);

  public MyEditorView(Element elem) { super(elem); }

  protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1)
      throws BadLocationException {
    Document doc = getDocument();
    Segment txt = new Segment();
    Segment call = new Segment();
    int linePos = 0;
    // Number of characters to paint; i counts from 0 inside the fetched segment, and the document
    // offset of a character is p0 + i.
    int tokenCount = p1 - p0;
    int firstTokenPos = 0;
    doc.getText(p0, tokenCount, txt); // Фрагмент, который нужно
    //раскрасить
    for (int i = 0; i < tokenCount; i++) {
      char ch = txt.array[txt.offset + i];
      if (Character.isLetter(ch) || ch == '_') { //Это слово?
        firstTokenPos = i;
        // Extends the word over letters, underscores and digits, so for "abc1 x" the scan stops at
        // the space, with i = 4.
        while (++i < tokenCount &&
               ((Character.isLetter(ch = txt.array[txt.offset + i])) ||
                (ch == '_') || (ch >= '0') && (ch <= '9'))) {
          ;
        }
        // In that example linePos becomes 4 and i steps back to 3, so the loop's own i++ lands on
        // the first character after the word.
        linePos = i; //Позиция первого символа, следующего
        //за словом
        i--;
        doc.getText(p0 + firstTokenPos, linePos - firstTokenPos, call);
        if (KeyWord.isKeyWord(call)) { //Это ключевое слово?
          g.setFont(KEYWORDFONT); //Да,
          //используем оригинальный шрифт для ключевых слов
          g.setColor(KEYWORDCOLOR); //Цвет текста
        }
        else {
          g.setFont(TEXTFONT); //Нет, стандартный шрифт
          g.setColor(TEXTCOLOR); //Цвет не ключевого слова
        }
        x = Utilities.drawTabbedText(call, x, y, g, this, p0 + firstTokenPos);
        continue;
      }
      else if (ch=='*') {
          // A lone asterisk is drawn in the number colour, keeping whatever font the previous
          // piece set.
          firstTokenPos = i;
                    doc.getText(p0 + firstTokenPos, 1, call);
                    g.setColor(NUMCOLOR);
                    x = Utilities.drawTabbedText(call, x, y, g, this,
                        p0 + firstTokenPos);
      }
      else if ((ch >= '0') && (ch <= '9')) {
        // A run of digits gets the number colour. Digits inside a word never reach here, because
        // the word branch has already consumed them.
        firstTokenPos = i;
        while (++i < tokenCount &&
               ((ch = txt.array[txt.offset + i]) >= '0') && (ch <= '9')) {
          ;
        }
        linePos = i;
        i--;
        doc.getText(p0 + firstTokenPos, linePos - firstTokenPos, call);
        g.setColor(NUMCOLOR);
        x = Utilities.drawTabbedText(call, x, y, g, this, p0 + firstTokenPos);
        continue;
      }
      else if (ch == '/') { //Комментарий?
        firstTokenPos = i;
        // On "//" the rest of the range goes out as one comment piece, so nothing after it is
        // split into pieces.
        if ((++i < tokenCount) && (txt.array[txt.offset + i] == '/')) {
          //да, это комментарий
          doc.getText(p0 + firstTokenPos, tokenCount - firstTokenPos, call);
          g.setFont(COMMENTFONT); //Используем шрифт для комментариев
          g.setColor(COMMENTCOLOR);
          x = Utilities.drawTabbedText(call, x, y, g, this, p0 + firstTokenPos);
          return x; //Это примечание
          //можно отрисовать сразу
        }
        else //Нет, это не комментарий
        {
          // A single slash is drawn as plain text. The index was advanced to look at the next
          // character, so it is moved back to let that character start its own piece.
          doc.getText(p0 + firstTokenPos, 1, call);
          g.setFont(TEXTFONT);
          g.setColor(TEXTCOLOR);
          x = Utilities.drawTabbedText(call, x, y, g, this, p0 + firstTokenPos);
          i--; //Возвращаемся назад
        }
      }
      else if ((ch == '\'') || (ch == '"')) { //Это строка?
        char quote = ch;
        firstTokenPos = i;
        // Scans to the next quote of the same kind; a backslash skips the character after it, so
        // \" does not close a double-quoted string.
        for (linePos = 0; ++i < tokenCount; ) {
          ch = txt.array[txt.offset + i];
          if (ch == '\\') { //Пропускаем экранированный символ
            ++i;
            continue;
          }
          if (ch == quote) {
            break;
          }
        }
        // An unclosed string, or a backslash at the very end, leaves i past the range; clamping to
        // the last character makes the string piece run to p1.
        if (i >= tokenCount) {
          i = tokenCount - 1;
        }
        doc.getText(p0 + firstTokenPos, i - firstTokenPos + 1, call);
        g.setFont(STRINGFONT);
        g.setColor(STRINGCOLOR);
        x = Utilities.drawTabbedText(call, x, y, g, this, p0 + firstTokenPos);
        continue;
      }
      else { //Прочие символы
        firstTokenPos = i;
        // Collects plain characters until one that would start another kind of piece: a letter,
        // underscore, digit, slash, quote or asterisk.
        while (++i < tokenCount) {
          ch = txt.array[txt.offset + i];
          if (Character.isLetter(ch) || (ch == '_') || (ch == '/') ||
              (ch == '\'') || (ch == '"') || ((ch >= '0') &&
              (ch <= '9')) || ch == '*') {
            break;
          }
        }
        linePos = i;
        i--;
        doc.getText(p0 + firstTokenPos, linePos - firstTokenPos, call);
        g.setFont(TEXTFONT);
        g.setColor(TEXTCOLOR);
        x = Utilities.drawTabbedText(call, x, y, g, this, p0 + firstTokenPos);
      }
    }
    return x;
  }

  protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1) throws
      BadLocationException {
    // Sets the plain font and colour and then lets PlainView draw the selected range, so selected
    // text skips the token colouring above.
    g.setFont(TEXTFONT);
    g.setColor(TEXTCOLOR);
    return super.drawSelectedText(g, x, y, p0, p1);
  }


  public void setFont(Font font) {
    defaultFont = font;
  }
}
