/*
 * Holds, in a static map, each template tag and the SELECT that fills it, loaded from tag_template
 * over the shared connection, which must already be open.
 */
package briveria.misc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/** I tag dei template HTML con la SELECT che li valorizza, letti dalla tabella tag_template. */
public class GestoreTag {

    private static final HashMap<String, String> selects = new HashMap<String, String>();

    public static void inizializzaSelects() {
        // Clearing first makes a reload replace every entry; on an SQL error the map keeps only
        // the rows read before it.
        selects.clear();
        try (PreparedStatement ps = Misc.getConnection().prepareStatement("SELECT tag, query FROM tag_template")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Tag names are trimmed so padded values still match; a duplicate tag keeps the
                // last query read.
                selects.put(rs.getString(1).trim(), rs.getString(2));
            }
        } catch (SQLException sqle) {
            Logger.getLogger(GestoreTag.class.getName()).log(Level.SEVERE, null, sqle);
        }
    }

    public static HashMap<String, String> getSelects() {
        // The map itself is returned, not a copy, so a later reload is seen by anyone holding it.
        return selects;
    }
}
