/*
 * Stores and retrieves computer records in the Ordinateur table of the configuration database,
 * mapping each row to an Ordinateur object. Each public method opens the shared database handle,
 * runs one SQL statement built by string concatenation, and closes it again, so no connection is
 * held between calls. SQL errors are printed to standard error and never thrown; callers instead
 * get a zero count, an empty or partial list, or an Ordinateur whose fields were not filled from a
 * row. save decides between insert and update by whether the id is 0, and exportDatabase copies
 * the database file itself.
 */
package manager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import communication.MessageSender;
import serialisation.Ordinateur;

public final class ComputerRepository {
    /**
     * The single handle shared by every method; each method brackets its work with open and close
     * on it.
     */
    private final ConfigDatabase database = new ConfigDatabase();
    
    public final int countComputers() { 
        // Variables
        int count = 0;

        // Exécute la requête SQL dans la base de données
        try {
            // Ouvre la base de donnée
            database.open();
            
            // Requête SQL
            final ResultSet rs = database.executeQuery("SELECT COUNT(*) as Total FROM Ordinateur");
            // COUNT(*) yields one row, so the loop reads the total once; count stays 0 if the
            // query fails.
            while(rs.next()) {
                count = rs.getInt("Total");
            }
            
            
            // Ferme la base de données
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
        
        return count;
    }
    
    public final ArrayList<Ordinateur> findAllComputers() { 
        // Variables
        final ArrayList<Ordinateur> computers = new ArrayList<>();
        
        // Exécute la requête SQL dans la base de données
        try {
            // Ouvre la base de donnée
            database.open();
            
            // Requête SQL
            final ResultSet rs = database.executeQuery("SELECT * FROM Ordinateur ORDER BY POSITION ASC");
            // Rows arrive sorted by POSITION, so list order matches position order; each row
            // becomes a new Ordinateur with all eleven columns copied.
            while(rs.next()) {
                final Ordinateur ordinateur = new Ordinateur();
                ordinateur.setId(rs.getInt("ID"));
                ordinateur.setNom(rs.getString("NOM"));
                ordinateur.setIp(rs.getString("IP"));
                ordinateur.setPort(rs.getInt("PORT"));
                ordinateur.setPosition(rs.getInt("POSITION"));
                ordinateur.setConfirmation(rs.getInt("CONFIRMATION"));
                ordinateur.setBarreActif(rs.getInt("BARRE_ACTIF"));
                ordinateur.setBarrePosition(rs.getInt("BARRE_POSITION"));
                ordinateur.setBarreNumero(rs.getInt("BARRE_NUMERO"));
                ordinateur.setBarreLargeur(rs.getInt("BARRE_LARGEUR"));
                ordinateur.setBarreCouleur(rs.getInt("BARRE_COULEUR"));
                computers.add(ordinateur);
            }
            
            // Ferme la base de données
            database.close();
        }
        catch(SQLException e) {
            // A failure during iteration keeps the rows already added, so the returned list can be
            // partial rather than empty.
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
        
        return computers;
    }
    
    /**
     * Finds the computer assigned to the bar slot given by position and numero. The returned
     * object is never null: with no matching row its fields keep whatever the no-argument
     * Ordinateur constructor sets.
     */
    public final Ordinateur findByBarre(final int position, final int numero) { 
        // Variables
        final Ordinateur ordinateur = new Ordinateur();
        
        // Exécute la requête SQL dans la base de données
        try {
            // Ouvre la base de donnée
            database.open();
            int count = 0;
            // Requête SQL
            final ResultSet rs = database.executeQuery("SELECT * FROM Ordinateur WHERE BARRE_POSITION = " + position + " AND BARRE_NUMERO = " + numero);
            while(rs.next()) {
                count++;
                // Only the first matching row is copied; later rows are counted but ignored, so
                // several computers sharing a slot resolve to whichever row the database returns
                // first.
                if(count == 1) {
                    ordinateur.setId(rs.getInt("ID"));
                    ordinateur.setNom(rs.getString("NOM"));
                    ordinateur.setIp(rs.getString("IP"));
                    ordinateur.setPort(rs.getInt("PORT"));
                    ordinateur.setPosition(rs.getInt("POSITION"));
                    ordinateur.setConfirmation(rs.getInt("CONFIRMATION"));
                    ordinateur.setBarreActif(rs.getInt("BARRE_ACTIF"));
                    ordinateur.setBarrePosition(rs.getInt("BARRE_POSITION"));
                    ordinateur.setBarreNumero(rs.getInt("BARRE_NUMERO"));
                    ordinateur.setBarreLargeur(rs.getInt("BARRE_LARGEUR"));
                    ordinateur.setBarreCouleur(rs.getInt("BARRE_COULEUR"));
                }
            }
            
            // Ferme la base de données
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
        
        return ordinateur;
    }
    
    /**
     * Same first-row mapping and no-match result as findByBarre, keyed on ID; an int needs no
     * escaping when concatenated into the query.
     */
    public final Ordinateur findById(final int value) { 
        // Variables
        final Ordinateur ordinateur = new Ordinateur();
        
        // Exécute la requête SQL dans la base de données
        try {
            // Ouvre la base de donnée
            database.open();
            
            int count = 0;
            // Requête SQL
            final ResultSet rs = database.executeQuery("SELECT * FROM Ordinateur WHERE ID = " + value);
            while(rs.next()) {
                count++;
                if(count == 1) {
                    ordinateur.setId(rs.getInt("ID"));
                    ordinateur.setNom(rs.getString("NOM"));
                    ordinateur.setIp(rs.getString("IP"));
                    ordinateur.setPort(rs.getInt("PORT"));
                    ordinateur.setPosition(rs.getInt("POSITION"));
                    ordinateur.setConfirmation(rs.getInt("CONFIRMATION"));
                    ordinateur.setBarreActif(rs.getInt("BARRE_ACTIF"));
                    ordinateur.setBarrePosition(rs.getInt("BARRE_POSITION"));
                    ordinateur.setBarreNumero(rs.getInt("BARRE_NUMERO"));
                    ordinateur.setBarreLargeur(rs.getInt("BARRE_LARGEUR"));
                    ordinateur.setBarreCouleur(rs.getInt("BARRE_COULEUR"));
                }
            }
            
            // Ferme la base de données
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
        
        return ordinateur;
    }
    
    public final Ordinateur findByIp(final String value) {
        // Variables
        final Ordinateur ordinateur = new Ordinateur();
        
        // Exécute la requête SQL dans la base de données
        try {
            // Ouvre la base de donnée
            database.open();
            
            int count = 0;
            // Requête SQL
            final ResultSet rs = database.executeQuery("SELECT * FROM Ordinateur WHERE IP = \"" + escape(value) + "\"");
            while(rs.next()) {
                count++;
                if(count == 1) {
                    ordinateur.setId(rs.getInt("ID"));
                    ordinateur.setNom(rs.getString("NOM"));
                    ordinateur.setIp(rs.getString("IP"));
                    ordinateur.setPort(rs.getInt("PORT"));
                    ordinateur.setPosition(rs.getInt("POSITION"));
                    ordinateur.setConfirmation(rs.getInt("CONFIRMATION"));
                    ordinateur.setBarreActif(rs.getInt("BARRE_ACTIF"));
                    ordinateur.setBarrePosition(rs.getInt("BARRE_POSITION"));
                    ordinateur.setBarreNumero(rs.getInt("BARRE_NUMERO"));
                    ordinateur.setBarreLargeur(rs.getInt("BARRE_LARGEUR"));
                    ordinateur.setBarreCouleur(rs.getInt("BARRE_COULEUR"));
                }
            }
            
            // Ferme la base de données
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
        
        return ordinateur;
    }
    
    /**
     * Returns the computer at a given display position, with the same first-row and no-match
     * behaviour as findByBarre.
     */
    public final Ordinateur findByPosition(final int value) {
        // Variables
        final Ordinateur ordinateur = new Ordinateur();
        
        // Exécute la requête SQL dans la base de données
        try {
            // Ouvre la base de donnée
            database.open();
            
            int count = 0;
            // Requête SQL
            final ResultSet rs = database.executeQuery("SELECT * FROM Ordinateur WHERE POSITION = \"" + value + "\"");
            while(rs.next()) {
                count++;
                if(count == 1) {
                    ordinateur.setId(rs.getInt("ID"));
                    ordinateur.setNom(rs.getString("NOM"));
                    ordinateur.setIp(rs.getString("IP"));
                    ordinateur.setPort(rs.getInt("PORT"));
                    ordinateur.setPosition(rs.getInt("POSITION"));
                    ordinateur.setConfirmation(rs.getInt("CONFIRMATION"));
                    ordinateur.setBarreActif(rs.getInt("BARRE_ACTIF"));
                    ordinateur.setBarrePosition(rs.getInt("BARRE_POSITION"));
                    ordinateur.setBarreNumero(rs.getInt("BARRE_NUMERO"));
                    ordinateur.setBarreLargeur(rs.getInt("BARRE_LARGEUR"));
                    ordinateur.setBarreCouleur(rs.getInt("BARRE_COULEUR"));
                }
            }
            
            // Ferme la base de données
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
        
        return ordinateur;
    }
    
    /**
     * Frees a bar slot: every row at that BARRE_POSITION and BARRE_NUMERO gets its active flag,
     * position and number reset to 0, while BARRE_LARGEUR and BARRE_COULEUR keep their values.
     */
    public final void clearBarre(int position, int numero) {
        // Déclaration de la requête SQL
        String query = "";
        query = query + "UPDATE Ordinateur SET ";
        query = query + "BARRE_ACTIF = 0, ";
        query = query + "BARRE_POSITION = 0, ";
        query = query + "BARRE_NUMERO = 0 ";
        query = query + "WHERE BARRE_POSITION = " + position + " AND BARRE_NUMERO = " + numero;
        query = query + ";";
        
        // Exécution de la requête SQL
        try {
            database.open();
            // The generated-keys result of executeUpdateKeys is not needed for an update and is
            // dropped.
            database.executeUpdateKeys(query);
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
    }
    
    /**
     * An id of 0 marks a computer not yet stored: it is inserted and the generated key is written
     * back into the object. Any other id overwrites every column of the row with that ID.
     */
    public final void save(Ordinateur ordinateur) {
        // Déclaration de la requête SQL
        String query = "";
        if(ordinateur.getId() == 0) {        
            query = query + "INSERT INTO Ordinateur (NOM, IP, PORT, POSITION, CONFIRMATION, BARRE_ACTIF, BARRE_POSITION, BARRE_NUMERO, BARRE_LARGEUR, BARRE_COULEUR) ";
            query = query + "VALUES (";
            query = query + "\"" + escape(ordinateur.getNom()) + "\", ";
            query = query + "\"" + escape(ordinateur.getIP()) + "\", ";
            query = query + ordinateur.getPort() + ", ";
            // The new row takes the next position after the current maximum; COALESCE turns an
            // empty table's NULL into 0, so the first computer gets 1 and a table holding
            // positions 1, 2 and 5 gives 6. The object's own position value is not used on insert.
            query = query + "(SELECT COALESCE(MAX(POSITION),0) FROM Ordinateur)+1, ";
            query = query + ordinateur.getConfirmation() + ", ";
            query = query + ordinateur.getBarreActif() + ", ";
            query = query + ordinateur.getBarrePosition() + ", ";
            query = query + ordinateur.getBarreNumero() + ", ";
            query = query + ordinateur.getBarreLargeur() + ", ";
            query = query + ordinateur.getBarreCouleur();
            query = query + ");";
        }
        else {
            query = query + "UPDATE Ordinateur SET ";
            query = query + "NOM = \"" + escape(ordinateur.getNom()) + "\", ";
            query = query + "IP = \"" + escape(ordinateur.getIP()) + "\", ";
            query = query + "PORT = " + ordinateur.getPort() + ", ";
            // On update the position is taken from the object as is, with no check against the
            // positions of other rows.
            query = query + "POSITION = " + ordinateur.getPosition() + ", ";
            query = query + "CONFIRMATION = " + ordinateur.getConfirmation() + ", ";
            query = query + "BARRE_ACTIF = " + ordinateur.getBarreActif() + ", ";
            query = query + "BARRE_POSITION = " + ordinateur.getBarrePosition() + ", ";
            query = query + "BARRE_NUMERO = " + ordinateur.getBarreNumero() + ", ";
            query = query + "BARRE_LARGEUR = " + ordinateur.getBarreLargeur() + ", ";
            query = query + "BARRE_COULEUR = " + ordinateur.getBarreCouleur() + " ";
            query = query + "WHERE ID = " + ordinateur.getId();
            query = query + ";";
        }
        
        // Exécution de la requête SQL
        try {
            database.open();
            ResultSet rs = database.executeUpdateKeys(query);
            
            // Tested before any id is set, so this branch runs only after an insert; the first
            // generated key becomes the object's id.
            if(ordinateur.getId() == 0) {
                int count = 0;
                while(rs.next()) {
                    count++;
                    if(count == 1) {
                        ordinateur.setId(rs.getInt(1));
                    }
                }
            }
            
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
    }
    
    public final void deleteById(final int id) {
        try {
            database.open();
            // Deleting an id that has no row affects nothing and reports no error.
            database.executeUpdateKeys("DELETE FROM Ordinateur WHERE ID = " + id);
            database.close();
        }
        catch(SQLException e) {
            System.err.println(e.getClass() + " : " + e.getMessage());
        }
    }
    
    public final void exportDatabase(String cheminExporter) {
        // The copy is always named configurationClients.db inside the chosen folder; for example
        // /tmp/export on a slash-separator system gives /tmp/export/configurationClients.db.
        String destination = cheminExporter + System.getProperty("file.separator") + "configurationClients.db";
        MessageSender.copyFile(database.getPath(), destination);
    }
    
    // Double les guillemets pour qu'une valeur ne puisse pas sortir de son littéral SQL
    private static String escape(final String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
