/*
 * Drives the client windows as a user would and checks each outcome in a ComputerRepository that
 * reads the same stored clients the windows write. Each test starts from an emptied work
 * directory, seeds clients with client(), opens a window with lancer, then fills fields, clicks
 * and answers message boxes strictly in turn, because a click can raise a modal box that must be
 * answered before the next step. Changes made from the Swing thread are polled with attendre
 * rather than read once, since the click returns before the window acts.
 */
package application;

import static application.OutilsIhm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import communication.ServerListener;
import manager.ComputerRepository;
import manager.Configuration;
import serialisation.Ordinateur;

/**
 * Liste des clients, emplacements des barres et activation.
 */
class ClientsTest {

	/**
	 * JUnit builds a new instance for each test, and the work directory is emptied before each
	 * one, so this repository only sees clients saved during the current test.
	 */
	private final ComputerRepository repository = new ComputerRepository();

	@BeforeEach
	void init() throws Exception {
		repartirDeZero();
	}

	/**
	 * Saving before the window opens lets the window find the client; the returned object gives
	 * tests its generated id.
	 */
	private Ordinateur client(String sNom, String sIP, int iPort) {
		Ordinateur o = new Ordinateur(sNom, sIP, iPort);
		repository.save(o);
		return o;
	}

	/**
	 * The names come in the order findAllComputers returns them, and the move tests compare this
	 * list with the order expected on screen.
	 */
	private List<String> noms() {
		List<String> l = new ArrayList<>();
		for (Ordinateur o : repository.findAllComputers()) {
			l.add(o.getNom());
		}
		return l;
	}

	/**
	 * All three fields are set in one Swing task, so a click queued afterwards sees them together.
	 */
	private static void remplir(Window w, String sNom, String sIP, String sPort) throws Exception {
		surEdt(() -> {
			((JTextField) champ(w, "jTextClientNom")).setText(sNom);
			((JTextField) champ(w, "jTextClientIP")).setText(sIP);
			((JTextField) champ(w, "jTextClientPort")).setText(sPort);
			return null;
		});
	}

	/**
	 * The index counts rows from the top of the table, so 1 is the second client shown.
	 */
	private static void selectionner(Window w, int iLigne) throws Exception {
		surEdt(() -> {
			((JTable) champ(w, "jTable1")).setRowSelectionInterval(iLigne, iLigne);
			return null;
		});
	}

	@Test
	void formulaireVerifieChaqueChampPuisEnregistre() throws Exception {
		client("Existant", "127.0.0.5", 4321);
		lancer(() -> new Clients_Formulaire(0, null));
		Window w = fenetre("MinorityScreen - Enregistrer un client");

		remplir(w, "", "127.0.0.6", "4321");
		cliquer(w, "Enregistrer");
		assertEquals("Veuillez indiquer un nom.", repondre(JOptionPane.OK_OPTION));
		remplir(w, "Poste B", "300.1.2.3", "4321");
		cliquer(w, "Enregistrer");
		assertEquals("Veuillez indiquer une adresse ip correcte.", repondre(JOptionPane.OK_OPTION));
		// 0 and 65536 lie just outside the accepted ports (65535 passes below), and "abc" is not a
		// number; all three give the same message.
		for (String sPort : new String[] { "0", "65536", "abc" }) {
			remplir(w, "Poste B", "127.0.0.6", sPort);
			cliquer(w, "Enregistrer");
			assertEquals("Veuillez entrer un nombre pour le numéro du port.", repondre(JOptionPane.OK_OPTION));
		}
		remplir(w, "Poste B", "127.0.0.5", "4321");
		cliquer(w, "Enregistrer");
		assertEquals("Adresse IP déjà utilisée.", repondre(JOptionPane.OK_OPTION));
		// Reusing the seeded client's IP is refused, and no failed attempt stored anything, so
		// only the seeded client remains.
		assertEquals(1, repository.countComputers());

		remplir(w, "Poste B", "127.0.0.6", "65535");
		cliquer(w, "Enregistrer");
		// The form closes only after a successful save, so its disappearance signals that the
		// record exists.
		attendre("fermeture", () -> !surEdt(w::isShowing));
		Ordinateur b = repository.findByIp("127.0.0.6");
		assertEquals("Poste B", b.getNom());
		// As the second client, the new one is expected at position 2 with a bar width of 5.
		assertEquals(2, b.getPosition());
		assertEquals(5, b.getBarreLargeur());

		// Modification : sa propre IP reste permise
		lancer(() -> new Clients_Formulaire(b.getId(), null));
		Window m = fenetre("MinorityScreen - Enregistrer un client");
		remplir(m, "Poste B2", "127.0.0.6", "5000");
		cliquer(m, "Enregistrer");
		attendre("fermeture", () -> !surEdt(m::isShowing));
		assertEquals("Poste B2", repository.findById(b.getId()).getNom());
		assertEquals(5000, repository.findById(b.getId()).getPort());
		// The edit replaced the record in place rather than adding one.
		assertEquals(2, repository.countComputers());
	}

	@Test
	void gestionDesClientsDeplaceSupprimeEtAjoute() throws Exception {
		client("A", "127.0.0.1", 4321);
		client("B", "127.0.0.2", 4321);
		client("C", "127.0.0.3", 4321);
		lancer(Clients_Gestion::new);
		Window w = fenetre("MinorityScreen - Gestion des clients");

		cliquer(w, "Modifier");
		assertEquals("Veuillez sélectionner le client à modifier.", repondre(JOptionPane.OK_OPTION));

		selectionner(w, 1);
		cliquer(w, "Haut");
		// B, on row 1, moves up and becomes first.
		attendre("B monte", () -> noms().equals(List.of("B", "A", "C")));
		selectionner(w, 1);
		// After the previous move A sits on row 1, so moving it down swaps it with C.
		cliquer(w, "Bas");
		attendre("A descend", () -> noms().equals(List.of("B", "C", "A")));
		// Déjà en bas : rien ne bouge
		selectionner(w, 2);
		cliquer(w, "Bas");
		// When nothing should change there is no condition to wait for, so a fixed pause gives a
		// wrongly handled click time to act before the check.
		Thread.sleep(300);
		assertEquals(List.of("B", "C", "A"), noms());

		selectionner(w, 0);
		cliquer(w, "Supprimer");
		// The confirmation names the selected client, and YES carries out the deletion.
		assertEquals("Etes-vous sûr de vouloir supprimer le client \"B\" ?", repondre(JOptionPane.YES_OPTION));
		attendre("B supprimé", () -> noms().equals(List.of("C", "A")));

		cliquer(w, "Ajouter");
		Window f = fenetre("MinorityScreen - Enregistrer un client");
		remplir(f, "D", "127.0.0.4", "4321");
		cliquer(f, "Enregistrer");
		JTable table = champ(w, "jTable1");
		// Saving from the form opened by Ajouter makes the management table reload; D, added last,
		// lands on row index 2.
		attendre("tableau rechargé", () -> surEdt(table::getRowCount) == 3);
		assertEquals("D", surEdt(() -> table.getValueAt(2, 0)));
	}

	@Test
	void emplacementsDesBarres() throws Exception {
		// A stored server and two clients let MinorityScreen open straight onto its main window
		// instead of the setup questions.
		DemarrageTest.configurerServeur(4321);
		Ordinateur a = client("A", "127.0.0.1", 4321);
		client("B", "127.0.0.2", 4321);
		lancer(MinorityScreen::new);
		MinorityScreen ecran = fenetre(MinorityScreen.class);

		// Client 1 de gauche : A
		lancer(((AbstractButton) champ(ecran, "jButtonSelectionnerClientGauche1"))::doClick);
		Clients_Selection selection = fenetre(Clients_Selection.class);
		cliquer(selection, "Sélectionner");
		// Confirming with no row selected only shows a message; the selection window stays open
		// for the next try.
		assertEquals("Aucun client sélectionné.", repondre(JOptionPane.OK_OPTION));
		selectionner(selection, 0);
		cliquer(selection, "Sélectionner");
		JLabel nomGauche1 = champ(ecran, "jLabelNomClientGauche1");
		attendre("A affiché à gauche", () -> "A".equals(surEdt(nomGauche1::getText)));
		// The slot is addressed as (-1, 1), the first left one; A is stored there with the active
		// flag 1.
		assertEquals(a.getId(), repository.findByBarre(-1, 1).getId());
		assertEquals(1, repository.findByBarre(-1, 1).getBarreActif());

		JCheckBox actif = champ(ecran, "jCheckBoxActiverClientGauche1");
		assertTrue(surEdt(actif::isSelected));
		// Unticking the box writes 0 to the stored active flag.
		lancer(actif::doClick);
		attendre("A désactivé", () -> repository.findByBarre(-1, 1).getBarreActif() == 0);

		// Client 2 de gauche : B ; sans client 1, le client 2 est libéré
		lancer(((AbstractButton) champ(ecran, "jButtonSelectionnerClientGauche2"))::doClick);
		Clients_Selection selection2 = fenetre(Clients_Selection.class);
		selectionner(selection2, 1);
		cliquer(selection2, "Sélectionner");
		attendre("B à gauche 2", () -> "B".equals(repository.findByBarre(-1, 2).getNom()));
		repository.clearBarre(-1, 1);
		surEdt(() -> {
			ecran.initClientsSuivantConfig();
			return null;
		});
		// initClientsSuivantConfig runs on the Swing thread as the window would; slot 2 is then
		// expected to give an object with id 0 instead of B.
		assertEquals(0, repository.findByBarre(-1, 2).getId());

		// Barre du haut : enregistrée aussitôt
		lancer(((AbstractButton) champ(ecran, "jCheckBoxActiverBarreHaut"))::doClick);
		// A fresh Configuration reads what is stored, so "oui" shows the box was saved at once,
		// without a save button.
		attendre("barre du haut", () -> "oui".equals(new Configuration().getTopBarActive()));
	}

	@Test
	void activationOuvreLesBarresEtCacheLaFenetre() throws Exception {
		// A free port lets the server actually bind when activation starts it.
		int iPort = portLibre();
		DemarrageTest.configurerServeur(iPort);
		Configuration c = new Configuration();
		c.setTopBarActive("oui");
		c.save();
		// A is placed in left slot 1 and marked active, and the top bar is enabled, so activation
		// has both bars to open.
		Ordinateur a = client("A", "127.0.0.1", iPort);
		a.setBarrePosition(-1);
		a.setBarreNumero(1);
		a.setBarreActif(1);
		repository.save(a);

		lancer(MinorityScreen::new);
		MinorityScreen ecran = fenetre(MinorityScreen.class);
		cliquer(ecran, "Activer MinorityScreen");
		fenetre(Barre.class);
		fenetre(BarreHaut.class);
		// Activation opens Barre and BarreHaut, hides the main window and starts ServerListener.
		attendre("fenêtre cachée", () -> !surEdt(ecran::isShowing));
		attendre("serveur démarré", () -> ServerListener.getInstance().isRunning());
	}
}
