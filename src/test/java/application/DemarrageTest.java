/*
 * Covers what MinorityScreen does at startup depending on what is stored: the setup questions when
 * no server or no client exists, importing clients from that wizard, automatic startup without a
 * network card, setting up the server through its window, and the help and quit menus.
 * configurerServeur is also used by the other test classes to store a server so the server
 * question is skipped. Exits are not real: the security manager installed by repartirDeZero
 * records the requested code in sortieDemandee, which the tests poll.
 */
package application;

import static application.OutilsIhm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import communication.MessageSender;
import communication.ServerListener;
import manager.AppPaths;
import manager.ComputerRepository;
import manager.Configuration;
import serialisation.Ordinateur;

/**
 * Démarrage : assistant de premier lancement, configuration du serveur, aide et sortie.
 */
class DemarrageTest {

	@BeforeEach
	void init() throws Exception {
		repartirDeZero();
	}

	/**
	 * Stores a name, the loopback IP and the port as text, then saves, so any Configuration
	 * created later reads them.
	 */
	static void configurerServeur(int iPort) {
		Configuration c = new Configuration();
		c.setClientName("PosteTest");
		c.setServerIp("127.0.0.1");
		c.setServerPort(Integer.toString(iPort));
		c.save();
	}

	@Test
	void assistantSansServeurNiClientRefuseEtQuitte() throws Exception {
		lancer(MinorityScreen::new);
		// Refusing to set up the server, then acknowledging the warning, leads to an exit request.
		assertTrue(repondre(JOptionPane.NO_OPTION).contains("vous devez configurer le serveur"));
		assertTrue(repondre(JOptionPane.OK_OPTION).contains("ne peut pas fonctionner sans serveur"));
		attendre("sortie", () -> sortieDemandee != null);

		// Serveur configuré, aucun client : non à l'ajout, non à l'import, puis sortie
		repartirDeZero();
		configurerServeur(4321);
		lancer(MinorityScreen::new);
		assertTrue(repondre(JOptionPane.NO_OPTION).contains("vous devez ajouter des clients"));
		assertTrue(repondre(JOptionPane.NO_OPTION).contains("importer la configuration des clients"));
		assertTrue(repondre(JOptionPane.OK_OPTION).contains("ne peut pas fonctionner sans client"));
		attendre("sortie", () -> sortieDemandee != null);
	}

	@Test
	void assistantImporteLesClientsPuisLesAffiche() throws Exception {
		configurerServeur(4321);
		// An export holding one client is built, then the stored client database is removed, so
		// startup finds no client while the export still has one.
		File export = new File("export").getAbsoluteFile();
		export.mkdirs();
		new ComputerRepository().save(new Ordinateur("Importé", "127.0.0.9", 4321));
		new ComputerRepository().exportDatabase(export.getPath());
		new File(new AppPaths().getConfigDirectory(true), "configurationClients.db").delete();

		lancer(MinorityScreen::new);
		assertTrue(repondre(JOptionPane.NO_OPTION).contains("vous devez ajouter des clients"));
		// Accepting the import question opens the import window.
		assertTrue(repondre(JOptionPane.YES_OPTION).contains("importer la configuration des clients"));
		Window i = fenetre("MinorityScreen - Importer la configuration");
		cliquer(i, "Configuration des clients");
		cliquer(i, "Importer");
		choisirRepertoire(export);
		MinorityScreen ecran = fenetre(MinorityScreen.class);
		// The first left-slot button becoming enabled is taken as the sign that the main window
		// loaded the imported clients.
		attendre("clients importés chargés", () -> surEdt(((JButton) champ(ecran, "jButtonSelectionnerClientGauche1"))::isEnabled));
	}

	@Test
	void demarrageAutomatiqueSansCarteReseauMontreLaFenetre() throws Exception {
		configurerServeur(4321);
		Configuration c = new Configuration();
		// With this text as the server IP and automatic startup on, a single error is expected,
		// followed by the main window.
		c.setServerIp("Pas de carte réseau");
		c.setStartupActive("oui");
		c.save();
		new ComputerRepository().save(new Ordinateur("Voisin", "127.0.0.1", 4321));

		// Une seule erreur, puis la fenêtre principale
		lancer(MinorityScreen::new);
		assertEquals("Pas de carte réseau détecté.", repondre(JOptionPane.OK_OPTION));
		fenetre(MinorityScreen.class);
	}

	@Test
	void assistantServeurEnregistreEtActive() throws Exception {
		new ComputerRepository().save(new Ordinateur("Voisin", "127.0.0.1", 4321));
		// A free port lets the server started by activation actually bind.
		int iPort = portLibre();

		lancer(MinorityScreen::new);
		// Accepting the first question opens the server management window.
		repondre(JOptionPane.YES_OPTION);
		Window serveur = fenetre("MinorityScreen - Gestion du serveur");

		cliquer(serveur, "Enregistrer");
		assertEquals("Veuillez indiquer un nom.", repondre(JOptionPane.OK_OPTION));
		// saisir counts only editable text fields, in window order: 0 is the name, 1 the port.
		saisir(serveur, 0, "PosteTest");
		saisir(serveur, 1, "abc");
		cliquer(serveur, "Enregistrer");
		assertEquals("Veuillez entrer un nombre pour le numéro du port.", repondre(JOptionPane.OK_OPTION));
		// The failed attempts stored nothing, so the name is still empty.
		assertEquals("", new Configuration().getClientName());

		saisir(serveur, 1, Integer.toString(iPort));
		// The window's only combo box is taken, and the loopback IP is chosen from it by value.
		JComboBox<?> ip = composant(serveur, JComboBox.class, c -> true);
		surEdt(() -> {
			ip.setSelectedItem("127.0.0.1");
			return null;
		});
		cliquer(serveur, "Enregistrer");
		// fenetreOuverte is polled here because the wait is for the window to be gone, which
		// fenetre cannot express.
		attendre("fermeture", () -> !fenetreOuverte("MinorityScreen - Gestion du serveur"));
		assertEquals("PosteTest", new Configuration().getClientName());

		MinorityScreen ecran = fenetre(MinorityScreen.class);
		// The labels are found by their text, so the wait passes as soon as one label shows the IP
		// and another the port.
		attendre("IP et port affichés", () -> !composants(ecran, JLabel.class, l -> "127.0.0.1".equals(l.getText())).isEmpty()
				&& !composants(ecran, JLabel.class, l -> Integer.toString(iPort).equals(l.getText())).isEmpty());

		// Aucune barre choisie : le serveur démarre, puis l'erreur
		cliquer(ecran, "Activer MinorityScreen");
		// Activation without any favourite client shows this error, yet the server was already
		// started.
		assertTrue(repondre(JOptionPane.OK_OPTION).contains("Veuillez sélectionner un client en favoris"));
		attendre("serveur démarré", () -> ServerListener.getInstance().isRunning());
		// A text sent to the chosen port appears in a ReceptionMessage window, showing the server
		// listens there.
		new MessageSender(new Ordinateur("", "127.0.0.1", iPort), new ArrayList<>()).sendText("Bonjour");
		assertEquals("Bonjour", ((JTextArea) champ(fenetre(ReceptionMessage.class), "jTextArea")).getText());
	}

	@Test
	void menuAideEtQuitter() throws Exception {
		configurerServeur(4321);
		new ComputerRepository().save(new Ordinateur("Voisin", "127.0.0.1", 4321));
		lancer(MinorityScreen::new);
		MinorityScreen ecran = fenetre(MinorityScreen.class);

		cliquer(ecran, "A propos...");
		APropos aPropos = fenetre(APropos.class);
		// The expected label text ends with a newline.
		assertEquals("MinorityScreen v5.1\n", ((JLabel) champ(aPropos, "jLabelNom")).getText());
		cliquer(aPropos, "Fermer");

		cliquer(ecran, "Information");
		// The information box names the configuration folder inside the work directory.
		assertTrue(repondre(JOptionPane.OK_OPTION).contains("test-work/Configuration/"));

		// La croix demande d'abord : non laisse la fenêtre ouverte, oui quitte
		lancer(() -> ecran.dispatchEvent(new WindowEvent(ecran, WindowEvent.WINDOW_CLOSING)));
		assertEquals("Etes-vous sûr de vouloir quitter ?", repondre(JOptionPane.NO_OPTION));
		assertTrue(surEdt(ecran::isShowing));
		// Answering NO records no exit.
		assertNull(sortieDemandee);
		lancer(() -> ecran.dispatchEvent(new WindowEvent(ecran, WindowEvent.WINDOW_CLOSING)));
		repondre(JOptionPane.YES_OPTION);
		attendre("sortie", () -> sortieDemandee != null);

		// Clearing the recorded exit makes the menu exit observable on its own; otherwise the wait
		// below would pass at once.
		sortieDemandee = null;
		cliquer(ecran, "Quitter");
		attendre("sortie par le menu", () -> sortieDemandee != null);
	}
}
