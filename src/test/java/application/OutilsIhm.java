package application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import manager.AppPaths;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Outils des tests : pilotent les fenêtres du programme comme un utilisateur (boutons, champs,
 * boîtes de dialogue) depuis le thread du test, et interceptent System.exit.
 */
final class OutilsIhm {

	/** Code de sortie demandé par le programme, null tant qu'il n'a pas demandé à sortir */
	static volatile Integer sortieDemandee;

	private OutilsIhm() {
	}

	/**
	 * Repart d'une configuration vide dans le répertoire de travail des tests (target/test-work),
	 * ferme les fenêtres ouvertes et intercepte System.exit.
	 */
	@SuppressWarnings("removal")
	static void repartirDeZero() throws Exception {
		fermerTout();
		// Vide target/test-work, et seulement lui
		File travail = new File(System.getProperty("user.dir"));
		assertEquals("test-work", travail.getName());
		vider(travail);
		new AppPaths();
		sortieDemandee = null;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Seules les sorties demandées par le programme sont interceptées, pas celle de Maven.
				if (StackWalker.getInstance().walk(pile -> pile.anyMatch(f -> f.getClassName().matches("(application|communication|manager)\\..*")
						&& !f.getClassName().startsWith(OutilsIhm.class.getName())))) {
					sortieDemandee = status;
					throw new SecurityException("System.exit(" + status + ")");
				}
			}
		});
	}

	private static void vider(File repertoire) {
		for (File f : repertoire.listFiles()) {
			if (f.isDirectory()) {
				vider(f);
			}
			f.delete();
		}
	}

	static void fermerTout() throws Exception {
		fermer(Window.class);
	}

	/** Ferme les fenêtres de ces classes. */
	static void fermer(Class<?>... classes) throws Exception {
		surEdt(() -> {
			for (Window w : Window.getWindows()) {
				for (Class<?> classe : classes) {
					if (classe.isInstance(w)) {
						w.dispose();
					}
				}
			}
			return null;
		});
	}

	/** Lance sur le thread graphique, sans attendre (une fenêtre modale bloque jusqu'à sa fermeture). */
	static void lancer(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	static <T> T surEdt(Callable<T> lecture) throws Exception {
		AtomicReference<T> resultat = new AtomicReference<>();
		AtomicReference<Exception> erreur = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultat.set(lecture.call());
			} catch (Exception e) {
				erreur.set(e);
			}
		});
		if (erreur.get() != null) {
			throw erreur.get();
		}
		return resultat.get();
	}

	/** Attend qu'une condition devienne vraie (10 s au plus). */
	static void attendre(String quoi, Callable<Boolean> condition) throws Exception {
		long fin = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("Délai dépassé : " + quoi);
			}
			Thread.sleep(50);
		}
	}

	static String titre(Window w) {
		return w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "";
	}

	/** Le premier résultat non nul de la recherche sur les fenêtres affichées, ou null. */
	static <T> T premier(Function<Window, T> recherche) throws Exception {
		return surEdt(() -> {
			for (Window w : Window.getWindows()) {
				T resultat = w.isShowing() ? recherche.apply(w) : null;
				if (resultat != null) {
					return resultat;
				}
			}
			return null;
		});
	}

	/** Attend (10 s au plus) un résultat de la recherche sur les fenêtres affichées. */
	static <T> T trouver(String quoi, Function<Window, T> recherche) throws Exception {
		AtomicReference<T> trouve = new AtomicReference<>();
		attendre(quoi, () -> {
			trouve.set(premier(recherche));
			return trouve.get() != null;
		});
		return trouve.get();
	}

	/** La fenêtre visible dont le titre est celui donné. */
	static Window fenetre(String sTitre) throws Exception {
		return trouver("fenêtre " + sTitre, w -> sTitre.equals(titre(w)) ? w : null);
	}

	static boolean fenetreOuverte(String sTitre) throws Exception {
		return premier(w -> sTitre.equals(titre(w)) ? w : null) != null;
	}

	/** La fenêtre visible de cette classe. */
	static <T extends Window> T fenetre(Class<T> classe) throws Exception {
		return trouver("fenêtre " + classe.getSimpleName(), w -> classe.isInstance(w) ? classe.cast(w) : null);
	}

	/** Le premier composant de ce type dans une fenêtre affichée, attendu au plus 10 s. */
	static <T extends Component> T composantAffiche(Class<T> type) throws Exception {
		return trouver(type.getSimpleName(), w -> {
			List<T> l = composants(w, type, c -> true);
			return l.isEmpty() ? null : l.get(0);
		});
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> composants(Container racine, Class<T> type, Predicate<T> filtre) {
		List<T> liste = new ArrayList<>();
		for (Component c : racine instanceof JMenu ? ((JMenu) racine).getMenuComponents() : racine.getComponents()) {
			if (type.isInstance(c) && filtre.test((T) c)) {
				liste.add((T) c);
			}
			if (c instanceof Container) {
				liste.addAll(composants((Container) c, type, filtre));
			}
		}
		return liste;
	}

	static <T extends Component> T composant(Container racine, Class<T> type, Predicate<T> filtre) throws Exception {
		List<T> liste = surEdt(() -> composants(racine, type, filtre));
		if (liste.isEmpty()) {
			throw new AssertionError("Composant introuvable : " + type.getSimpleName());
		}
		return liste.get(0);
	}

	/** Clique sur le bouton (ou la case, ou l'élément de menu) qui porte ce texte, sans attendre. */
	static void cliquer(Container racine, String sTexte) throws Exception {
		AbstractButton bouton = composant(racine, AbstractButton.class, b -> sTexte.equals(b.getText()));
		lancer(bouton::doClick);
	}

	/** Remplit le n-ième champ de texte de la fenêtre. */
	static void saisir(Container racine, int iChamp, String sTexte) throws Exception {
		surEdt(() -> {
			composants(racine, JTextComponent.class, t -> t.isEditable()).get(iChamp).setText(sTexte);
			return null;
		});
	}

	/**
	 * Le JOptionPane affiché, attendu au plus 10 s, une fois prêt à recevoir une réponse : une boîte
	 * modale affichée hors du thread graphique est visible avant que son thread n'attende dans
	 * Dialog.show, et une réponse donnée avant laisserait ce thread bloqué. On attend donc qu'aucun
	 * autre thread que le thread graphique ne soit dans Dialog.show sans y être en attente (Object.wait).
	 */
	static JOptionPane boiteDeDialogue() throws Exception {
		JOptionPane boite = composantAffiche(JOptionPane.class);
		Thread edt = surEdt(Thread::currentThread);
		attendre("attente du thread de la boîte de dialogue", () -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(t -> t.getKey() != edt
						&& Arrays.stream(t.getValue()).anyMatch(f -> Dialog.class.getName().equals(f.getClassName()) && "show".equals(f.getMethodName()))
						&& !(Object.class.getName().equals(t.getValue()[0].getClassName()) && t.getValue()[0].getMethodName().startsWith("wait"))));
		return boite;
	}

	/**
	 * Répond à la boîte de dialogue affichée (JOptionPane.YES_OPTION, NO_OPTION, OK_OPTION...)
	 * et rend son message.
	 */
	static String repondre(int iReponse) throws Exception {
		JOptionPane boite = boiteDeDialogue();
		String sMessage = String.valueOf(boite.getMessage());
		surEdt(() -> {
			boite.setValue(iReponse);
			return null;
		});
		attendre("fermeture de la boîte de dialogue", () -> !surEdt(boite::isShowing));
		return sMessage;
	}

	/** Saisit un texte dans la boîte de saisie affichée et valide. */
	static void saisirDansBoite(String sTexte) throws Exception {
		JOptionPane boite = boiteDeDialogue();
		surEdt(() -> {
			boite.setInputValue(sTexte);
			boite.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		attendre("fermeture de la boîte de saisie", () -> !surEdt(boite::isShowing));
	}

	/** Champ privé d'une fenêtre (composant ou donnée), lu par réflexion. */
	@SuppressWarnings("unchecked")
	static <T> T champ(Object objet, String sNom) throws Exception {
		Class<?> classe = objet.getClass();
		while (true) {
			try {
				java.lang.reflect.Field f = classe.getDeclaredField(sNom);
				f.setAccessible(true);
				return (T) f.get(objet);
			} catch (NoSuchFieldException e) {
				classe = classe.getSuperclass();
				if (classe == null) {
					throw e;
				}
			}
		}
	}

	/** Port TCP libre sur la boucle locale. */
	static int portLibre() throws Exception {
		try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/** Choisit ce répertoire dans le sélecteur de fichiers affiché. */
	static void choisirRepertoire(File repertoire) throws Exception {
		JFileChooser selecteur = composantAffiche(JFileChooser.class);
		surEdt(() -> {
			selecteur.setSelectedFile(repertoire);
			selecteur.approveSelection();
			return null;
		});
	}
}
