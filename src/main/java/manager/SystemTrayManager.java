/*
 * Builds the system tray icon and its popup menu, but only when the platform supports a tray, and
 * wires each menu entry to one of the listener classes declared here. Most listeners act on the
 * shared MinorityScreen: they dispose and recreate the bar windows, show the main window, or open
 * the history dialogs. The silent-mode checkbox takes its starting state from Configuration when
 * the menu is built, and each toggle writes the new state back. The other entries exit the
 * program, delete the received files after a confirmation, or open the received-files folder.
 */
package manager;

import application.HistoriqueMessage_GestionLien;
import application.HistoriqueMessage_GestionTexte;
import application.MinorityScreen;

import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import communication.MessageSender;

public final class SystemTrayManager {
	private final MinorityScreen screen;
	/**
	 * Stays null when the platform has no system tray, so callers of getTrayIcon must handle null.
	 */
	private TrayIcon trayIcon;
	/**
	 * Kept as a field so that SilentModeListener can read the checkbox state after a toggle.
	 */
	private CheckboxMenuItem silentModeItem;

	/**
	 * Crée le menu du systemtray
	 * 
	 * @param screen l'objet principal de l'application
	 */
	public SystemTrayManager(MinorityScreen screen) {
		this.screen = screen;

		// Without tray support nothing is built, and both fields keep their default null.
		if (SystemTray.isSupported()) {
			// Création du menu
			PopupMenu popupMenu = new PopupMenu();
			MenuItem menuItem;
			ViewReceivedListener ML = new ViewReceivedListener();
			menuItem = new MenuItem("Voir les fichiers reçus");
			menuItem.addActionListener(ML);
			popupMenu.add(menuItem);

			DeleteReceivedListener DRL = new DeleteReceivedListener();
			menuItem = new MenuItem("Supprimer les fichiers reçus");
			menuItem.addActionListener(DRL);
			popupMenu.add(menuItem);

			popupMenu.addSeparator();

			LinkHistoryListener LHL = new LinkHistoryListener(screen);
			menuItem = new MenuItem("Historique des liens reçus");
			menuItem.addActionListener(LHL);
			popupMenu.add(menuItem);

			MessageHistoryListener MHL = new MessageHistoryListener(screen);
			menuItem = new MenuItem("Historique des messages reçus");
			menuItem.addActionListener(MHL);
			popupMenu.add(menuItem);

			popupMenu.addSeparator();

			// The box starts checked only when the saved value is exactly "oui"; any other value
			// leaves it unchecked.
			Boolean SMBool = new Configuration().getSilentMode().equals("oui");
			SilentModeListener SML = new SilentModeListener();
			silentModeItem = new CheckboxMenuItem("Mode silencieux", SMBool);
			silentModeItem.addItemListener(SML);
			popupMenu.add(silentModeItem);

			popupMenu.addSeparator();

			RecreateWindowsListener RWL = new RecreateWindowsListener();
			menuItem = new MenuItem("Barres au premier plan");
			menuItem.addActionListener(RWL);
			popupMenu.add(menuItem);

			popupMenu.addSeparator();

			ShowWindowsListener SWL = new ShowWindowsListener();
			menuItem = new MenuItem("Configuration");
			menuItem.addActionListener(SWL);
			popupMenu.add(menuItem);

			popupMenu.addSeparator();

			QuitListener QL = new QuitListener();
			menuItem = new MenuItem("Quitter");
			menuItem.addActionListener(QL);
			popupMenu.add(menuItem);

			// Ajout du systemtray
			SystemTray tray = SystemTray.getSystemTray();

			// Auto-sizing lets the tray scale the 16-pixel icon to the size of its own slot.
			trayIcon = new TrayIcon(MessageSender.loadIcon(16).getImage(), "MinorityScreen", popupMenu);
			trayIcon.setImageAutoSize(true);
			// A failure to add is swallowed, so trayIcon still refers to an icon that is not shown
			// in the tray.
			try {
				tray.add(trayIcon);
			} catch (Exception e) {
				// Ajout au system tray impossible
			}
		}
	}

	/**
	 * @return le TrayIcon de la classe
	 */
	public final TrayIcon getTrayIcon() {
		return this.trayIcon;
	}

	/**
	 * Ferme l'applicaiton
	 */
	static final class QuitListener implements ActionListener {

		public QuitListener() {

		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			// Ends the JVM at once with status 0, without closing the windows first.
			System.exit(0);
		}
	}

	/**
	 * Recrée les barres pour les remettre au premier plan
	 */
	final class RecreateWindowsListener implements ActionListener {

		public RecreateWindowsListener() {

		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			// Each group has its own try, so a missing window only skips the rest of its own
			// group. If the first window of a pair is missing, the second one in that pair is not
			// disposed either.
			try {
				screen.getFenetreGauche1().dispose();
				screen.getFenetreGauche2().dispose();
			} catch (NullPointerException ex) {
				// Les fenêtres n'existent pas
			}
			try {
				screen.getFenetreDroite1().dispose();
				screen.getFenetreDroite2().dispose();
			} catch (NullPointerException ex) {
				// Les fenêtres n'existent pas
			}
			try {
				screen.getFenetreHaute().dispose();
			} catch (NullPointerException ex) {
				// Les fenêtres n'existent pas
			}

			// The old bars are disposed first, so the new bars do not appear next to stale ones.
			screen.creationFenetres();
		}
	}

	/**
	 * Affiche la fenêtre principale de l'application
	 */
	final class ShowWindowsListener implements ActionListener {

		public ShowWindowsListener() {

		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			// The bars are disposed only when the main window was hidden. Nothing here recreates
			// them.
			if (!screen.isVisible()) {
				screen.setVisible(true);
				try {
					screen.getFenetreGauche1().dispose();
					screen.getFenetreGauche2().dispose();
				} catch (NullPointerException ex) {
					// Les fenêtres n'existent pas
				}
				try {
					screen.getFenetreDroite1().dispose();
					screen.getFenetreDroite2().dispose();
				} catch (NullPointerException ex) {
					// Les fenêtres n'existent pas
				}
				try {
					screen.getFenetreHaute().dispose();
				} catch (NullPointerException ex) {
					// Les fenêtres n'existent pas
				}
			}
		}
	}

	/**
	 * Affiche l'historique des messages (textes) reçus
	 */
	final class MessageHistoryListener implements ActionListener {
		/**
		 * Holds the screen passed to the constructor, which is the same object as the outer
		 * screen.
		 */
		private final MinorityScreen screen;

		public MessageHistoryListener(MinorityScreen screen) {
			this.screen = screen;
		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			// Dialog creation is queued on the Swing event thread instead of running inside the
			// menu callback.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public final void run() {
					new HistoriqueMessage_GestionTexte(screen.getHistoriqueMessagesTexte());
				}
			});
		}
	}

	/**
	 * Affiche l'historique des liens reçus
	 */
	final class LinkHistoryListener implements ActionListener {
		private final MinorityScreen screen;

		public LinkHistoryListener(MinorityScreen screen) {
			this.screen = screen;
		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public final void run() {
					new HistoriqueMessage_GestionLien(screen.getHistoriqueMessagesLien());
				}
			});
		}
	}

	/**
	 * Active le mode silencieux (pas de popup d'envoi de message)
	 */
	final class SilentModeListener implements ItemListener {

		public SilentModeListener() {

		}

		@Override
		public final void itemStateChanged(ItemEvent arg0) {
			// A new Configuration is loaded on each toggle, so the saved value follows the
			// checkbox state after the change.
			Configuration Conf = new Configuration();

			if (silentModeItem.getState())
				Conf.setSilentMode("oui");
			else
				Conf.setSilentMode("non");

			// The value is saved at once, so the next menu build reads the new state.
			Conf.save();
		}
	}

	/**
	 * Supprime les fichiers reçus
	 */
	static final class DeleteReceivedListener implements ActionListener {
		public DeleteReceivedListener() {

		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			int res = JOptionPane.showConfirmDialog(null, "Supprimer les fichiers reçus ?", "Supprimer les fichiers reçus", JOptionPane.YES_NO_OPTION);
			// Closing the dialog or answering no leaves the files in place.
			if (res == JOptionPane.YES_OPTION) {
				AppPaths Paths = new AppPaths();
				// A confirmation appears only when the deletion reports success; a failure shows
				// no message.
				if (Paths.clearReceivedFiles())
					JOptionPane.showMessageDialog(null, "Le répertoire des fichiers reçus a bien été vidé.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Affiche les fichiers recus dans le répertoire du PC local
	 */
	static final class ViewReceivedListener implements ActionListener {
			
		public ViewReceivedListener() {

		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			// If the folder cannot be opened, the error is ignored and the user sees nothing.
			try {
				Configuration Conf = new Configuration();
				String Path = Conf.getReceivedFilesPath(false);

				AppPaths.openWithDesktop(Path, 3);
			} catch (IOException | URISyntaxException e1) {
				// Erreur d'ouverture du dossier des fichiers reçus
			}
		}
	}

}
