/*
 * Tells whether a Swing text Segment holds one of the SQL words in KEYWORDS, ignoring case.
 */
import javax.swing.text.Segment;

class KeyWord {

    public KeyWord() {
    }

    /**
     * Scans the list in order and stops at the first hit; the cheap length test on s.count runs
     * first, so the segment is only turned into a lowercase string for entries of equal length.
     * "SELECT" has count 6, matches "select" in length and then in text, so the result is true; an
     * empty segment matches nothing.
     */
    public static boolean isKeyWord(Segment s) {
        int x = 0;
        boolean result = false;
        for(; !result && x < KEYWORDS.length; x++)
            if(s.count == KEYWORDS[x].length())
            {
                result = true;
                if(!s.toString().toLowerCase().equals(KEYWORDS[x]))
                    result = false;
            }

        return result;
    }

    /**
     * Entries are compared against lowercased text, so an entry with an uppercase letter could
     * never match; repeats such as "cascade" only cost an extra comparison.
     */
    public static final String KEYWORDS[] = {
            "select", "update", "delete", "insert", "into", "truncate", "set", "values",
            "show", "purge",
            "unique", "distinct", "union", "all", "join",
            "create", "alter", "modify", "add", "drop", "describe", "rebuild", "move",
            "from", "where", "order", "desc", "asc", "like",
            "between", "rownum",
            "and", "or", "not", "is", "null",
            "on", "as",
            "long","char","varchar2","number","date","float","timestamp","blob","clob",
            "commit", "rollback",
            "cascade", "default", "primary", "key",
            "minus", "plus",
            "table", "view", "index", "synonym","sequence", "procedure",
            "recyclebin","tablespace", "pctfree","pctused","initrans","maxtrans",
            "storage","initial", "next", "minextents", "maxextents","freelists", "pctincrease",
            "nocache","cascade",
            "constraint", "constraints", "compress", "immediate", "nowait",
            "cluster", "group", "noaudit", "rowid", "validate", "check", "grant",
            "row","user",
            "sysdate",
            "trigger", " comment",
            "access", "integer", "online", "start", "intersect",
            "option", "successful",
            "level", "else",
            "prior",
            "then",
            "exclusive", "lock", "privileges", "to"
    };

}
