package communication;

import java.util.LinkedList;

/**
 * Mémorise les 50 derniers messages reçus par cette instance de MinorityScreen
 *
 */
public class HistoriqueMessagesTexte {

	private final LinkedList<String> message;
	private final LinkedList<String> date;
	private final LinkedList<String> timestamp;
	private final LinkedList<String> sender;

	/**
	 * Constructeur, initialise l'historique des messages
	 */
	public HistoriqueMessagesTexte() {

		message = new LinkedList<>();
		date = new LinkedList<>();
		timestamp = new LinkedList<>();
		sender = new LinkedList<>();
	}

	/**
	 * Ajoute un message à l'historique
	 *
	 * @param message texte reçu
	 * @param date date de réception du message
	 * @param timestamp timestamp de réception du message
	 * @param sender provenance du message
	 */
	public final void add(String message, String date, String timestamp, String sender) {

		this.message.addFirst(message);
		this.date.addFirst(date);
		this.timestamp.addFirst(timestamp);
		this.sender.addFirst(sender);

		if (this.message.size() > 50) {

			while (this.message.size() > 50) {
                this.message.removeLast();
                this.date.removeLast();
                this.timestamp.removeLast();
                this.sender.removeLast();
			}
		}
	}

	/**
	 * Vide l'historique des messages
	 */
	public final void clear() {
        this.message.clear();
        this.date.clear();
        this.timestamp.clear();
        this.sender.clear();
	}

	public final LinkedList getMessages() {
		return this.message;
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
