/*
 * Finds other machines on the local network over UDP. discover() sends the discovery signature to
 * port 43210, both on the global broadcast address and on each active non-loopback interface's
 * broadcast address. It then collects replies from the same socket until ten seconds pass with no
 * packet. Replies are kept without duplicates, and getComputers() reads them afterwards.
 */
package communication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Enumeration;

import serialisation.Ordinateur;

/**
 * Envoie un message broadcast pour lister les clients disponibles
 *
 */
public final class ComputerDiscovery {

	private DatagramSocket socket;

	/**
	 * Persists across calls to discover(), so a repeated search adds to the earlier results rather
	 * than replacing them.
	 */
	private final ArrayList<Ordinateur> computers;

	/**
	 * Constructeur, initialise la liste d'ordinateurs
	 */
	public ComputerDiscovery() {

		computers = new ArrayList<>();
	}

	/**
	 * Effectue la recherche
	 */
	public final void discover() {

		try {
			// Créer un Socket
			socket = new DatagramSocket();

			// Mode broadcast
			socket.setBroadcast(true);

			// The timeout restarts on every received packet, so the search lasts ten seconds after
			// the last reply, not ten seconds in total.
			socket.setSoTimeout(10000);

			// Données à envoyer
	 		byte[] sigNormal = "DISCOVER_MINORITYSCREEN".getBytes();

			try {

				DatagramPacket packet = new DatagramPacket(
					sigNormal,
					sigNormal.length,
					InetAddress.getByName("255.255.255.255"),
					43210
				);

				socket.send(packet);

			} catch (Exception exc) {
				System.err.println(exc.getClass() + " : " + exc.getMessage());
			}

			// A failed send on one address is only logged, so the other addresses are still tried.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

			while (interfaces.hasMoreElements()) {

				NetworkInterface networkInterface = interfaces.nextElement();

				if (networkInterface.isLoopback() || !networkInterface.isUp()) {
					continue; // don't want to broadcast to the loopback interface
				}

				for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {

					InetAddress broadcast = interfaceAddress.getBroadcast();

					if (broadcast != null) {

						try {

							DatagramPacket packet = new DatagramPacket(sigNormal, sigNormal.length, broadcast, 43210);
							socket.send(packet);

						} catch (Exception exc) {

							System.err.println(exc.getClass() + " : " + exc.getMessage());
						}
					}
				}
			}

			while (true) {

				//Attend la réception du UDP pour avoir l'IP
				byte[] get = new byte[5000];
				DatagramPacket request = new DatagramPacket(get, get.length);

				try {

					socket.receive(request);

				} catch (SocketTimeoutException exc) {

					// A timeout is the only normal exit from the reply loop.
					break;
				}

				String message = new String(request.getData());
				// The 5000-byte buffer is zero-filled past the payload; trim removes those NUL
				// characters along with spaces.
				message = message.trim();

				if (message.startsWith("DISCOVER_MINORITYSCREEN_REPONSE")) {

					message = message.replace("DISCOVER_MINORITYSCREEN_REPONSE", "");

					String[] datas = message.split(":");

					// The port must be all digits, so parseInt cannot fail on a malformed reply.
					if (datas.length == 3 && datas[2].trim().matches("[0-9]+")) {

						Ordinateur computer = new Ordinateur(datas[0].trim(), datas[1].trim(), Integer.parseInt(datas[2].trim()));

						Boolean in = false;

						// Machines are considered the same when their IPs match, so a second reply
						// from one IP is dropped.
						for (Ordinateur old : this.computers) {

							if (old.getIP().equals(computer.getIP())) {
								in = true;
							}
						}

						if (!in) {

							this.computers.add(computer);
						}
					}
				}
			}

		} catch (IOException ex) {
			System.err.println(ex.getClass() + " : " + ex.getMessage());
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/**
	 * Renvoie les ordinateurs ayant répondu à la recherche
	 *
	 * @return computers
	 */
	public final ArrayList<Ordinateur> getComputers() {

		return this.computers;
	}
}
