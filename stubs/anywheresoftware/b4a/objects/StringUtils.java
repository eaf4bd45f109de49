// Stand-in for the B4A StringUtils library: CSV files and text measuring.
package anywheresoftware.b4a.objects;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * LoadCSV2 and SaveCSV2 (with a header row) and the Base64 and URL encoding methods of the B4A
 * StringUtils library are not in this stub.
 */
public class StringUtils {
    /** Writes each String[] of the list as one line, its fields separated by separator. */
    public void SaveCSV(String dir, String fileName, char separator, List table) throws IOException {
        Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), "UTF-8");
        try {
            for (Object row : table.getObject()) {
                String[] fields = (String[]) row;
                for (int i = 0; i < fields.length; i++) {
                    if (i > 0)
                        w.write(separator);
                    w.write(quote(fields[i], separator));
                }
                w.write("\n");
            }
        } finally {
            w.close();
        }
    }

    private static String quote(String field, char separator) {
        if (field.indexOf(separator) < 0 && field.indexOf('"') < 0 && field.indexOf('\n') < 0)
            return field;
        return "\"" + field.replace("\"", "\"\"") + "\"";
    }

    /** Reads the lines of a file written by SaveCSV into a list of String[]. */
    public List LoadCSV(String dir, String fileName, char separator) throws IOException {
        List table = new List();
        table.Initialize();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(new java.io.File(dir, fileName)), "UTF-8"));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.length() == 0)
                    continue;
                ArrayList<String> fields = new ArrayList<String>();
                StringBuilder f = new StringBuilder();
                boolean quoted = false;
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (quoted) {
                        if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                            f.append('"');
                            i++;
                        } else if (c == '"') {
                            quoted = false;
                        } else {
                            f.append(c);
                        }
                    } else if (c == '"') {
                        quoted = true;
                    } else if (c == separator) {
                        fields.add(f.toString());
                        f.setLength(0);
                    } else {
                        f.append(c);
                    }
                }
                fields.add(f.toString());
                table.Add(fields.toArray(new String[0]));
            }
        } finally {
            r.close();
        }
        return table;
    }

    /** The height the text takes in the TextView at its width, text size and typeface. */
    public int MeasureMultilineTextHeight(TextView view, CharSequence text) {
        int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : view.getWidth();
        width = Math.max(1, width - view.getPaddingLeft() - view.getPaddingRight());
        StaticLayout l = StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(true).build();
        return l.getHeight();
    }
}
