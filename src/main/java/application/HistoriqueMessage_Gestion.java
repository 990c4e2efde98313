/*
 * Provides an abstract window shared by the text and link histories: a read-only table of four
 * columns, an action button, a clear button and a close button. Subclasses pass the window title,
 * the first column's label, the action label, four parallel lists and a Runnable that clears their
 * backing history, and they implement actionSelection. The constructor fills one row for each
 * index of messages, taking the same index from the other three lists, so those lists must be at
 * least as long as messages. The frame is not modal, so the constructor returns right after
 * showing it.
 */
package application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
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

import communication.MessageSender;

/**
 * Fenêtre commune aux historiques des messages et des liens reçus : le tableau (du plus récent au
 * plus ancien), "Vider l'historique", "Fermer" et un bouton d'action sur la ligne sélectionnée,
 * propre à chaque historique.
 */
public abstract class HistoriqueMessage_Gestion extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Called by the clear button to empty the backing history; the table itself is emptied
	 * separately.
	 */
	private final Runnable _oViderHistorique;

	private JButton jButtonAction;
	private JButton jButtonFermer;
	private JButton jButtonVider;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	/**
	 * @param sTitre titre de la fenêtre
	 * @param sColonne libellé de la première colonne (texte ou lien)
	 * @param sAction libellé du bouton d'action
	 * @param messages, dates, heures, expediteurs listes de l'historique, dans l'ordre de MessageReceiver
	 * @param oViderHistorique vide l'historique
	 */
	protected HistoriqueMessage_Gestion(String sTitre, String sColonne, String sAction, List<?> messages,
			List<?> dates, List<?> heures, List<?> expediteurs, Runnable oViderHistorique) {

		// Kept for the clear button's listener, which reads it only when the button is clicked.
		_oViderHistorique = oViderHistorique;
		initComponents(sTitre, sColonne, sAction);
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			setIconImages(MessageSender.loadIcons());
			setLocationRelativeTo(getParent());
			// Unlike the modal dialogs, closing from the title bar disposes this frame directly,
			// with no listener.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e){}

		jButtonFermer.setIcon(MessageSender.loadOilIcon("bouton_fermer_dialog-close.png"));
		jButtonVider.setIcon(MessageSender.loadOilIcon("bouton_supprimer_edit-delete-3.png"));

		DefaultTableModel dm = (DefaultTableModel) jTable1.getModel();
		// Row i takes column values from index i of each list. For example, with two messages the
		// dates, timestamps and senders lists must each hold at least two items, or get(i) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < messages.size(); i++) {
			dm.addRow(new Object[] { messages.get(i), dates.get(i), heures.get(i), expediteurs.get(i) });
		}

		setVisible(true);
	}

	/**
	 * Action sur le texte ou le lien de la ligne sélectionnée.
	 */
	protected abstract void actionSelection(String sMessage);

	public void fermerFenetre() {
		dispose();
	}

	private void initComponents(String sTitre, String sColonne, String sAction) {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jButtonAction = new JButton();
		jButtonVider = new JButton();
		jButtonFermer = new JButton();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(sTitre);
		setResizable(false);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Historique"));

		// The first column's header comes from the subclass, for example "Texte" or "Lien". Cells
		// are not editable, so column 0 keeps the value that was put in it.
		jTable1.setModel(new DefaultTableModel(new Object[][] {}, new String[] { sColonne, "Date", "Heure", "Expéditeur" }) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		});
		// Single selection means the action applies to one history entry at a time.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jTable1);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
				.addContainerGap())
		);

		jButtonAction.setText(sAction);
		jButtonAction.setFocusable(false);
		jButtonAction.setHorizontalAlignment(SwingConstants.LEADING);
		jButtonAction.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				int iLigne = jTable1.getSelectedRow();
				if (iLigne >= 0) {
					// Column 0 holds the message or link. The cast requires the messages list to
					// hold Strings, otherwise a ClassCastException occurs when the button is
					// clicked.
					actionSelection((String) jTable1.getValueAt(iLigne, 0));
				} else {
					JOptionPane.showMessageDialog(null, "Veuillez sélectionner une ligne de l'historique.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		jButtonVider.setText("Vider l'historique");
		jButtonVider.setFocusable(false);
		jButtonVider.setHorizontalAlignment(SwingConstants.LEADING);
		jButtonVider.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				// The backing history is cleared first and the table second, so the table never
				// shows entries that the history no longer holds.
				_oViderHistorique.run();
				((DefaultTableModel) jTable1.getModel()).setRowCount(0);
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

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonAction, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonVider, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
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
					.addComponent(jButtonAction, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonVider, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonFermer, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// Sizes the frame from the layout's preferred sizes; the frame is not resizable, so this
		// size is final.
		pack();
	}
}
