package application;

import static application.OutilsIhm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.crypto.SealedObject;
import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import communication.MessageSender;
import communication.ServerListener;
import manager.ComputerRepository;
import manager.Configuration;
import manager.StatisticsStore;
import manager.gestionDragDrop;
import serialisation.Message;
import serialisation.Ordinateur;

/**
 * Envoi et réception entre la copie lancée par le test (serveur sur 127.0.0.1) et elle-même, ou un
 * second destinataire simulé sur 127.0.0.2 : barres, fenêtre de réception, statistiques,
 * historiques et menu de la zone de notification.
 */
class ReceptionTest {

	static MinorityScreen ecran;
	static Ordinateur moi;
	static ServerSocket autreServeur;
	/**
	 * Folder where fichier writes outgoing test files; a name with "../" lands in a sibling
	 * folder, as the received-files test uses.
	 */
	static final File dossier = new File("envoi").getAbsoluteFile();

	@BeforeAll
	static void demarrer() throws Exception {
		// Reset comes first, so the configuration and computers saved below are the state the
		// tests start from.
		repartirDeZero();
		int iPort = portLibre();
		DemarrageTest.configurerServeur(iPort);
		Configuration c = new Configuration();
		// Both histories start enabled; the history test later saves link history as "non", and
		// that setting stays on disk for any test run after it.
		c.setTextHistory("oui");
		c.setLinkHistory("oui");
		c.save();

		// Moi is saved before Autre, which is why it is row 0 in the selection table; both are
		// saved before the screen is launched.
		ComputerRepository repository = new ComputerRepository();
		moi = new Ordinateur("Moi", "127.0.0.1", iPort);
		moi.setBarrePosition(-1);
		moi.setBarreNumero(1);
		moi.setBarreActif(1);
		repository.save(moi);
		// Port 0 lets the system pick a port, with a backlog of 5; nothing answers on this socket
		// except the one accept in the multi-recipient test.
		autreServeur = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.2"));
		repository.save(new Ordinateur("Autre", "127.0.0.2", autreServeur.getLocalPort()));

		dossier.mkdirs();
		// Order matters: the window must exist before activation, the bar is awaited, and the
		// listener must be running before any test sends.
		lancer(() -> ecran = new MinorityScreen());
		cliquer(fenetre(MinorityScreen.class), "Activer MinorityScreen");
		fenetre(Barre.class);
		attendre("serveur démarré", () -> ServerListener.getInstance().isRunning());
	}

	@BeforeEach
	void fermerLesReceptions() throws Exception {
		// Leftover windows from a failed test are closed so fenetre returns the window produced by
		// the next send, not a stale one.
		fermer(ReceptionMessage.class, HistoriqueMessage_Gestion.class);
	}

	/** La fenêtre de réception suivante, refermée après lecture de son type et de son contenu. */
	static String[] reception() throws Exception {
		// The three texts are read in one EDT call and returned as type, content, sender;
		// disposing the window lets the next call find the following reception.
		ReceptionMessage r = fenetre(ReceptionMessage.class);
		String[] lu = surEdt(() -> new String[] { ((JLabel) champ(r, "jLabelType")).getText(),
				((JTextArea) champ(r, "jTextArea")).getText(), ((JLabel) champ(r, "jLabelExpediteur")).getText() });
		surEdt(() -> {
			r.dispose();
			return null;
		});
		return lu;
	}

	/**
	 * Empty copy list: the message goes over the network to the local listener with no other
	 * recipients named.
	 */
	static MessageSender versMoi() {
		return new MessageSender(moi, new ArrayList<>());
	}

	/**
	 * Minimal Transferable offering a single flavor; getTransferData ignores the requested flavor
	 * and always returns the same data.
	 */
	static Transferable contenu(DataFlavor saveur, Object donnees) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { saveur };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return saveur.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return donnees;
			}
		};
	}

	/**
	 * Wraps the files as the file-list flavor expected for dropped files.
	 */
	static Transferable fichiers(File... liste) {
		return contenu(DataFlavor.javaFileListFlavor, List.of(liste));
	}

	/**
	 * Overwrites any earlier file of the same name.
	 */
	static File fichier(String sNom, String sContenu) throws Exception {
		File f = new File(dossier, sNom);
		Files.writeString(f.toPath(), sContenu);
		return f;
	}

	static void deposer(gestionDragDrop cible, Transferable t) {
		// Runs through lancer so the test can go on to answer a dialog the drop opens, as the
		// confirmation test does.
		lancer(() -> cible.importData(null, t));
	}

	@Test
	void barreLateraleEnvoieTexteLienFichierEtRaccourci() throws Exception {
		gestionDragDrop barre = new gestionDragDrop(moi);
		deposer(barre, new StringSelection("Bonjour"));
		assertArrayEquals(new String[] { "Texte", "Bonjour", "Expéditeur : Moi" }, reception());
		deposer(barre, new StringSelection("https://exemple.test/page"));
		assertArrayEquals(new String[] { "Url", "https://exemple.test/page", "Expéditeur : Moi" }, reception());
		// A space in the sent name is removed on arrival, so "mon fichier.txt" is received as
		// "monfichier.txt".
		deposer(barre, fichiers(fichier("mon fichier.txt", "contenu")));
		assertEquals("monfichier.txt", reception()[1]);
		// A .URL shortcut is not sent as a file; its URL= line is extracted and arrives as an Url
		// message.
		deposer(barre, fichiers(fichier("lien.URL", "[InternetShortcut]\nURL=https://exemple.test/raccourci\n")));
		assertArrayEquals(new String[] { "Url", "https://exemple.test/raccourci", "Expéditeur : Moi" }, reception());
		// Only "Bonjour" is plain text among the four drops, so it is the first text history
		// entry; the wait covers a history update that lags behind the window.
		attendre("historique", () -> "Bonjour".equals(ecran.getHistoriqueMessagesTexte().getMessages().getFirst()));
		assertEquals("Moi", ecran.getHistoriqueMessagesTexte().getSenders().getFirst());
	}

	@Test
	void confirmationPressePapierEtMessageVide() throws Exception {
		// Confirmation is set only on this loaded copy and never saved, so other tests keep
		// sending without a prompt.
		Ordinateur confirme = new ComputerRepository().findById(moi.getId());
		confirme.setConfirmation(1);
		deposer(new gestionDragDrop(confirme), new StringSelection("Refusé"));
		// Answering NO sends nothing, so the next reception read is the accepted message.
		assertTrue(repondre(JOptionPane.NO_OPTION).startsWith("Confirmez-vous l'envoi du message ci-dessous à 127.0.0.1 (Moi) ?"));
		deposer(new gestionDragDrop(confirme), new StringSelection("Accepté"));
		repondre(JOptionPane.YES_OPTION);
		assertEquals("Accepté", reception()[1]);

		JPopupMenu menu = champ(ecran.getFenetreGauche1(), "_jpmMenuContextuel");
		surEdt(() -> {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Presse-papier"), null);
			return null;
		});
		cliquer(menu, "Envoyer le presse-papier");
		assertEquals("Presse-papier", reception()[1]);

		cliquer(menu, "Envoyer un message texte");
		// An empty input makes the send fail with an error dialog instead of producing a
		// reception.
		saisirDansBoite("");
		assertEquals("Message vide. Impossible d'envoyer les données.", repondre(JOptionPane.OK_OPTION));
	}

	@Test
	void barreDuHautEnvoieAPlusieursAvecLaListeDesCopies() throws Exception {
		// Accepts exactly one connection on Autre's socket and decrypts the single object read,
		// standing in for the second computer.
		CompletableFuture<Message> recuParAutre = CompletableFuture.supplyAsync(() -> {
			try (Socket s = autreServeur.accept()) {
				return MessageSender.decrypt((SealedObject) new ObjectInputStream(s.getInputStream()).readObject());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A null target makes the drop ask for recipients; rows 0 and 1 select both computers.
		deposer(new gestionDragDrop(null), new StringSelection("Pour tous"));
		Clients_Selection selection = fenetre(Clients_Selection.class);
		surEdt(() -> {
			((JTable) champ(selection, "jTable1")).setRowSelectionInterval(0, 1);
			return null;
		});
		cliquer(selection, "Sélectionner");

		ReceptionMessage r = fenetre(ReceptionMessage.class);
		assertEquals("Autre", surEdt(() -> ((JList<?>) champ(r, "jList1")).getModel().getElementAt(0)));
		Message m = recuParAutre.get();
		assertEquals("Pour tous", m.getMessage());
		assertEquals(1, m.getLstDestinatairesCopie().size());
		assertEquals("127.0.0.1", m.getLstDestinatairesCopie().get(0).getIP());

		// Image avec transparence dans le presse-papier : une image JPEG lisible est envoyée
		fermer(ReceptionMessage.class);
		surEdt(() -> {
			// A 4×3 image with an alpha channel; the check below only asks that the sent bytes
			// decode as an image again.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contenu(DataFlavor.imageFlavor, new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB)), null);
			return null;
		});
		// BarreHaut is built on the EDT and closed at the end of the test.
		BarreHaut haut = surEdt(BarreHaut::new);
		cliquer(champ(haut, "_jpmMenuContextuel"), "Envoyer le presse-papier");
		Clients_Selection choix = fenetre(Clients_Selection.class);
		surEdt(() -> {
			// Ligne 0 : Moi, enregistré le premier
			((JTable) champ(choix, "jTable1")).setRowSelectionInterval(0, 0);
			return null;
		});
		cliquer(choix, "Sélectionner");
		Message image = champ(fenetre(ReceptionMessage.class), "receivedMessage");
		assertNotNull(ImageIO.read(new ByteArrayInputStream(image.getFichier())));
		fermer(BarreHaut.class);
	}

	@Test
	void fenetreDeReceptionEnregistreSousRepondEtCopie() throws Exception {
		// The space in "rapport final.txt" is dropped on arrival, hence the name checked in both
		// folders.
		versMoi().sendFile(fichier("rapport final.txt", "données").getPath());
		ReceptionMessage r = fenetre(ReceptionMessage.class);
		File choisi = new File("choisi").getAbsoluteFile();
		choisi.mkdirs();
		cliquer(r, "Enregistrer sous...");
		choisirRepertoire(choisi);
		attendre("fichier enregistré", () -> new File(choisi, "rapportfinal.txt").isFile());
		assertEquals("données", Files.readString(new File(choisi, "rapportfinal.txt").toPath()));
		// Option décochée : "Enregistrer" range le fichier dans les fichiers reçus
		cliquer(r, "Ouvrir après enregistrement");
		cliquer(r, "Enregistrer");
		File recu = new File(new Configuration().getReceivedFilesPath(true), "rapportfinal.txt");
		attendre("fichier reçu rangé", recu::isFile);

		versMoi().sendText("Question");
		ReceptionMessage q = fenetre(ReceptionMessage.class);
		JCheckBox retour = champ(q, "jCheckBoxOption");
		JTextArea zone = champ(q, "jTextArea");
		assertTrue(surEdt(zone::getLineWrap));
		// The option checkbox starts with line wrap on; clicking it turns wrap off.
		lancer(retour::doClick);
		attendre("retour à la ligne désactivé", () -> !surEdt(zone::getLineWrap));
		// The reply goes back to the sender, here Moi, so it arrives as a new reception.
		cliquer(q, "Répondre");
		saisirDansBoite("Réponse");
		assertEquals("Réponse", reception()[1]);

		versMoi().sendText("A copier");
		cliquer(fenetre(ReceptionMessage.class), "Copier dans presse-papiers");
		attendre("presse-papier", () -> "A copier".equals(surEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))));
	}

	@Test
	void statistiquesDeLaSessionEtDeToutesLesSessions() throws Exception {
		StatisticsStore stats = new StatisticsStore();
		// Only the session counts are reset; the totals keep everything from earlier tests and
		// runs, so they are read here as the baseline.
		stats.clearSession();
		int iTextes = stats.getNbTexte(0), iLiens = stats.getNbLien(0), iFichiers = stats.getNbFichier(0);
		versMoi().sendText("un");
		reception();
		versMoi().sendText("deux");
		reception();
		versMoi().sendUrl("https://exemple.test/");
		reception();
		versMoi().sendFile(fichier("stat.txt", "x").getPath());
		reception();

		// Two texts, one link and one file were sent; with a baseline of, say, 5 texts, the
		// expected text total is "7".
		String[] sSession = { "2", "1", "1" };
		String[] sTotal = { "" + (iTextes + 2), "" + (iLiens + 1), "" + (iFichiers + 1) };
		assertArrayEquals(new String[][] { sSession, sTotal }, statistiquesAffichees());
		JLabel debut = champ(fenetre(Statistiques_Gestion.class), "jLabelDebutSession");
		// Session start shown as dd/MM/yyyy HH:mm.
		assertTrue(surEdt(debut::getText).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

		// Au redémarrage, MinorityScreen vide la session ; les totaux restent
		stats.clearSession();
		// Clearing the session zeroes its row and blanks its start label while totals stay
		// unchanged.
		assertArrayEquals(new String[][] { { "0", "0", "0" }, sTotal }, statistiquesAffichees());
		assertEquals("", surEdt(((JLabel) champ(fenetre(Statistiques_Gestion.class), "jLabelDebutSession"))::getText));
	}

	static String[][] statistiquesAffichees() throws Exception {
		// Any earlier statistics window is closed so fenetre returns the one opened next.
		fermer(Statistiques_Gestion.class);
		lancer(Statistiques_Gestion::new);
		Statistiques_Gestion s = fenetre(Statistiques_Gestion.class);
		String[] champs = { "jLabelNbTexteSession", "jLabelNbLienSession", "jLabelNbFichierSession", "jLabelNbTexteTotal",
				"jLabelNbLienTotal", "jLabelNbFichierTotal" };
		String[] valeurs = new String[6];
		for (int i = 0; i < 6; i++) {
			JLabel l = champ(s, champs[i]);
			valeurs[i] = surEdt(l::getText);
		}
		// Row 0 holds session counts, row 1 totals, each ordered text, link, file.
		return new String[][] { { valeurs[0], valeurs[1], valeurs[2] }, { valeurs[3], valeurs[4], valeurs[5] } };
	}

	static MenuItem elementDuMenu(String sLibelle) {
		// Scans the first tray icon's popup by label and fails with the missing label as message.
		PopupMenu menu = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu();
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (sLibelle.equals(menu.getItem(i).getLabel())) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError(sLibelle);
	}

	static void choisirDansLeMenu(String sLibelle) {
		MenuItem element = elementDuMenu(sLibelle);
		// Each action listener is called directly with a synthetic event whose command is the
		// label, each call going through lancer.
		for (ActionListener l : element.getActionListeners()) {
			lancer(() -> l.actionPerformed(new ActionEvent(element, ActionEvent.ACTION_PERFORMED, sLibelle)));
		}
	}

	@Test
	void historiquesDepuisLaZoneDeNotification() throws Exception {
		ecran.getHistoriqueMessagesTexte().clear();
		versMoi().sendText("Premier");
		reception();
		versMoi().sendText("Second");
		reception();

		choisirDansLeMenu("Historique des messages reçus");
		Window w = fenetre("MinorityScreen - Historique des messages reçus");
		JTable table = champ(w, "jTable1");
		attendre("deux lignes", () -> surEdt(table::getRowCount) == 2);
		// Newest first: "Second" is row 0; the columns are message, date, time HH:mm and sender.
		assertEquals("Second", surEdt(() -> table.getValueAt(0, 0)));
		assertEquals("Premier", surEdt(() -> table.getValueAt(1, 0)));
		assertEquals(MessageSender.currentDate(), surEdt(() -> table.getValueAt(1, 1)));
		assertTrue(surEdt(() -> (String) table.getValueAt(1, 2)).matches("\\d\\d:\\d\\d"));
		assertEquals("Moi", surEdt(() -> table.getValueAt(1, 3)));

		cliquer(w, "Copier dans presse-papiers");
		// Copying with no row selected gives a warning instead of touching the clipboard.
		assertEquals("Veuillez sélectionner une ligne de l'historique.", repondre(JOptionPane.OK_OPTION));
		surEdt(() -> {
			table.setRowSelectionInterval(1, 1);
			return null;
		});
		cliquer(w, "Copier dans presse-papiers");
		attendre("presse-papier", () -> "Premier".equals(surEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))));
		cliquer(w, "Vider l'historique");
		attendre("historique vidé", () -> surEdt(table::getRowCount) == 0);
		assertTrue(ecran.getHistoriqueMessagesTexte().getMessages().isEmpty());

		// Liens : gardés seulement quand la configuration le demande
		ecran.getHistoriqueMessagesLien().clear();
		versMoi().sendUrl("https://exemple.test/garde");
		reception();
		Configuration c = new Configuration();
		c.setLinkHistory("non");
		c.save();
		// Saved after the first URL, so only the first link is kept in the history.
		versMoi().sendUrl("https://exemple.test/oublie");
		reception();
		choisirDansLeMenu("Historique des liens reçus");
		Window l = fenetre("MinorityScreen - Historique des liens reçus");
		JTable liens = champ(l, "jTable1");
		assertEquals(1, surEdt(liens::getRowCount));
		assertEquals("https://exemple.test/garde", surEdt(() -> liens.getValueAt(0, 0)));
		cliquer(l, "Ouvrir");
		assertEquals("Veuillez sélectionner une ligne de l'historique.", repondre(JOptionPane.OK_OPTION));
		cliquer(l, "Vider l'historique");
		attendre("liens vidés", () -> ecran.getHistoriqueMessagesLien().getUrls().isEmpty());
	}

	@Test
	void menuDeLaZoneDeNotification() throws Exception {
		CheckboxMenuItem silencieux = (CheckboxMenuItem) elementDuMenu("Mode silencieux");
		silencieux.setState(true);
		// The state is set first, then the first item listener receives a SELECTED event as a real
		// click would give.
		lancer(() -> silencieux.getItemListeners()[0].itemStateChanged(new ItemEvent(silencieux, ItemEvent.ITEM_STATE_CHANGED, silencieux, ItemEvent.SELECTED)));
		attendre("mode silencieux", () -> "oui".equals(new Configuration().getSilentMode()));
		versMoi().sendText("Discret");
		ReceptionMessage r = fenetre(ReceptionMessage.class);
		// In silent mode a new reception window opens minimised.
		assertEquals(Frame.ICONIFIED, surEdt(r::getExtendedState));

		// Resolves to the FichiersRecus folder beside the send folder; the YES answer confirms
		// deletion and the OK closes the success notice.
		File recu = fichier("../FichiersRecus/ancien.txt", "x");
		choisirDansLeMenu("Supprimer les fichiers reçus");
		repondre(JOptionPane.YES_OPTION);
		assertEquals("Le répertoire des fichiers reçus a bien été vidé.", repondre(JOptionPane.OK_OPTION));
		assertFalse(recu.exists());

		choisirDansLeMenu("Configuration");
		// Choosing Configuration shows the main window and hides the bars; "Barres au premier
		// plan" shows them again.
		attendre("fenêtre principale", () -> surEdt(ecran::isShowing));
		attendre("barres fermées", () -> !surEdt(ecran.getFenetreGauche1()::isShowing));
		choisirDansLeMenu("Barres au premier plan");
		attendre("barres rouvertes", () -> surEdt(ecran.getFenetreGauche1()::isShowing));

		choisirDansLeMenu("Quitter");
		// The test waits until the exit request is recorded in sortieDemandee.
		attendre("sortie", () -> sortieDemandee != null);
	}
}
