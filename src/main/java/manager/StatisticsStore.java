package manager;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gestion de la base de données des statistiques (nombre de texte, liens, etc. de la session en cours)
 *
 */
public final class StatisticsStore {
	/**
	 * Every public method opens and closes the database itself. No connection is kept between
	 * calls.
	 */
	private final ConfigDatabase DB;

	/**
	 * Crée un objet pour accèder à la base de donnée
	 */
	public StatisticsStore() {
		this.DB = new ConfigDatabase();
	}

	/**
	 * @param Session le numéro de la session (1)
	 * @return le nombre d'envoi de texte pour la session et 0 si erreur
	 */
	public final Integer getNbTexte(int Session) {
		// 0 is returned both when the session has no row and when an SQLException occurs.
		Integer toReturn = 0;

		try {
			DB.open();

			ResultSet DBStatistics = this.DB.executeQuery("SELECT NB_TEXTE FROM Statistique WHERE SESSION = " + Session);

			// Only the first row's value is kept. Later rows for the same session are read and
			// ignored, and without ORDER BY their order is not fixed.
			int ret = 0;
			while (DBStatistics.next()) {
				ret++;
				if (ret == 1) {
					toReturn = DBStatistics.getInt("NB_TEXTE");
				}
			}

			DB.close();
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

		return toReturn;
	}

	/**
	 * @param Session le numéro de la session (1)
	 * @return le nombre d'envoi de lien pour la session et 0 si erreur
	 */
	public final Integer getNbLien(int Session) {
		Integer toReturn = 0;

		try {
			DB.open();

			ResultSet DBStatistics = this.DB.executeQuery("SELECT NB_LIEN FROM Statistique WHERE SESSION = " + Session);

			int ret = 0;
			while (DBStatistics.next()) {
				ret++;
				if (ret == 1) {
					toReturn = DBStatistics.getInt("NB_LIEN");
				}
			}

			DB.close();
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

		return toReturn;
	}

	/**
	 * @param Session le numéro de la session (1)
	 * @return le nombre d'envoi de fichier pour la session et 0 si erreur
	 */
	public final Integer getNbFichier(int Session) {
		Integer toReturn = 0;

		try {
			DB.open();

			ResultSet DBStatistics = this.DB
					.executeQuery("SELECT NB_FICHIER FROM Statistique WHERE SESSION = " + Session);

			int ret = 0;
			while (DBStatistics.next()) {
				ret++;
				if (ret == 1) {
					toReturn = DBStatistics.getInt("NB_FICHIER");
				}
			}

			DB.close();
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

		return toReturn;
	}

	/**
	 * @param Session le numéro de la session (1)
	 * @return la date et heure de début de la session (UnixTime) et 0 si erreur
	 */
	public final Integer getDateDebut(int Session) {
		// DATEDEB holds Unix seconds written by SQLite at insert time, read back as an int.
		Integer toReturn = 0;

		try {
			DB.open();

			ResultSet DBStatistics = this.DB.executeQuery("SELECT DATEDEB FROM Statistique WHERE SESSION = " + Session);

			int ret = 0;
			while (DBStatistics.next()) {
				ret++;
				if (ret == 1) {
					toReturn = DBStatistics.getInt("DATEDEB");
				}
			}

			DB.close();
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

		return toReturn;
	}

	/**
	 * Incrémente le compteur d'envoi de texte de la session en cours
	 *
	 * @param Session le numéro de la session (1)
	 */
	public final void incrementTexte(int Session) {
		try {
			DB.open();
			ResultSet DBStatistics = this.DB
					.executeQuery("SELECT * FROM Statistique WHERE SESSION = " + Session);

			// The connection is closed before insertStatistic or incrementCounter. Both call
			// open() again, which would otherwise overwrite this connection without closing it.
			if (!DBStatistics.next()) {
				DB.close();
				// The first event of a session creates its row with 1 in the matching counter and
				// 0 in the others.
				insertStatistic(1, 0, 0, Session);
			} else {
				DB.close();
				incrementCounter(1, Session);
			}
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}
	}

	/**
	 * Incrémente le compteur d'envoi de lien de la session en cours
	 *
	 * @param Session le numéro de la session (1)
	 */
	public final void incrementLien(int Session) {
		try {
			DB.open();
			ResultSet DBStatistics = this.DB
					.executeQuery("SELECT * FROM Statistique WHERE SESSION = " + Session);

			if (!DBStatistics.next()) {
				DB.close();
				insertStatistic(0, 1, 0, Session);
			} else {
				DB.close();
				incrementCounter(2, Session);
			}
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}
	}

	/**
	 * Incrémente le compteur d'envoi de fichier de la session en cours
	 * 
	 * @param Session le numéro de la session (1)
	 */
	public final void incrementFichier(int Session) {
		try {
			DB.open();
			ResultSet DBStatistics = this.DB
					.executeQuery("SELECT * FROM Statistique WHERE SESSION = " + Session);

			if (!DBStatistics.next()) {
				DB.close();
				insertStatistic(0, 0, 1, Session);
			} else {
				DB.close();
				incrementCounter(3, Session);
			}
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}
	}

	/**
	 * Créé un nouveau comptage des statistiques
	 *
	 * @param NB_Texte   le nombre d'envoi de texte
	 * @param NB_Lien    0 ou 1
	 * @param NB_Fichier 0 ou 1
	 * @param Session    le numéro de la session (1)
	 */
	private void insertStatistic(int NB_Texte, int NB_Lien, int NB_Fichier, int Session) {
		String sql = "";

		sql += "INSERT INTO Statistique (NB_TEXTE, NB_LIEN, NB_FICHIER, DATEDEB, SESSION) ";
		sql += "VALUES (";
		sql += NB_Texte + ", ";
		sql += NB_Lien + ", ";
		sql += NB_Fichier + ", ";
		// SQLite computes the current UTC Unix time itself. The text it returns is stored as an
		// integer through the INTEGER column affinity.
		sql += "strftime('%s','now'), ";
		sql += Session;
		sql += ");";

		try {
			DB.open();
			DB.executeUpdateKeys(sql);

			DB.close();
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}
	}

	/**
	 * Ajoute 1 au total du type envoi spécifié
	 *
	 * @param typeEnvoi le type de l'envoi (1 ou 2 ou 3)
	 * @param Session le numéro de la session (1)
	 */
	private void incrementCounter(int typeEnvoi, int Session) {
		String sql = "";

		sql += "UPDATE Statistique ";
		sql += "SET ";

		// 1 = text, 2 = link, 3 = file. Any other value leaves SET with no assignment. The UPDATE
		// then throws an SQLException, which is only printed.
		switch (typeEnvoi) {
		case 1:
			// The new value is the session's highest count plus one, applied to every row of the
			// session. Rows holding 3 and 5 both become 6. COALESCE makes an all-NULL column
			// become 1.
			sql += "NB_TEXTE = (SELECT COALESCE(MAX(NB_TEXTE),0) FROM Statistique WHERE SESSION = " + Session + ")+1 ";
			break;
		case 2:
			sql += "NB_LIEN = (SELECT COALESCE(MAX(NB_LIEN),0) FROM Statistique WHERE SESSION = " + Session + ")+1 ";
			break;
		case 3:
			sql += "NB_FICHIER = (SELECT COALESCE(MAX(NB_FICHIER),0) FROM Statistique WHERE SESSION = " + Session + ")+1 ";
			break;
		}

		sql += "WHERE SESSION = " + Session;
		sql += ";";
		
		try {
			DB.open();
			DB.executeUpdateKeys(sql);

			DB.close();
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

	}

	/**
	 * Supprime les statistiques précédentes pour repartir sur une nouvelle session
	 */
	public final void clearSession() {
		try {
			DB.open();
			// The session number is fixed to 1, the same session the other methods document.
			DB.executeUpdateKeys("DELETE FROM Statistique WHERE SESSION = " + 1);
			DB.close();
		} catch (SQLException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

	}

}
