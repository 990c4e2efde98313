/*
 * Shows a modal dialog that edits this computer's server settings: a name, an IP chosen from the
 * local IPv4 addresses, and a listening port. The constructor builds the widgets, loads the
 * current values from a Configuration, fills the IP list from listeAdressesIP and then blocks in
 * setVisible(true) until the dialog is disposed. Enregistrer checks the name and then the port,
 * writes the values through a new Configuration and closes. Fermer and the window's close box both
 * dispose the dialog without writing anything, so edits are only kept by a successful save.
 */
package application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import communication.MessageSender;
import manager.Configuration;

/**
 * Fenêtre modale de configuration du serveur de cet ordinateur : nom, IP et port d'écoute.
 * Le constructeur affiche la fenêtre et ne rend la main qu'à sa fermeture.
 */
public class Serveur_Gestion extends JDialog {

	private static final long serialVersionUID = 1L;

	private JButton jButtonEnregistrer;
	private JButton jButtonFermer;
	private JComboBox<String> jComboBoxIP;
	private JLabel jLabelNom;
	private JLabel jLabelIP;
	private JLabel jLabelPort;
	private JPanel jPanel1;
	private JTextField jTextNom;
	private JTextField jTextPort;

	public Serveur_Gestion() {

		// The widgets must exist before the look and feel is refreshed on them and before icons
		// and texts are set below.
		initComponents();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			setIconImages(MessageSender.loadIcons());
			setLocationRelativeTo(getParent());
			// Closing from the title bar is left to WindowCloseListener, which disposes the
			// dialog.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e){}

		jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));
		jButtonEnregistrer.setIcon(MessageSender.loadOilIcon("bouton_ok_dialog-accept.png"));

		// Chargement de la configuration actuelle
		Configuration oConfiguration = new Configuration();
		jTextNom.setText(oConfiguration.getClientName());
		jTextPort.setText(oConfiguration.getServerPort());
		jComboBoxIP.setModel(new DefaultComboBoxModel<>(listeAdressesIP()));
		// On this non-editable combo box, setSelectedItem does nothing when the stored IP is not
		// in the list. The first address, selected by the model, then stays selected, and
		// Enregistrer would save that address.
		jComboBoxIP.setSelectedItem(oConfiguration.getServerIp());

		// Needed because of DO_NOTHING_ON_CLOSE: without it the close box would leave the modal
		// dialog open and the constructor blocked.
		addWindowListener(new WindowCloseListener());

		// Bloque jusqu'à la fermeture de la fenêtre modale
		setVisible(true);
	}

	/**
	 * Adresses IPv4 des cartes réseau actives (boucle locale comprise), ou "Pas de carte réseau".
	 */
	private static String[] listeAdressesIP() {
		// Addresses are listed in the order the interfaces and their addresses are returned.
		ArrayList<String> adresses = new ArrayList<>();
		try {
			for (NetworkInterface carte : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (carte.isUp()) {
					for (InetAddress adresse : Collections.list(carte.getInetAddresses())) {
						if (adresse instanceof Inet4Address) {
							adresses.add(adresse.getHostAddress());
						}
					}
				}
			}
		} catch (SocketException e) {
			// If listing the interfaces fails, the error goes to standard error and the addresses
			// gathered so far are kept.
			System.err.println(e.getClass() + " : " + e.getMessage());
		}
		if (adresses.isEmpty()) {
			// Keeps the combo box from being empty. This entry is an ordinary item, so it can be
			// selected and saved like an address.
			adresses.add("Pas de carte réseau");
		}
		return adresses.toArray(new String[0]);
	}

	/**
	 * Vérifie le nom puis le port ; enregistre et ferme seulement si les deux sont corrects.
	 */
	private void sauvegardeConfigServeur() {
		String sNom = jTextNom.getText();
		// The check below accepts only 1 to 65535, so a result of 0 is refused. For example,
		// "8080" gives 8080 and is saved as "8080", while "70000" is refused. The saved text is
		// the parsed number, not the typed text.
		int iPort = MessageSender.parseIntOrZero(jTextPort.getText());

		// Only the length is checked, so a name made of spaces is accepted. The name is checked
		// before the port, so an empty name is reported first even if the port is also wrong.
		if (sNom.length() > 0) {
			if (iPort > 0 && iPort < 65536) {
				// All three values are set on the same Configuration before a single save(), then
				// the dialog closes. On either warning the dialog stays open with the user's
				// input.
				Configuration oConfiguration = new Configuration();
				oConfiguration.setClientName(sNom);
				oConfiguration.setServerIp((String) jComboBoxIP.getSelectedItem());
				oConfiguration.setServerPort(Integer.toString(iPort));
				oConfiguration.save();
				fermerFenetre();
			} else {
				// The message asks for a number but also covers numbers outside 1 to 65535.
				JOptionPane.showMessageDialog(null, "Veuillez entrer un nombre pour le numéro du port.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "Veuillez indiquer un nom.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
		}
	}

	public void fermerFenetre() {
		dispose();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jLabelNom = new JLabel();
		jTextNom = new JTextField();
		jLabelIP = new JLabel();
		jComboBoxIP = new JComboBox<>();
		jLabelPort = new JLabel();
		jTextPort = new JTextField();
		jButtonEnregistrer = new JButton();
		jButtonFermer = new JButton();

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle("MinorityScreen - Gestion du serveur");
		// Application-modal: this blocks the application's other windows and makes the
		// constructor's setVisible call wait until dispose.
		setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		setResizable(false);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Paramétrage du serveur"));

		jLabelNom.setText("Nom");
		jLabelIP.setText("IP");
		jLabelPort.setText("Port");

		jButtonEnregistrer.setText("Enregistrer");
		// Not focusable, so keyboard focus stays in the text fields; Enter still triggers this
		// button as the default button.
		jButtonEnregistrer.setFocusable(false);
		jButtonEnregistrer.setHorizontalAlignment(SwingConstants.LEADING);
		jButtonEnregistrer.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				sauvegardeConfigServeur();
			}
		});

		jButtonFermer.setText("Fermer");
		jButtonFermer.setFocusable(false);
		jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
		jButtonFermer.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				fermerFenetre();
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Labels sit in one column with the fields beside them in a second column, 18 pixels away.
		// The fields stretch together and start at a width of 220.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabelNom)
					.addComponent(jLabelIP)
					.addComponent(jLabelPort))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jTextNom, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
					.addComponent(jComboBoxIP, 0, 220, Short.MAX_VALUE)
					.addComponent(jTextPort, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelNom)
					.addComponent(jTextNom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelIP)
					.addComponent(jComboBoxIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelPort)
					.addComponent(jTextPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The buttons are laid out as wide as the settings panel, with Fermer on the left,
		// Enregistrer on the right and a stretchable gap between them.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jButtonEnregistrer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
					.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonEnregistrer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// pack() sizes the dialog from the layout before the constructor centres it with
		// setLocationRelativeTo.
		pack();
		// Entrée déclenche "Enregistrer".
		getRootPane().setDefaultButton(jButtonEnregistrer);
	}

	/**
	 * La croix ferme sans enregistrer, comme "Fermer".
	 */
	final class WindowCloseListener extends WindowAdapter {

		@Override
		public final void windowClosing(WindowEvent evt) {
			super.windowClosing(evt);
			// Uses the same path as Fermer, so nothing typed is saved.
			fermerFenetre();
		}
	}
}
