/*
 * Fills an HTML template with database query results and writes it to a file. Each {{NAME}} tag is
 * looked up in GestoreTag's SELECT map. The SELECT runs with its :name variables bound from
 * GestoreVariabiliTemplate, and the escaped result replaces the tag. All work happens in the
 * constructor. Failures are logged rather than thrown, so callers get no signal when the output is
 * not written.
 */
package briveria.misc;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Riempie un template HTML del classpath e lo scrive nel file dato. Ogni tag {{NOME}} e' sostituito
 * dal risultato della sua SELECT (GestoreTag), con le variabili :nome di GestoreVariabiliTemplate
 * come parametri: una sola colonna da' il valore della prima riga, piu' colonne danno una riga di
 * tabella per ogni riga.
 */
public class SostituisciTag {

    private static final Pattern TAG = Pattern.compile("\\{\\{(\\w+)\\}\\}");
    /**
     * The lookbehind skips any colon that follows another colon, so a cast such as x::text is not
     * read as a variable.
     */
    private static final Pattern VARIABILE = Pattern.compile("(?<!:):(\\w+)");

    public SostituisciTag(String template, String output) {
        try (InputStream in = SostituisciTag.class.getResourceAsStream(template)) {
            if (in == null) {
                Misc.logga("Template non trovato: " + template);
                return;
            }
            Matcher m = TAG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String select = GestoreTag.getSelects().get(m.group(1));
                if (select == null) {
                    Misc.logga("Tag senza SELECT: " + m.group(1));
                }
                // A tag without a SELECT is copied through unchanged. quoteReplacement stops a "$"
                // or "\" in query data from being read as a group reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(select == null ? m.group() : valore(select)));
            }
            m.appendTail(sb);
            // Files.write's default options truncate an existing output file.
            Files.write(Paths.get(output), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | SQLException ex) {
            Misc.logga("Errore nel riempire " + template + ": " + ex);
        }
    }

    /**
     * Names are collected in order of appearance, so the i-th "?" left by replaceAll gets the i-th
     * name's value; a name used twice is bound twice.
     */
    private static String valore(String select) throws SQLException {
        List<String> nomi = new ArrayList<String>();
        Matcher v = VARIABILE.matcher(select);
        while (v.find()) {
            nomi.add(v.group(1));
        }
        try (PreparedStatement ps = Misc.getConnection().prepareStatement(v.replaceAll("?"))) {
            for (int i = 0; i < nomi.size(); i++) {
                ps.setString(i + 1, GestoreVariabiliTemplate.variabili.get(nomi.get(i)));
            }
            ResultSet rs = ps.executeQuery();
            int colonne = rs.getMetaData().getColumnCount();
            StringBuilder sb = new StringBuilder();
            // One column yields only the first row's value, or "" with no rows. For example, 2
            // rows of 3 columns yield two tr lines of three td cells each.
            if (colonne == 1) {
                return rs.next() ? html(rs.getString(1)) : "";
            }
            while (rs.next()) {
                sb.append("<tr>");
                for (int c = 1; c <= colonne; c++) {
                    sb.append("<td>").append(html(rs.getString(c))).append("</td>");
                }
                sb.append("</tr>\n");
            }
            return sb.toString();
        }
    }

    /**
     * "&" is escaped first so the "&" inside "&lt;" is not escaped again: "a<b&c" becomes
     * "a&lt;b&amp;c".
     */
    private static String html(String testo) {
        return testo == null ? "" : testo.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
