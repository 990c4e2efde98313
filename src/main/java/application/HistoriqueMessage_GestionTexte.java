/*
 * Supplies a HistoriqueMessagesTexte's messages, dates, timestamps, senders and its clear method
 * to the shared history window. The action button copies the selected text.
 */
package application;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import communication.HistoriqueMessagesTexte;
import manager.ClipboardReader;

/**
 * Historique des messages (texte) reçus : "Copier dans presse-papiers" copie le texte sélectionné.
 */
public class HistoriqueMessage_GestionTexte extends HistoriqueMessage_Gestion {

	private static final long serialVersionUID = 1L;

	public HistoriqueMessage_GestionTexte(final HistoriqueMessagesTexte historique) {
		super("MinorityScreen - Historique des messages reçus", "Texte", "Copier dans presse-papiers", historique.getMessages(),
				historique.getDates(), historique.getTimestamps(), historique.getSenders(), historique::clear);
	}

	@Override
	protected void actionSelection(String sTexte) {
		// Puts the text on the system clipboard. setContents registers the ClipboardReader as the
		// clipboard owner, which is told when other content later replaces this text.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sTexte), new ClipboardReader());
	}
}
