/*
 * Checks stored application settings and the helpers around them: defaults and the dated folder
 * tree for received files, saving options through the management window, exporting settings and
 * clients then importing them into an emptied configuration, and the text rules of MessageSender
 * and Ordinateur. Each test starts from an emptied work directory, so a new Configuration only
 * reads what that test stored. Results are read through fresh Configuration or ComputerRepository
 * objects, so they reflect what was written rather than state held by a window.
 */
package application;

import static application.OutilsIhm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import communication.MessageSender;
import manager.AppPaths;
import manager.ComputerRepository;
import manager.Configuration;
import serialisation.Ordinateur;

/**
 * Réglages de l'application, export et import de la configuration, et règles des messages.
 */
class ConfigurationTest {

	@BeforeEach
	void init() throws Exception {
		repartirDeZero();
	}

	@Test
	void valeursParDefautEtArborescenceDesFichiersRecus() {
		Configuration c = new Configuration();
		// With nothing stored, the defaults expected are port "4321", notifications "oui" and an
		// empty message history.
		assertEquals("4321", c.getServerPort());
		assertEquals("oui", c.getNotificationsEnabled());
		assertEquals("", c.getTextHistory());
		// The colon is dropped from the client name: "Poste:A" becomes "PosteA".
		c.setClientName("Poste:A");
		assertEquals("PosteA", c.getClientName());

		String sBase = new AppPaths().getReceivedFilesDirectory(true);
		assertEquals(sBase, c.getReceivedFilesPath(true));
		c.setReceivedFilesTree("oui");
		Calendar maintenant = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1; the month is padded to two digits, so month
		// 3 gives "03_ms".
		String sMois = String.format("%02d", maintenant.get(Calendar.MONTH) + 1);
		String sArbre = sBase + File.separator + maintenant.get(Calendar.YEAR) + "_ms" + File.separator + sMois + "_ms" + File.separator;
		assertEquals(sArbre, c.getReceivedFilesPath(true));
		// Asking for the path with true also creates the year and month folders.
		assertTrue(new File(sArbre).isDirectory());
		// With false the base path comes back unchanged, even with the tree option on.
		assertEquals(sBase, c.getReceivedFilesPath(false));
	}

	@Test
	void gestionDeLApplicationEnregistreLesOptions() throws Exception {
		lancer(Configuration_Gestion::new);
		Window w = fenetre("MinorityScreen - Gestion de l'application");
		// Each box is clicked once, flipping it from its default: notifications go from "oui" to
		// "non", the others end at "oui".
		for (String sCase : new String[] { "Activer l'historisation des liens", "Activer l'historisation des messages", "Mode silencieux",
				"Activer les notifications", "Activer l'enregistrement des fichiers reçus en arborescence" }) {
			cliquer(w, sCase);
		}
		JTextField chemin = champ(w, "jTextFieldCheminFichiersRecus");
		surEdt(() -> {
			chemin.setText(new File("absent").getAbsolutePath());
			return null;
		});
		cliquer(w, "Enregistrer");
		// A missing folder is refused with a message and nothing is saved, as the still empty link
		// history shows.
		assertEquals("Le chemin sélectionné pour le stockage des fichiers reçus n'est pas correct.", repondre(JOptionPane.OK_OPTION));
		assertEquals("", new Configuration().getLinkHistory());

		String sDossier = new File("recus").getAbsolutePath();
		// The folder must exist before the window accepts it.
		new File(sDossier).mkdirs();
		surEdt(() -> {
			chemin.setText(sDossier);
			return null;
		});
		cliquer(w, "Enregistrer");
		attendre("fermeture", () -> !surEdt(w::isShowing));
		Configuration c = new Configuration();
		assertEquals("oui", c.getLinkHistory());
		assertEquals("oui", c.getTextHistory());
		assertEquals("oui", c.getSilentMode());
		assertEquals("non", c.getNotificationsEnabled());
		assertEquals("oui", c.getReceivedFilesTree());
		// The startup option, whose box was not clicked, is expected to stay "non".
		assertEquals("non", c.getStartupActive());
		assertEquals(sDossier, c.getReceivedFilesPath(false));
	}

	@Test
	void exporterPuisImporterDansUneConfigurationNeuve() throws Exception {
		// Port 5555 is a value the import can later be recognised by on the main window.
		DemarrageTest.configurerServeur(5555);
		new ComputerRepository().save(new Ordinateur("Exporté", "127.0.0.9", 4321));
		File export = new File("export").getAbsoluteFile();
		File vide = new File("vide").getAbsoluteFile();
		export.mkdirs();
		vide.mkdirs();

		lancer(Configuration_Exporter::new);
		Window w = fenetre("MinorityScreen - Exporter la configuration");
		cliquer(w, "Exporter");
		// Exporting with no file ticked only warns; the window stays open.
		assertEquals("Veuillez sélectionner les fichiers à exporter.", repondre(JOptionPane.OK_OPTION));
		cliquer(w, "Configuration du logiciel");
		cliquer(w, "Configuration des clients");
		cliquer(w, "Exporter");
		choisirRepertoire(export);
		attendre("export fermé", () -> !surEdt(w::isShowing));

		// Configuration neuve
		new File(new AppPaths().getConfigDirectory(true), "configuration.ms").delete();
		// With both the settings file and the client database removed, the import targets an empty
		// configuration.
		new File(new AppPaths().getConfigDirectory(true), "configurationClients.db").delete();
		lancer(Configuration_Importer::new);
		Window i = fenetre("MinorityScreen - Importer la configuration");
		cliquer(i, "Configuration du logiciel");
		cliquer(i, "Configuration des clients");
		cliquer(i, "Importer");
		choisirRepertoire(vide);
		// Importing from the empty folder is refused, the window stays open and no client has been
		// loaded.
		assertEquals("Le fichier configuration.ms est absent du répertoire choisi.", repondre(JOptionPane.OK_OPTION));
		assertTrue(surEdt(i::isShowing));
		assertEquals(0, new ComputerRepository().countComputers());

		cliquer(i, "Importer");
		choisirRepertoire(export);
		attendre("import fermé", () -> !surEdt(i::isShowing));
		assertEquals("Exporté", new ComputerRepository().findByIp("127.0.0.9").getNom());

		// Au redémarrage, la fenêtre principale montre le serveur importé
		lancer(MinorityScreen::new);
		MinorityScreen ecran = fenetre(MinorityScreen.class);
		// The IP and port set before the export reappear after the import, showing the settings
		// file made the round trip.
		assertEquals("127.0.0.1", surEdt(((JLabel) champ(ecran, "jLabelIPServeur"))::getText));
		assertEquals("5555", surEdt(((JLabel) champ(ecran, "jLabelPortServeur"))::getText));
	}

	@Test
	void reglesDesLiensDesMessagesEtDesNoms() {
		// extractUrl accepts a string that is itself a web link, a www address or a network share,
		// strips surrounding double quotes, and gives "" when the link sits inside other text.
		assertEquals("https://a.test/x", MessageSender.extractUrl("https://a.test/x"));
		assertEquals("www.a.test", MessageSender.extractUrl("www.a.test"));
		assertEquals("\\\\serveur\\partage", MessageSender.extractUrl("\\\\serveur\\partage"));
		assertEquals("http://a.test/mon dossier", MessageSender.extractUrl("\"http://a.test/mon dossier\""));
		assertEquals("", MessageSender.extractUrl("voir http://a.test"));
		assertEquals("", MessageSender.extractUrl("texte"));

		String s100 = "x".repeat(100);
		// abbreviate keeps 100 characters as they are; at 101 it keeps the first 100 and appends
		// "...".
		assertEquals(s100, MessageSender.abbreviate(s100));
		assertEquals(s100 + "...", MessageSender.abbreviate(s100 + "y"));
		assertEquals(42, MessageSender.parseIntOrZero("42"));
		// Non-numeric text gives 0 instead of an exception.
		assertEquals(0, MessageSender.parseIntOrZero("4x"));

		// Names of 25 characters are kept; a 30-character name is cut to 20 followed by "(...)".
		assertEquals("a".repeat(25), new Ordinateur("a".repeat(25), "", 1).getNom());
		assertEquals("b".repeat(20) + "(...)", new Ordinateur("b".repeat(30), "", 1).getNom());

		// Même IP lue dans deux chaînes distinctes ; l'id et le port ne comptent pas, ni dans equals
		// ni dans le code de hachage
		Ordinateur a = new Ordinateur("Poste", "10.0.0.1", 4321);
		// new String gives a distinct object, so equals has to compare the IP text, not the
		// reference.
		Ordinateur b = new Ordinateur("Poste", new String("10.0.0.1"), 5000);
		b.setId(7);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
	}
}
