package manager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Classe d'accès au fichier de configuration sous sqlite
 *
 */
public final class ConfigDatabase {
	private String path;
	private Connection connection = null;

	public ConfigDatabase() {
		AppPaths apps = new AppPaths();
		// The file name is appended to the directory string as is; no separator is added here.
		path = apps.getConfigDirectory(true) + "configurationClients.db";
	}

	/**
	 * Initialise la base de données sqlite
	 *
	 * @throws SQLException si erreur
	 */
	public final void open() throws SQLException {
		// Every call makes a new connection and overwrites the field, so each open() must be
		// paired with close() before the next open(). The SQLite driver creates the file if it
		// does not exist.
		connection = DriverManager.getConnection("jdbc:sqlite:" + path);

		if (!connection.isClosed()) {
			Statement statement = null;

			if (!connection.isClosed()) {
				statement = connection.createStatement();
				statement.setQueryTimeout(30);
				String sql;

				sql = "";
				// IF NOT EXISTS lets open() run before every access without failing on an existing
				// file.
				sql += "CREATE TABLE IF NOT EXISTS Ordinateur (";
				sql += "ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, ";
				sql += "NOM STRING, ";
				sql += "IP STRING, ";
				sql += "PORT INTEGER, ";
				sql += "POSITION INTEGER, ";
				sql += "CONFIRMATION INTEGER, ";
				sql += "BARRE_ACTIF INTEGER, ";
				sql += "BARRE_POSITION INTEGER, ";
				sql += "BARRE_NUMERO INTEGER, ";
				sql += "BARRE_LARGEUR INTEGER, ";
				sql += "BARRE_COULEUR INTEGER);";
				statement.executeUpdate(sql);

				sql = "";
				sql += "CREATE TABLE IF NOT EXISTS Statistique (";
				sql += "ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, ";
				sql += "NB_TEXTE INTEGER, ";
				sql += "NB_LIEN INTEGER, ";
				sql += "NB_FICHIER INTEGER, ";
				sql += "DATEDEB INTEGER, ";
				sql += "SESSION INTEGER);";
				statement.executeUpdate(sql);

				// Test de la version de la base de données et mise à jour si nécessaire
				ResultSet rs = executeQuery(
						"SELECT sql FROM sqlite_master WHERE tbl_name = 'Ordinateur' AND type = 'table'");

				// IF NOT EXISTS never alters a table that already exists, so files created without
				// CONFIRMATION get the column added here. The check is a plain substring match on
				// the stored CREATE statement.
				if (rs.next()) {
					if (!rs.getString("sql").contains("CONFIRMATION")) {
						statement.executeUpdate("ALTER TABLE Ordinateur ADD CONFIRMATION INTEGER;");
					}
				}
			}
		}
	}

	/**
	 * Execute une requête sur la base de donnée
	 *
	 * @param sql la requête à exécuter
	 * @return le RecordSet éventuel de la requête ExecuteUpdate
	 * @throws SQLException si erreur
	 */
	public final ResultSet executeUpdateKeys(String sql) throws SQLException {
		// Stays null when the connection is closed, so callers get null instead of an exception.
		ResultSet rs = null;

		if (!connection.isClosed()) {
			Statement statement = connection.createStatement();
			statement.setQueryTimeout(30);
			statement.executeUpdate(sql);
			rs = statement.getGeneratedKeys();
		}

		return rs;
	}

	/**
	 * Execute une requête sur la base de donnée
	 *
	 * @param sql la requête à exécuter
	 * @return le RecordSet éventuel de la requête ExecuteQuery
	 * @throws SQLException si erreur
	 */
	public final ResultSet executeQuery(String sql) throws SQLException {
		ResultSet rs = null;
		Statement statement;

		if (!connection.isClosed()) {
			statement = connection.createStatement();
			statement.setQueryTimeout(30);
			rs = statement.executeQuery(sql);
		}

		return rs;
	}

	/**
	 * Ferme la base de données
	 *
	 * @throws SQLException si erreur
	 */
	public final void close() throws SQLException {
		// Before any open() this does nothing. After close() the field still holds the closed
		// connection, so the execute methods return null.
		if (connection != null)
			connection.close();
	}

	/**
	 * @return le chemin du fichier de configuration
	 */
	public final String getPath() {
		return path;
	}

}
