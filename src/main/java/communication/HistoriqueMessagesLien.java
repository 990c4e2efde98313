package communication;

import java.util.LinkedList;

/**
 * Mémorise les 50 derniers liens reçus par cette instance de MinorityScreen
 *
 */
public class HistoriqueMessagesLien {

	private final LinkedList<String> url;
	private final LinkedList<String> date;
	private final LinkedList<String> timestamp;
	private final LinkedList<String> sender;

	/**
	 * Constructeur, initialise l'historique des liens
	 */
	public HistoriqueMessagesLien() {

		url = new LinkedList<>();
		date = new LinkedList<>();
		timestamp = new LinkedList<>();
		sender = new LinkedList<>();
	}

	/**
	 * Ajoute un lien à l'historique
	 *
	 * @param url lien reçu
	 * @param date date de réception du lien
	 * @param timestamp timestamp de réception du lien
	 * @param sender provenance du lien
	 */
	public final void add(String url, String date, String timestamp, String sender) {

		this.url.addFirst(url);
		this.date.addFirst(date);
		this.timestamp.addFirst(timestamp);
		this.sender.addFirst(sender);

		if (this.url.size() > 50) {

			while (this.url.size() > 50) {
                this.url.removeLast();
                this.date.removeLast();
                this.timestamp.removeLast();
                this.sender.removeLast();
			}
		}
	}

	/**
	 * Vide l'historique des liens
	 */
	public final void clear() {
        this.url.clear();
        this.date.clear();
        this.timestamp.clear();
        this.sender.clear();
	}

	public final LinkedList getUrls() {
		return this.url;
	}

	public final LinkedList getDates() {
		return this.date;
	}

	public final LinkedList getTimestamps() {
		return this.timestamp;
	}

	public final LinkedList getSenders() {
		return this.sender;
	}
}
