/*
 * Shows a modal dialog that searches the network on a background thread and lists each computer
 * that answers, with its name, IP and port, in a read-only single-selection table. The constructor
 * builds the widgets, applies the system look and feel, starts the first search and then blocks in
 * setVisible(true) until the dialog is disposed. _oalOrdinateurs and the table rows are filled in
 * the same order, so a selected row index picks the matching Ordinateur, which Ajouter passes to a
 * prefilled Clients_Formulaire. The Fermer button and the window's close box both end in
 * fermerFenetre.
 */
package application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

import communication.ComputerDiscovery;
import communication.MessageSender;
import serialisation.Ordinateur;

/**
 * Fenêtre modale de découverte réseau : liste les MinorityScreen qui répondent à la recherche et
 * permet d'ajouter l'un d'eux aux clients par le formulaire prérempli.
 */
public class Clients_DecouverteReseau extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Ordinateurs trouvés, dans l'ordre des lignes du tableau */
	private ArrayList<Ordinateur> _oalOrdinateurs = new ArrayList<>();

	private JButton jButtonAjouter;
	private JButton jButtonFermer;
	private JButton jButtonRechercher;
	private JLabel jLabelEtat;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	public Clients_DecouverteReseau() {

		// The widgets must exist before the look and feel is refreshed on the component tree and
		// before any icon is set on the buttons below.
		initComponents();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			setIconImages(MessageSender.loadIcons());
			setLocationRelativeTo(getParent());
			// Closing from the title bar therefore does nothing by itself; only
			// WindowCloseListener disposes the dialog.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e){}

		jButtonAjouter.setIcon(MessageSender.loadOilIcon("bouton_ajouter_edit-add-3.png"));
		jButtonRechercher.setIcon(MessageSender.loadOilIcon("bouton_recherche_mail-find.png"));
		jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));

		// Needed because of DO_NOTHING_ON_CLOSE: without this listener the close box would leave
		// the dialog open.
		addWindowListener(new WindowCloseListener());

		// The search must start before setVisible, because setVisible on this application-modal
		// dialog does not return until it closes; the dialog's own event loop still runs the
		// invokeLater task that fills the table.
		rechercher();

		// Bloque jusqu'à la fermeture de la fenêtre modale
		setVisible(true);
	}

	/**
	 * Lance la recherche hors du thread graphique (10 s d'attente des réponses), puis remplit le
	 * tableau.
	 */
	private void rechercher() {
		// Disabled until the results are posted, so a second search cannot run alongside the first
		// and interleave rows from two searches.
		jButtonRechercher.setEnabled(false);
		jLabelEtat.setText("Recherche en cours...");
		((DefaultTableModel) jTable1.getModel()).setRowCount(0);
		// The table and the list are emptied together, so while a search runs there is no selected
		// row and Ajouter shows its error message instead of opening a form.
		_oalOrdinateurs = new ArrayList<>();

		// discover() runs off the event thread so the dialog stays responsive while it waits for
		// replies.
		new Thread(new Runnable() {
			public final void run() {
				final ComputerDiscovery oDecouverte = new ComputerDiscovery();
				oDecouverte.discover();
				// Swing components and _oalOrdinateurs are only touched on the event thread. The
				// list is replaced as a whole before rows are added from it in order, so row i
				// always shows element i.
				SwingUtilities.invokeLater(new Runnable() {
					public final void run() {
						_oalOrdinateurs = oDecouverte.getComputers();
						DefaultTableModel dm = (DefaultTableModel) jTable1.getModel();
						for (Ordinateur oOrdinateur : _oalOrdinateurs) {
							dm.addRow(new Object[] { oOrdinateur.getNom(), oOrdinateur.getIP(), oOrdinateur.getPort() });
						}
						// For example, three replies give "3 ordinateur(s) trouvé(s)." and no
						// reply gives a count of 0 with an empty table.
						jLabelEtat.setText(_oalOrdinateurs.size() + " ordinateur(s) trouvé(s).");
						jButtonRechercher.setEnabled(true);
					}
				});
			}
		}).start();
	}

	public void fermerFenetre() {
		// Releases the dialog and lets the constructor's blocked setVisible call return.
		dispose();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jLabelEtat = new JLabel();
		jButtonAjouter = new JButton();
		jButtonRechercher = new JButton();
		jButtonFermer = new JButton();

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle("MinorityScreen - Découverte réseau");
		// Blocks input to the application's other windows and makes setVisible block its caller.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setResizable(false);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Ordinateurs trouvés"));

		// Making every cell non-editable turns the table into a display-only list, so the shown
		// rows always match _oalOrdinateurs.
		jTable1.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Nom", "Ip", "Port" }) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		});
		// With single selection, getSelectedRow names exactly one computer. With no sorter and no
		// column reordering, the view row index is also the list index.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jTable1);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
					.addComponent(jLabelEtat))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabelEtat)
				.addContainerGap())
		);

		jButtonAjouter.setText("Ajouter");
		jButtonAjouter.setHorizontalAlignment(SwingConstants.LEADING);
		jButtonAjouter.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				int intIndiceTableau = jTable1.getSelectedRow();
				// The bounds check rejects -1 (no selection) and any row outside the current list.
				// The form opens with mode 0 and the found computer; its result does not change
				// this dialog.
				if (intIndiceTableau >= 0 && intIndiceTableau < _oalOrdinateurs.size()) {
					// Le formulaire en mode ajout vérifie et enregistre l'ordinateur prérempli.
					new Clients_Formulaire(0, _oalOrdinateurs.get(intIndiceTableau));
				} else {
					JOptionPane.showMessageDialog(null, "Veuillez sélectionner le client à ajouter.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		jButtonRechercher.setText("Rechercher");
		jButtonRechercher.setHorizontalAlignment(SwingConstants.LEADING);
		jButtonRechercher.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				rechercher();
			}
		});

		jButtonFermer.setText("Fermer");
		jButtonFermer.setHorizontalAlignment(SwingConstants.LEADING);
		jButtonFermer.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				fermerFenetre();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonAjouter, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonRechercher, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jButtonAjouter, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonRechercher, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		pack();
		// Pressing Enter triggers Ajouter for the selected row.
		getRootPane().setDefaultButton(jButtonAjouter);
	}

	/**
	 * La croix ferme la fenêtre, comme "Fermer".
	 */
	final class WindowCloseListener extends WindowAdapter {

		@Override
		public final void windowClosing(WindowEvent evt) {
			super.windowClosing(evt);
			// Goes through the same path as the Fermer button.
			fermerFenetre();
		}
	}
}
