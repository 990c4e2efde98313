package application;

import static application.OutilsIhm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import communication.DiscoveryResponder;
import manager.ComputerRepository;
import manager.Configuration;
import serialisation.Ordinateur;

/**
 * Découverte réseau, en boucle locale seulement (aucune diffusion) : la réponse de DiscoveryResponder
 * et le refus d'une seconde copie.
 */
class DecouverteTest {

	private static String demander(DatagramSocket socket, String sDemande) throws Exception {
		byte[] donnees = sDemande.getBytes();
		socket.send(new DatagramPacket(donnees, donnees.length, InetAddress.getLoopbackAddress(), 43210));
		DatagramPacket reponse = new DatagramPacket(new byte[5000], 5000);
		try {
			socket.receive(reponse);
		} catch (SocketTimeoutException e) {
			return null;
		}
		return new String(reponse.getData(), 0, reponse.getLength());
	}

	private static void configurer(String sIP) {
		Configuration c = new Configuration();
		c.setClientName("PosteB");
		c.setServerIp(sIP);
		c.setServerPort("4321");
		c.save();
	}

	@Test
	void repondAuxDemandesPuisRefuseUneSecondeCopie() throws Exception {
		repartirDeZero();
		configurer("127.0.0.2");
		new Thread(DiscoveryResponder.getInstance()).start();

		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			socket.setSoTimeout(300);
			String sReponse = null;
			for (int i = 0; i < 30 && sReponse == null; i++) {
				sReponse = demander(socket, "DISCOVER_MINORITYSCREEN");
			}
			assertEquals("DISCOVER_MINORITYSCREEN_REPONSE PosteB:127.0.0.2:4321", sReponse);

			assertNull(demander(socket, "BONJOUR"));
			// Pas de réponse à une demande venue de sa propre adresse
			configurer("127.0.0.1");
			assertNull(demander(socket, "DISCOVER_MINORITYSCREEN"));
		}
		// Une adresse qui contient l'adresse configurée n'est pas la sienne : réponse
		try (DatagramSocket autre = new DatagramSocket(0, InetAddress.getByName("127.0.0.12"))) {
			autre.setSoTimeout(300);
			assertEquals("DISCOVER_MINORITYSCREEN_REPONSE PosteB:127.0.0.1:4321", demander(autre, "DISCOVER_MINORITYSCREEN"));
		}

		// Une seconde copie trouve le port UDP 43210 pris : message puis sortie
		new ComputerRepository().save(new Ordinateur("A", "127.0.0.3", 4321));
		MinorityScreen.main(new String[0]);
		assertTrue(repondre(JOptionPane.OK_OPTION).startsWith("Vous ne pouvez pas démarrer plusieurs MinorityScreen"));
		attendre("sortie", () -> sortieDemandee != null);
	}
}
