/*
 * Supplies a HistoriqueMessagesLien's urls, dates, timestamps, senders and its clear method to the
 * shared history window, with "Ouvrir" as the action button.
 */
package application;

import java.io.IOException;
import java.net.URISyntaxException;

import communication.HistoriqueMessagesLien;
import manager.AppPaths;

/**
 * Historique des liens reçus : "Ouvrir" ouvre le lien sélectionné dans le navigateur.
 */
public class HistoriqueMessage_GestionLien extends HistoriqueMessage_Gestion {

	private static final long serialVersionUID = 1L;

	public HistoriqueMessage_GestionLien(final HistoriqueMessagesLien historique) {
		super("MinorityScreen - Historique des liens reçus", "Lien", "Ouvrir", historique.getUrls(),
				historique.getDates(), historique.getTimestamps(), historique.getSenders(), historique::clear);
	}

	@Override
	protected void actionSelection(String sLien) {
		try {
			// Passes the selected link to AppPaths.openWithDesktop. If opening fails, the
			// exception is caught here and nothing is shown.
			AppPaths.openWithDesktop(sLien, 2);
		} catch (IOException | URISyntaxException ex) {
		}
	}
}
