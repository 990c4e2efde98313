package communication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.swing.JOptionPane;

/**
 * Répond aux broadcast UDP des autres clients pour dire qu'on est là<BR>
 * Le demandeur reçoit une réponse avec les informations nécessaires pour contacter ce client
 *
 */
public final class DiscoveryResponder implements Runnable {

	private DatagramSocket socket;

	/**
	 * Écoute le port 43210 pour savoir si le UDP "discovery" est arrivé
	 */
	@Override
	public final void run() {

		try {

			// Écoute sur le port UDP 43210
			socket = new DatagramSocket(
				43210,
				InetAddress.getByName("0.0.0.0")
			);

			// Mode broadcast
			socket.setBroadcast(true);

			while (true) {

				//Attend la réception du UDP pour avoir l'IP
				byte[] get = new byte[5000];
				DatagramPacket request = new DatagramPacket(get, get.length);
				socket.receive(request);

				String message = new String(request.getData());
				message = message.trim();

				if (message.equals("DISCOVER_MINORITYSCREEN")) {

					manager.Configuration config = new manager.Configuration();
					String nomOrdinateur = config.getClientName();
					String serverIp = config.getServerIp();
					String serverPort = config.getServerPort();

					// Envoie les informations sur ce client
					byte[] buffer = ("DISCOVER_MINORITYSCREEN_REPONSE "
						+ nomOrdinateur + ":"
						+ serverIp + ":"
						+ serverPort
					).getBytes();

					// on ne répond pas si le demandeur est ce même ordinateur
					if (!request.getAddress().getHostAddress().equals(serverIp)) {

						DatagramPacket response = new DatagramPacket(
							buffer,
							buffer.length,
							request.getAddress(),
							request.getPort()
						);

						// Un envoi qui échoue ne perd que cette réponse : seule l'ouverture du port
						// mène au message de copie déjà démarrée.
						try {
							socket.send(response);
						} catch (IOException exc) {
							System.err.println(exc.getClass() + " : " + exc.getMessage());
						}
					}
				}
			}

		} catch (IOException exc) {

			System.err.println(exc.getClass() + " : " + exc.getMessage());

			JOptionPane.showMessageDialog(null,
				"Vous ne pouvez pas démarrer plusieurs MinorityScreen sur le même ordinateur.\n"
				+ "Le logiciel va maintenant se terminer.", "MinorityScreen - Erreur", JOptionPane.INFORMATION_MESSAGE);

			System.exit(0);
		}
	}

	/**
	 * Renvoie un objet singleton "DiscoveryResponder"
	 *
	 * @return instance de DiscoveryResponder
	 */
	public static DiscoveryResponder getInstance() {

		return DiscoveryResponder.InstanceHolder.INSTANCE;
	}

	/**
	 * Lazy loading singleton
	 */
	static final class InstanceHolder {
		private static final DiscoveryResponder INSTANCE = new DiscoveryResponder();
	}
}
