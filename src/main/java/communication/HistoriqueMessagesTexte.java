package communication;

import java.util.LinkedList;

/**
 * Mémorise les 50 derniers messages reçus par cette instance de MinorityScreen
 *
 */
public class HistoriqueMessagesTexte {

	private final LinkedList<String> url;
	private final LinkedList<String> label;
	private final LinkedList<String> timestamp;
	private final LinkedList<String> sender;

	/**
	 * Constructeur, initialise l'historique des messages
	 */
	public HistoriqueMessagesTexte() {

		url = new LinkedList<>();
		label = new LinkedList<>();
		timestamp = new LinkedList<>();
		sender = new LinkedList<>();
	}

	/**
	 * Ajoute un message à l'historique
	 *
	 * @param url texte reçu
	 * @param label label du message
	 * @param timestamp timestamp de réception du message
	 * @param sender provenance du message
	 */
	public final void add(String url, String label, String timestamp, String sender) {

		this.url.addFirst(url);
		this.label.addFirst(label);
		this.timestamp.addFirst(timestamp);
		this.sender.addFirst(sender);

		if (this.url.size() > 50) {

			while (this.url.size() > 50) {
                this.url.removeLast();
                this.label.removeLast();
                this.timestamp.removeLast();
                this.sender.removeLast();
			}
		}
	}

	/**
	 * Vide l'historique des messages
	 */
	public final void clear() {
        this.url.clear();
        this.label.clear();
        this.timestamp.clear();
        this.sender.clear();
	}

	public final LinkedList getUrls() {
		return this.url;
	}

	public final LinkedList getLabels() {
		return this.label;
	}

	public final LinkedList getTimestamps() {
		return this.timestamp;
	}

	public final LinkedList getSenders() {
		return this.sender;
	}
}
