// Stand-in for the AHLocale library's translator: texts of one language from the file
// <prefix>_<language>.lng, one "key=text" per line ("\n" in a text is a line break).
package de.amberhome.locale;

import anywheresoftware.b4a.objects.streams.File;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class AHTranslator {
    private final HashMap<String, String> texts = new HashMap<String, String>();

    public void Initialize2(String dir, String prefix, String language) throws IOException {
        texts.clear();
        BufferedReader r = new BufferedReader(new InputStreamReader(
                File.OpenInput(dir, prefix + "_" + language + ".lng").getObject(), "UTF-8"));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0)
                    texts.put(line.substring(0, eq).trim(), line.substring(eq + 1).replace("\\n", "\n"));
            }
        } finally {
            r.close();
        }
    }

    /** The text of key; the key itself when the file has no such text. */
    public String GetText(String key) {
        String t = texts.get(key);
        return t == null ? key : t;
    }
}
